// Stand-in for a Google measurement (app-measurement SDK) internal (its configuration), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

import measurement.Flags;

public class Config extends Component {
    public Object settings;
    public Object configSource;

    public boolean isEngagementDisabled() {
        return true;
    }

    public boolean isEnabled(Object appId, Flags.Flag flag) {
        return Boolean.TRUE.equals(flag.get(null));
    }

    public long getLong(String appId, Flags.Flag flag) {
        return (Long) flag.get(null);
    }
}
