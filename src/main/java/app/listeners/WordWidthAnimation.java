/*
 * Animates the width and opacity of AWordEdit's translationLoadingLayout by rewriting the shared
 * LayoutParams on every frame. The layout grows from zero to targetWidth or shrinks back, with
 * alpha following the same fraction, and the final frame sets the exact end width.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.AWordEdit;

public final class WordWidthAnimation extends Animation {
    // 0 — раскрытие, иначе — сворачивание
    public final int mode;
    public final int targetWidth;
    public final AWordEdit edit;
    public final ViewGroup.LayoutParams params;

    public WordWidthAnimation(AWordEdit edit, ViewGroup.LayoutParams params, int targetWidth, int mode) {
        this.mode = mode;
        this.edit = edit;
        this.params = params;
        this.targetWidth = targetWidth;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        switch (mode) {
            case 0: {
                // The cast truncates: for targetWidth 300 at time 0.5 the width is 150, and at
                // 0.999 it is 299, one pixel short until the final frame.
                params.width = (int) (targetWidth * interpolatedTime);
                edit.translationLoadingLayout.setAlpha(interpolatedTime);
                edit.translationLoadingLayout.setLayoutParams(params);

                // когда анимация завершена
                if(interpolatedTime >= 1.0) {
                    params.width = targetWidth;
                    edit.translationLoadingLayout.setLayoutParams(params);
                }
                return;
            }
            default: {
                // At time 0.25 the remaining share is 0.75, which gives width 225 and alpha 0.75
                // for targetWidth 300.
                float remaining = 1.0F - interpolatedTime;
                params.width = (int) (targetWidth * remaining);
                edit.translationLoadingLayout.setAlpha(remaining);
                edit.translationLoadingLayout.setLayoutParams(params);

                // когда анимация завершена
                if(interpolatedTime >= 1.0) {
                    params.width = 0;
                    edit.translationLoadingLayout.setLayoutParams(params);
                    // Expansion never sets visibility back, so the layout must be made visible
                    // before it starts.
                    edit.translationLoadingLayout.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
