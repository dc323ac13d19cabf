// Stand-in for a Google measurement (app-measurement SDK) internal (consent parsing), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package measurement;

public class ConsentSettings {
    public static ConsentState fromChar(char c) {
        return ConsentState.UNINITIALIZED;
    }
}
