/*
 * Runs the startup screen's click and posted actions, chosen by mode. The modes ask for a new
 * password, animate the skip text away, end the startup wait, start the container's starter, open
 * AMain and, by default, initialise ads.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.util.MultiTypeHolder;

import com.torrefen.AMain;
import com.torrefen.AStart;
import com.torrefen.lite.R;
import com.torrefen.synch.AUserRetypePass;

public final class StartClickListener implements View.OnClickListener {
    public final int mode;

    public final AStart activity;

    public StartClickListener(AStart activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                int i = AStart.requestCode;
                AStart start = this.activity;
                Intent intent = new Intent(start, AUserRetypePass.class);
                // The retype screen is given a message saying the account password has changed.
                intent.putExtra("info", start.getResources().getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password));
                intent.setFlags(131072);
                start.startActivityForResult(intent, 0);
                return;
            }
            case 1: {
                // If the skip text has not been laid out, its height is below 1 and twice
                // AppConstants.defaultHeight is used instead; a 40-pixel view slides down 40 while
                // it fades out over 250 ms.
                int[] height = {activity.skipText.getHeight() < 1 ? AppConstants.defaultHeight * 2 : activity.skipText.getHeight()};
                activity.skipText.animate().translationY(height[0]).alpha(0.0f).setDuration(250);
                activity.stopPolling();
                // Polling stops at once, and StartTask mode 1 runs 300 ms later, after the 250 ms
                // animation has ended.
                new Handler().postDelayed(new StartTask(activity, 1), 300);
                return;
            }
            case 2: {
                int i2 = AStart.requestCode;
                // The timer is cancelled and released, and the callback is cleared, whether or not
                // the screen is in the foreground.
                if (activity.timer != null) {
                    activity.timer.cancel();
                }
                activity.timer = null;
                activity.callback = null;
                // Only a foreground screen dismisses the progress dialog and posts
                // StartupTimerTask mode 2 to the logo view's queue.
                if (activity.foreground[0]) {
                    MultiTypeHolder holder = activity.progressHolder;
                    if (holder != null) {
                        holder.dismissDialog();
                    }
                    activity.progressHolder = null;
                    activity.logotype.post(new StartupTimerTask(activity, 2));
                    return;
                }
                return;
            }
            case 3: {
                int i3 = AStart.requestCode;
                activity.getContainer().getStarter().start(activity.getUiHelper());
                return;
            }
            case 4: {
                int i4 = AStart.requestCode;
                AStart start2 = this.activity;
                Intent intent2 = new Intent(start2, AMain.class);
                intent2.setFlags(131072);
                // The record id is forwarded only when it is positive; from_start is always set.
                if (start2.recordId > 0) {
                    intent2.putExtra("id", start2.recordId);
                }
                intent2.putExtra("from_start", true);
                start2.startActivityForResult(intent2, 0);
                // AStart finishes right after it starts AMain.
                start2.finish();
                return;
            }
            default: {
                int i5 = AStart.requestCode;
                // Any mode above 4 initialises ads.
                activity.initAds();
                return;
            }
        }
    }
}
