// Stand-in for a Google measurement (app-measurement SDK) internal (its configuration), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class Config extends Component {
    public Object settings;
    public Object configSource;

    public boolean isEngagementDisabled() {
        return true;
    }

    public boolean isEnabled(Object appId, MeasurementFlags.Flag flag) {
        return Boolean.TRUE.equals(flag.get(null));
    }

    public long getLong(String appId, MeasurementFlags.Flag flag) {
        return (Long) flag.get(null);
    }
}
