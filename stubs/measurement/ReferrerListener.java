// Stand-in for a Google measurement (app-measurement SDK) internal (an install-referrer listener), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package measurement;

public interface ReferrerListener {
}
