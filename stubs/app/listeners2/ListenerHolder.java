// Stand-in for a missing holder whose owner carries the shared-packages screen: only owner, as
// app.importer.ActionClickListener case 9 reads it (nothing in the app builds that case).
package app.listeners2;

public class ListenerHolder {
    public PageSwitchRunnable owner;
}
