// Stand-in for a library internal (a load state), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package state;

public class ProgressState extends LoadState {
    public ProgressState(int level) {
        super(level);
    }
}
