// Stand-in for the library's circular progress drawable, named only by
// app.listeners.AnimationUpdater's last kind (library code that no app path builds): the per-frame
// state update and drawing step. Nothing draws here.
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable {
    public static void updateState(float fraction, ProgressState state) {
    }

    public void applyFrame(float fraction, ProgressState state, boolean last) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
