// Stand-in for Google datatransport JobInfoSchedulerService, named only by androidx.activity.q_2 (library-only case 21), which no app path runs: just the members used there.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // This stub does no work; the real service runs the upload and returns true.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
