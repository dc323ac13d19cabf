/*
 * Turns a click into an action on ATrain8: mode 0 clicks the menu spinner, mode 1 shows the
 * example, and any other mode clicks the sound spinner.
 */
package app.listeners;

import android.view.View;

import com.torrefen.ATrain8;

public final class TrainClickListener3 implements View.OnClickListener {

    public final ATrain8 activity;
    public final int mode;

    public TrainClickListener3(ATrain8 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.menuSpinner.performClick();
                break;
            case 1:
                activity.showExample(true);
                break;
            default:
                activity.soundSpinner.performClick();
                break;
        }
    }

}
