/*
 * Locks every activity to portrait by setting its requested orientation in onActivityCreated; the
 * other callbacks do nothing.
 */
package app.listeners

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle

class OrientationLockCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Applies only after registration through Application.registerActivityLifecycleCallbacks;
     * activities created earlier keep their orientation.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onActivityStarted(a: Activity) {
    }

    override fun onActivityResumed(a: Activity) {
    }

    override fun onActivityPaused(a: Activity) {
    }

    override fun onActivityStopped(a: Activity) {
    }

    override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(a: Activity) {
    }
}
