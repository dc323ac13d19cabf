// Stand-in for a Facebook login widget internal: only handleClick(), as the merged
// app.listeners.ClickDispatcher case 23 calls it (nothing in the app builds that case).
package app.loginview;

public class LoginStateHolder {
    public void handleClick() {
    }
}
