// Stand-in for the DivKit view context, named only by app.listeners.LongPressListener (library-only default case), which no app path runs: just the members used there.
package app.div;

public class DivContext {
}
