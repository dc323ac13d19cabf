// Stand-in for a library dialog holder: only cancel(), as the merged
// app.listeners.ClickDispatcher case 16 calls it (nothing in the app builds that case).
package app.customtabs;

public class DialogCanceler {
    public void cancel() {
    }
}
