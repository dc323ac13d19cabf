// Stand-in for Material's dropdown end icon delegate: only clear(), as the merged
// app.listeners.ClickDispatcher case 10 calls it (nothing in the app builds that case).
package app.fields;

public class PopupHolder {
    public void clear() {
    }
}
