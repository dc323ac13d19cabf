/*
 * Drives image acquisition and closing for APainter from a single action code. The
 * permission-gated actions build an off-screen Button whose listener carries the follow-up action,
 * and hand that button to the app's permission requester along with a request code. Gallery
 * picking starts ACTION_PICK on external images and waits for a result under code 2001.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import app.loginview.ClickDispatcher;
import app.progress.AppComponent;
import com.torrefen.APainter;

/**
 * OnClickListener для APainter; действие задаётся полем action.
 */
public final class PainterClickListener implements View.OnClickListener {

    // 0 - выбор изображения из галереи
    // 1 - камера после проверки разрешения
    // 2 - отложенная задача
    // 3 - закрытие
    // 4 - запрос с кодом 2001, затем действие 1
    // остальные - запрос с кодом 2002, затем действие 0
    public final int action;
    public final APainter activity;

    public PainterClickListener(APainter activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            case 0:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, 2001);
                break;

            case 1:
                Button cameraButton = new Button(activity);
                cameraButton.setOnClickListener(new ClickDispatcher(this, 2));
                ((AppComponent) activity.getAppProvider().getPermissionRequester().component).getDeviceHelper();
                // The camera permission is checked only below API 33. There, a missing grant
                // starts a request with code 2000. A granted permission, or API 33 and above,
                // clicks the hidden button at once, so its listener runs: a ClickDispatcher built
                // from this listener and 2.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != 0) {
                    androidx.core.app.ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA}, 2000);
                } else {
                    cameraButton.performClick();
                }
                break;

            case 2:
                // Posts a DelayedTask built from this listener and 2 to run after 50 ms on a
                // Handler bound to the current thread's looper.
                new Handler().postDelayed(new DelayedTask(this, 2), 50L);
                break;

            case 3:
                activity.finish();
                break;

            case 4:
                // The button's listener holds action 1, and the requester receives it together
                // with code 2001.
                Button fileButton = new Button(activity);
                fileButton.setOnClickListener(new PainterClickListener(activity, 1));
                activity.getAppProvider().getPermissionRequester().requestWithCallback(activity, 2001, fileButton);
                break;

            default:
                Button pickButton = new Button(activity);
                pickButton.setOnClickListener(new PainterClickListener(activity, 0));
                activity.getAppProvider().getPermissionRequester().requestWithCallback(activity, 2002, pickButton);
                break;
        }
    }
}
