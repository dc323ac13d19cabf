// Stand-in for the ShowcaseView library's options, named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package showcaseconfig;

public class ShowcaseOptions {
}
