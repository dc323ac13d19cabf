// Stand-in for Firebase's library version (a name and its version) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.library;

public class LibraryVersion {
    public final String name;
    public final String version;

    public LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
