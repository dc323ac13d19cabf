// Stand-in for the Facebook SDK's app-event batch, named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.events;

public class EventBatch {
}
