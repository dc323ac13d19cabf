// Stand-in for a Google measurement (app-measurement SDK) internal (where a consent setting came from, with its one-character code), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package measurement;

public enum ConsentSource {
    UNSET('0'), API('1'), MANIFEST('2'), INITIALIZATION('3'), TCF('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
