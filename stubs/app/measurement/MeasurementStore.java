// Stand-in for a Google measurement (app-measurement SDK) internal (the upload store), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

import android.database.sqlite.SQLiteDatabase;

public class MeasurementStore extends Component {
    public MeasurementStore(UploadController controller) {
    }

    public void cleanUp() {
    }

    public boolean isReady() {
        return false;
    }

    public SQLiteDatabase getDatabase() {
        return null;
    }
}
