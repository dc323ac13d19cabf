/*
 * Turns every touch on the slider track into a new thumb place and a new stroke width on the
 * painter activity it was built with.
 */
package common;

import android.view.MotionEvent;
import android.view.View;

import com.torrefen.APainter;

/**
 * The painter's thickness slider: a touch or drag on the track moves the thumb so that its middle
 * is under the finger (APainter.saveThickness stores the thumb's top and clamps it to the track)
 * and sets the stroke width from the new place.
 */
public final class PainterTouchListener implements View.OnTouchListener {
    public final APainter activity;

    public PainterTouchListener(APainter activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Half the thumb's height is taken off the finger's y; before the thumb view exists, the
        // raw y is used.
        int thumbHalf = activity.thickLevelView != null ? activity.thickLevelView.getHeight() / 2 : 0;
        activity.saveThickness((int) event.getY() - thumbHalf);
        activity.updateStrokeWidth();
        return true;
    }
}
