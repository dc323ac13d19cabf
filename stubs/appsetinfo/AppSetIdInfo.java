// Stand-in for Google Play services' App Set ID client internals (an app set id and its scope), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package appsetinfo;

public class AppSetIdInfo {
    public final String id;
    public final int scope;

    public AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }
}
