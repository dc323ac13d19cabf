// Stand-in for a library internal (a load state; level orders the progress states), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package state;

public abstract class LoadState {
    public final int level;

    protected LoadState(int level) {
        this.level = level;
    }
}
