// Stand-in for a Kotlin-coroutines/Flow internal (a source handed to a host), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package flows;

public interface DataSource {
}
