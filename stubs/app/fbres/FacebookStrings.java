// Stand-in for the Facebook SDK's string resource ids that app.loginview.ClickDispatcher's logout
// dialog (library code no app path reaches) names. The SDK's resources are not in this build: 0 ids.
package app.fbres;

public final class FacebookStrings {
    /**
     * All share 0, unlike the SDK's distinct non-zero ids.
     */
    public static final int com_facebook_loginview_log_out_action = 0;
    public static final int com_facebook_loginview_cancel_action = 0;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0;
    public static final int com_facebook_loginview_logged_in_as = 0;

    private FacebookStrings() {
    }
}
