/*
 * Runnable that applies a deferred boolean to a target chosen by mode. Depending on mode it shows
 * or hides a menu bar, hides property panels, starts a flashcard background task, finishes setup
 * on a training screen, or hands the flag to an outside helper. The target must be of the type its
 * mode casts to, or run throws ClassCastException.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrefen.ATrain1;
import com.torrefen.ATrain5_1;
import com.torrefen.property.AProperty;
import com.yandex.mobile.ads.impl.lh2;
import com.yandex.mobile.ads.impl.lh_2;

import app.accountui.BackgroundTask;
import io.appmetrica.analytics.impl.sc;

public final class DeferredTask implements Runnable {
    /**
     * Its meaning depends on mode: visibility for the menu bar, a trigger for setup or the task,
     * and a suppressing condition for the property panels.
     */
    public final boolean flag;

    public final Object target;

    public final int mode;

    public DeferredTask(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ATrain1 activity = (ATrain1) target;

                // Both steps run only once the screen has started; they are independent, so both
                // may run.
                if (activity.started) {
                    if (flag)
                        activity.setupPropertyMenu();

                    if (activity.showAnswerFlag)
                        activity.markAnswerShown();
                }
                break;
            case 1:
                FlashcardView view = (FlashcardView) target;
                ATrain5_1 activity0 = view.activity;

                if (activity0.isStarted) {
                    // The task starts when flag is set or when the first answer flag is already
                    // true.
                    if (flag || activity0.answeredFlags[0]) {
                        BackgroundTask task = new BackgroundTask(new TrainClickListener(3, view), null);
                        task.execute(new String[0]);
                    }
                }
                break;
            case 2:
                LinearLayout menuBar = (LinearLayout) target;

                menuBar.setAlpha(flag ? 1f : 0);
                menuBar.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                break;
            case 3:
                lh_2.a_2.b((lh_2.a_2)target, flag);
                break;
            case 4:
                lh2.c((ViewGroup)target, flag);
                break;
            case 5:
                sc.a((sc)target, flag);
                break;
            default:
                AProperty aProperty = (AProperty) target;

                // Panels are hidden only when the property view has started and flag is false;
                // otherwise they are left as they are.
                if (aProperty.startedFlag[0] && !flag) {
                    aProperty.fieldPanel.setVisibility(View.GONE);
                    aProperty.selectedMainPanel.setVisibility(View.GONE);
                    aProperty.selectedDictionaryPanel.setVisibility(View.GONE);
                    aProperty.selectedGrid.setVisibility(View.GONE);
                }
                break;
        }
    }
}
