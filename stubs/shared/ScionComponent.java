// Stand-in for a Google measurement (app-measurement SDK) internal (a component of the SDK, under the name DispatchRunnable imports), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package shared;

public class ScionComponent extends measurement.ScionComponent {
}
