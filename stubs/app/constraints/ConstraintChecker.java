// Stand-in for a WorkManager internal (the work-constraints tracker), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.constraints;

import android.content.Context;
import java.util.List;

public class ConstraintChecker {
    public ConstraintChecker(Context context, Object taskExecutor, Object callback) {
    }

    public void replace(List specs) {
    }

    public boolean areAllConstraintsMet(String id) {
        // Always false; WorkManager's tracker checks each constraint.
        return false;
    }
}
