/*
 * Adapts HeightListener to a subclass hook: every height report is passed unchanged to
 * onInsetsChanged, so subclasses implement only that method.
 */
package app.insets;

import app.layout.HeightListener;

/**
 * Told the height, in pixels, that a banner shown at the bottom of a training screen takes, so the
 * screen can fit its texts into the space left.
 */
public abstract class InsetsCallback implements HeightListener {
    public abstract void onInsetsChanged(int bottomInset);

    @Override
    public void onHeightChanged(int height) {
        onInsetsChanged(height);
    }
}
