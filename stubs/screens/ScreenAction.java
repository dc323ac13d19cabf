// Stand-in for a library internal named only by an import of app.sync2.MultiTypeDelegate that is left from the
// library code its runPendingAction had before (that method now runs the app's billing follow-up): no members.
package screens;

public class ScreenAction {
}
