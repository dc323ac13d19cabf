package app.dictionary.ui;

import android.view.View;

/**
 * Forwards a click to one of the panel's views.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public ButtonClickListener(VoicePropertyPanel target, int viewId) {
        this.viewId = viewId;
        this.target = target;
    }

    public final VoicePropertyPanel target;
    public final int viewId;

    /**
     * Performs a click on the panel view selected by the view id.
     */
    @Override
    public final void onClick(View v) {
        // The clicked view is ignored. Ids other than 0 to 2 open the server language key spinner.
        switch (viewId) {
            case 0: target.serverNameSpinner.performClick(); break;
            case 1: target.sourceSpinner.performClick(); break;
            case 2: target.deviceLangKeySpinner.performClick(); break;
            case 3:
            default:
                target.serverLangKeySpinner.performClick();
                break;
        }
    }
}
