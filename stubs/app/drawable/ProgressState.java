// Stand-in for the library progress drawable's ring state, named only by
// app.listeners.AnimationUpdater's last kind (library code that no app path builds).
package app.drawable;

public class ProgressState {
}
