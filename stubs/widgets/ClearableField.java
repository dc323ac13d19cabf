// Stand-in for the Material text field's end-icon delegate (a clearable/dropdown field), named
// only by app.listeners.TouchDispatcher mode 3 (library-only touch case that no app path builds):
// the time of the last touch, the touch flag and refresh().
package widgets;

public class ClearableField {
    public long lastTouchTime;
    public boolean touchActive;

    public void refresh() {
    }
}
