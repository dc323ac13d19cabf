// Stand-in for the Facebook SDK's activity start delegate that app.loginview.ClickDispatcher.startLogin
// (library code no app path reaches) hands to the login manager: it wraps the activity. (The first
// commit's app/importer2/ContextWrapper2.kt merges it with other library internals and stays out of
// the build.)
package app.importer2;

import android.app.Activity;

public class ContextWrapper2 {
    public final Activity target;

    public ContextWrapper2(Activity activity) {
        this.target = activity;
    }

    public Activity getActivity() {
        return target;
    }
}
