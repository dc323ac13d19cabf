// Stand-in for the library helper that app.loginview.ClickDispatcher case 17 (library code no app
// path reaches) closes: its state and its activity.
package app.helper;

import android.app.Activity;

public class ActivityHelper {
    public int state;
    public Activity activity;
}
