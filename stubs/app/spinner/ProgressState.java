// Stand-in for the library progress spinner's ring state (arcs, colours), named only by
// app.listeners.AnimationDispatchListener's last kind (library code that no app path builds).
package app.spinner;

public class ProgressState {
    public float startArc, endArc, offsetArc;
    public float prevStartArc, prevEndArc, prevOffsetArc;
    public int[] colors = {0};
    public int colorIndex;
    public int currentColor;
    public boolean pending;
}
