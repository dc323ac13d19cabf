// Stand-in for a Google measurement (app-measurement SDK) internal (its job scheduling), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import android.app.job.JobScheduler;

public class JobScheduling extends ScionComponent {
    public boolean initialized;
    public JobScheduler jobScheduler;

    public JobScheduling(Scion scion) {
        this.scion = scion;
    }

    public int getJobState() {
        return 0;
    }

    public void scheduleDelayed(Long delay) {
    }
}
