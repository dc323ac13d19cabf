// Stand-in for the Facebook SDK's LoginButton: a plain button (type only; no Facebook login here).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button {
    /** The application id, the external and the internal click listener (read by the merged
     * app.listeners.ClickDispatcher case 21). */
    public String c;
    public View.OnClickListener d;
    public View.OnClickListener e;
    /** The members app.loginview.ClickDispatcher's login path (no app path runs it) reads: the logout
     * confirmation flag, the auth type, the result launcher and c() = the host activity. */
    public boolean i;
    public String v;
    public app.result.ResultLauncher w;

    public android.app.Activity c() {
        // A plain cast here fails on a wrapped context; the SDK unwraps ContextWrapper layers to
        // find the activity.
        return (android.app.Activity) getContext();
    }

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
