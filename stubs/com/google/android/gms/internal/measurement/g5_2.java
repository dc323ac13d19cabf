// Stand-in for two Google Play services statics under the short name the app calls:
// j(result) = Tasks.forResult (a finished sign-in task, ASignIn) and
// m(context, id) = the drawable getter of the toast code (DialogHelper).
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import tasks.GoogleSignInTask;

public final class g5_2 {
    private g5_2() {
    }

    public static GoogleSignInTask j(Object result) {
        GoogleSignInTask task = new GoogleSignInTask();
        task.setResult(result);
        return task;
    }

    public static Drawable m(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** Tasks.await-like: the result of a finished future (app.task.DispatchRunnable, library-only). */
    public static Object l(java.util.concurrent.Future future) throws java.util.concurrent.ExecutionException {
        try {
            return future.get();
        } catch (InterruptedException e) {
            throw new java.util.concurrent.ExecutionException(e);
        }
    }
}
