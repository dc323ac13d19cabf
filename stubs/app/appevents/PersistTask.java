// Stand-in for the Facebook SDK's app-events persist task named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
// Nothing is persisted here.
package app.appevents;

public class PersistTask implements Runnable {
    public final String appId;
    public final int kind;

    public PersistTask(String appId, int kind) {
        this.appId = appId;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
