/*
 * Every Button-based method, whatever its name, goes through requestWithCallback to
 * AppSettings.requestStorageAccess with the same three arguments. Only onPermissionResultWithTask
 * differs: it takes a TaggedWrapper and goes to prepareExportFolders. onPermissionResult makes the
 * same request again, so the user's answer is handled by checking access once more.
 */
package app.progress;

import android.app.Activity;
import android.widget.Button;

import app.util3.TaggedWrapper;

/**
 * Asks for the storage permission where the Android version needs it and then carries out the
 * action that needed it: a Button is clicked, a task is run. Without the permission the request
 * goes out with requestCode, and the activity's onRequestPermissionsResult comes back here.
 * The work is AppSettings.requestStorageAccess and prepareExportFolders.
 */
public final class PermissionRequester extends BaseController
{
    public PermissionRequester(AppComponent component)
    {
        super(component);
    }

    /**
     * The cast holds as long as nothing has reassigned the public component field, which the
     * constructor sets from an AppComponent.
     */
    public void requestWithCallback(Activity activity, int requestCode, Button onGranted)
    {
        ((AppComponent) component).getSettings().requestStorageAccess(activity, requestCode, onGranted);
    }

    public void requestPermission(Activity activity, int requestCode, Button onGranted)
    {
        requestWithCallback(activity, requestCode, onGranted);
    }

    public void onPermissionResult(Activity activity, int requestCode, Button onGranted)
    {
        requestWithCallback(activity, requestCode, onGranted);
    }

    public void showPopup(Activity activity, int requestCode, Button onGranted)
    {
        requestWithCallback(activity, requestCode, onGranted);
    }

    public void showFeatureDialog(Activity activity, int requestCode, Button onGranted)
    {
        requestWithCallback(activity, requestCode, onGranted);
    }

    public void onPermissionResultWithTask(Activity activity, int requestCode, TaggedWrapper onReady)
    {
        ((AppComponent) component).getSettings().prepareExportFolders(activity, requestCode, onReady);
    }
}
