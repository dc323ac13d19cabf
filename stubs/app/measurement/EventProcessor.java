// Stand-in for a Google measurement (app-measurement SDK) internal (an upload processor), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class EventProcessor extends Component {
    public EventProcessor(UploadController controller) {
    }
}
