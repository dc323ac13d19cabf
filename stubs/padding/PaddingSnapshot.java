// Stand-in for an AndroidX core internal (a view's initial padding, updated in place), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package padding;

public class PaddingSnapshot {
    public int start;
    public int top;
    public int end;
    public int bottom;
}
