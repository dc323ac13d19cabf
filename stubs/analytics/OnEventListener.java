// Stand-in for a Google measurement (app-measurement SDK) internal (an event listener), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package analytics;

public interface OnEventListener {
}
