// Stand-in for a Google measurement (app-measurement SDK) internal (the session tracker), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class SessionTracker extends Component {
    public boolean inBackground;
    public final EngagementTracker engagementTracker = new EngagementTracker();
}
