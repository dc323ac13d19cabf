// Stand-in for a library holder that keeps a button (type only for the merged
// app.listeners.ClickDispatcher case 1, which clicks it; nothing in the app builds that case).
package app.holders;

public class ButtonHolder {
    public Object button;
}
