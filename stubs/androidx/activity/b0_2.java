// Stand-in for androidx.activity's back-animation callback under the short name androidx.activity.r_2 uses (a
// framework OnBackInvokedCallback; type only).
package androidx.activity;

public interface b0_2 extends android.window.OnBackInvokedCallback {
}
