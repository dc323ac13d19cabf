// Stand-in for the library progress spinner drawable, named only by
// app.listeners.AnimationDispatchListener's last kind (library code that no app path builds): the
// restart flag, the rotation offset and the step to the next state. Nothing draws here.
package app.spinner;

public class ProgressDrawable {
    public boolean restart;
    public float offset;

    public void advanceState(float fraction, ProgressState state, boolean last) {
    }
}
