/*
 * Adapts a ComponentActivity to lifecycle event callbacks, and the int given at construction
 * chooses what happens. Kind 0 cancels pending input events on the window's decor view when the
 * owner stops. Any other kind passes the owner and event on to a static ComponentActivity method.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

public final class e_2 implements androidx.lifecycle.r_2 {
    public final int b;
    public final ComponentActivity c;

    public e_2(ComponentActivity componentActivity, int kind) {
        this.b = kind;
        this.c = componentActivity;
    }

    @Override
    public final void a(androidx.lifecycle.t_2 owner, androidx.lifecycle.m_2 event) {
        int kind = this.b;
        ComponentActivity componentActivity = this.c;
        // peekDecorView does not create a decor view, so if the window or its decor view does not
        // exist yet, there is nothing to cancel and the case just returns.
        switch (kind) {
            case 0:
                int classInit = ComponentActivity.c;
                if (event == androidx.lifecycle.m_2.ON_STOP) {
                    Window window = componentActivity.getWindow();
                    if (window != null) {
                        View peekDecorView = window.peekDecorView();
                        if (peekDecorView != null) {
                            peekDecorView.cancelPendingInputEvents();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                ComponentActivity.b(componentActivity, owner, event);
                return;
        }
    }
}
