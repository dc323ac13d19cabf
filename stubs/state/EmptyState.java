// Stand-in for a library internal (the empty load state, the initial one), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package state;

public final class EmptyState extends LoadState {
    public static final EmptyState INSTANCE = new EmptyState();

    private EmptyState() {
        super(0);
    }
}
