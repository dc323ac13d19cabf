// Stand-in for a Room (AndroidX persistence) internal (an observer entry), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.persistence;

public class TableObserverEntry {
}
