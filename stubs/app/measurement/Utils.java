// Stand-in for a Google measurement (app-measurement SDK) internal (its utilities), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class Utils extends Component {
    public long clientVersion() {
        return 0L;
    }

    public boolean shouldUploadImmediately(String packageName, Object settings) {
        return false;
    }

    public long triggerEligibility() {
        return 0L;
    }
}
