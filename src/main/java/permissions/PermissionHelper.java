/*
 * Static forwarders to AndroidX: checkPermission and checkSelfPermission give the same result, and
 * requestPermissions only opens the system dialog, so the answer has to be handled in the
 * activity.
 */
package permissions;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission check and request, through AndroidX core.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    /** The answer arrives in the activity's onRequestPermissionsResult with requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns at once; requestCode lets the activity tell this request's answer apart from
        // others.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
