/*
 * Runs one of three deferred UI updates, chosen by kind. Two of them report a connection failure
 * on a VoicePropertyPanel, and the third updates a progress dialog held by an ErrorTaskHolder. The
 * target and payload fields are untyped, so each branch casts them to the types its own
 * constructor stored. The first constructor takes kind from its caller, while the second always
 * sets kind 2.
 */
package app.dictionary.ui;

import android.content.Context;
import android.view.View;

import app.action.Action;
import app.tasks.ErrorTaskHolder;
import app.progress.AppComponent;
import app.util.MultiTypeHolder;

import com.torrefen.lite.R;

public final class DeferredTask extends Action {
    public final Context context;
    public final Object target;
    public final Object payload;
    public final int kind;

    public DeferredTask(VoicePropertyPanel target, Context context, AppComponent payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final void execute() {
        // Branch 0 hides the server source layout before showing the error. Branch 1 shows the
        // same error but may return early.
        switch (kind) {
            case 0: {
                VoicePropertyPanel panel = (VoicePropertyPanel) this.target;
                panel.serverSourceLayout.setVisibility(View.GONE);
                AppComponent component = (AppComponent) this.payload;
                VoicePropertyPanel.showConnectionError(panel, this.context, component);
                return;
            }
            case 1: {
                VoicePropertyPanel panel = (VoicePropertyPanel) this.target;
                // When the panel's first expanded flag is cleared, nothing happens. Otherwise the
                // error is followed by hiding progress and resetting playing to false.
                if (!panel.expandedFlags[0]) {
                    return;
                }
                AppComponent component = (AppComponent) this.payload;
                VoicePropertyPanel.showConnectionError(panel, this.context, component);
                panel.hideProgress();
                panel.playing = false;
                return;
            }
            // The payload here is a two-element array holding the current step at index 0 and the
            // total at index 1.
            default: {
                int[] counts = (int[]) this.payload;
                int total = counts[1];
                // A total below 1 leaves the dialog untouched, for example counts {3, 0}.
                if (total < 1) {
                    return;
                }
                Object holder = target;
                ErrorTaskHolder wrapper = (ErrorTaskHolder) holder;
                int current = counts[0];
                Object dialog = wrapper.progress;
                MultiTypeHolder multi = (MultiTypeHolder) dialog;
                // There is nothing to update without a dialog or with a negative current step.
                if (multi == null || current < 0) {
                    return;
                }
                // A dialog whose flag is false is dismissed and replaced through showProgress. The
                // new dialog is then re-read from wrapper.progress, null-checked, and given the
                // loading text.
                if (!multi.flag) {
                    multi.dismissDialog();
                    wrapper.progress = null;
                    wrapper.showProgress(context, true);
                    Context ctx = context;
                    String msg = ctx.getResources().getString(R.string.loading);
                    Object current2 = wrapper.progress;
                    MultiTypeHolder dialog2 = (MultiTypeHolder) current2;
                    if (dialog2 != null) {
                        dialog2.setMessageText(msg);
                    }
                }
                Object progress = wrapper.progress;
                MultiTypeHolder multi2 = (MultiTypeHolder) progress;
                // The maximum is set only when it differs. For example, counts {4, 10} set max 10
                // once, and later payloads with the same total only move the value.
                if (multi2.getMax() != total) {
                    multi2.setMaxValue(total);
                }
                multi2.setProgressValue(current);
                return;
            }
        }
    }

    /**
     * This constructor fixes kind at 2, so it always reaches the progress branch of execute.
     */
    public DeferredTask(ErrorTaskHolder target, int[] payload, Context context) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.context = context;
    }
}
