/*
 * Runs one of two actions when given a ComponentActivity, chosen by kind. Kind 0 passes both
 * activities to a static ComponentActivity method. Other kinds cast the stored activity to
 * FragmentActivity and call into its host, passing the host twice and null.
 */
package androidx.activity;

import androidx.fragment.app.FragmentActivity;

public final class g_2 implements e.b_2 {
    public final int a;
    public final ComponentActivity b;

    public g_2(ComponentActivity componentActivity, int kind) {
        this.a = kind;
        this.b = componentActivity;
    }

    @Override
    public final void a(ComponentActivity componentActivity) {
        switch (this.a) {
            case 0:
                ComponentActivity.a(this.b, componentActivity);
                return;
            default:
                FragmentActivity fragmentActivity = (FragmentActivity) this.b;
                androidx.fragment.app.y_2 host = (androidx.fragment.app.y_2) fragmentActivity.d.b;
                host.v.b(host, host, null);
                return;
        }
    }
}
