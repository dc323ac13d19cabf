// Stand-in for the AndroidCharts library's animated point (LineView), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.chart;

public class AnimatedPoint {
    public int secondary;
    public int tertiary;
    public int quaternary;
    public int quinary;
    public int septenary;
}
