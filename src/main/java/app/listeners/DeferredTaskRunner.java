/*
 * Runs one deferred UI step chosen by kind, casting target and payload to the types that step
 * expects, so whoever creates it must pair each kind with matching objects or the cast fails when
 * run() executes. Kind 0 pushes a progress update to the start screen. Kinds 1 and 2 finish an
 * update task and then report a server connection error. Kind 3 runs a voice panel task, and any
 * other kind schedules follow-up work half a second later. Each branch first checks a flag on its
 * target and does nothing while that flag is off.
 */
package app.listeners;

import android.os.Handler;

import app.dictionary.ui.DeferredTask;
import app.dictionary.ui.VoicePropertyPanel;
import app.action.Action;
import app.util.MultiTypeHolder;
import com.torrefen.AStart;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.lite.R;
import com.torrefen.property.voice.APropertyVoiceLoad;

import java.util.ArrayList;

public final class DeferredTaskRunner extends Action {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredTaskRunner(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // payload is read as {progress, max}; a max below 1 skips the update entirely, so
                // an empty or not yet sized job never touches the holder.
                final int[] data = (int[]) payload;
                final int n = data[1];

                if (n >= 1) {
                    AStart t = (AStart) target;
                    final int p = data[0];
                    MultiTypeHolder h = t.progressHolder;

                    if (h != null) {
                        // The maximum is reset only when it differs, so {3, 10} on a holder
                        // already at max 10 just moves progress to 3.
                        if (h.getMax() != n)
                            t.progressHolder.setMaxValue(n);

                        t.progressHolder.setProgressValue(p);
                    }
                }
                break;
            }
            case 1: {
                AWordAdd act = (AWordAdd) ((WordMenuSelectListener) target).activity;

                // The update task runs and the error dialog appears only while the word-add
                // activity is resumed, which keeps a dialog from being shown on a paused screen.
                if (act.resumed) {
                    ((UpdateTask) payload).run();
                    act.appHelper.getDialogHelper().showMessage(act, act.getString(R.string.error_connecting_to_server_2), null);
                }
                break;
            }
            case 2: {
                AWordEdit act = (AWordEdit) ((WordMenuSelectListener) target).activity;

                if (act.isVisible[0]) {
                    ((UpdateTask) payload).run();
                    act.appHelper.getDialogHelper().showMessage(act, act.getString(R.string.error_connecting_to_server_2), null);
                }
                break;
            }
            case 3: {
                VoicePropertyPanel bl = (VoicePropertyPanel) target;

                // The deferred task executes and the progress indicator hides only while the
                // panel's first expanded flag is set; otherwise both steps are dropped.
                if (bl.expandedFlags[0]) {
                    ((DeferredTask) payload).execute();
                    bl.hideProgress();
                }
                break;
            }
            default: {
                APropertyVoiceLoad bl = (APropertyVoiceLoad) target;

                if (bl.activeFlag[0]) {
                    // new Handler() binds to the calling thread's Looper, so the follow-up
                    // runnable runs on the same thread as this task, 500 ms later.
                    Handler h = new Handler();
                    ArrayList list = (ArrayList) payload;
                    h.postDelayed(new androidx.activity.q_2(28, this, list), 500L);
                }
                break;
            }
        }
    }
}
