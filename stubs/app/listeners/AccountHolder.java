// Stand-in for the library object that app.loginview.ClickDispatcher case 23 (library code no app
// path reaches) refreshes: only update().
package app.listeners;

public class AccountHolder {
    public void update() {
    }
}
