// Stand-in for a Google measurement (app-measurement SDK) internal (its preferences), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

import java.util.concurrent.atomic.AtomicBoolean;

public class Prefs extends Component {
    public final AtomicBoolean backgroundFlag = new AtomicBoolean();
}
