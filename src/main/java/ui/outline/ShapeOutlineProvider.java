/*
 * Outline provider for a ShapeableImageView that does nothing while the view's j is null.
 * Otherwise it creates the view's i as an AnimationState of j once and reuses it afterwards. It
 * then rounds the view's c into a Rect kept across calls, sets that Rect as i's bounds and has i
 * fill the Outline.
 */
package ui.outline;

import app.stream.AnimationState;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {

    public final ShapeableImageView imageView;
    public final Rect bounds;

    public ShapeOutlineProvider(ShapeableImageView shapeableImageView) {
        this.bounds = new Rect();
        this.imageView = shapeableImageView;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView shapeableImageView = this.imageView;
        if (shapeableImageView.j == null) {
            return;
        }
        if (shapeableImageView.i == null) {
            shapeableImageView.i = new AnimationState(shapeableImageView.j);
        }
        RectF rectF = shapeableImageView.c;
        Rect rect = this.bounds;
        rectF.round(rect);
        shapeableImageView.i.setBounds(rect);
        shapeableImageView.i.getOutline(outline);
    }
}
