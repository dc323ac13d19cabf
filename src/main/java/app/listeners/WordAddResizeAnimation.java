/*
 * Animates the width and alpha of wordAdd.additionalLayout between 0 and targetWidth. Each frame
 * writes into the LayoutParams object passed in and reapplies it. Action 0 grows the layout and
 * fades it in; any other action shrinks it, fades it out and finally sets it GONE.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.AWordAdd;

public final class  WordAddResizeAnimation extends Animation {
        public final int action;
        public final AWordAdd wordAdd;
        /**
         * This is the caller's own LayoutParams object, and its width is changed in place on every
         * frame.
         */
        public final ViewGroup.LayoutParams params;
        public final int targetWidth;

        public WordAddResizeAnimation(AWordAdd wordAdd, ViewGroup.LayoutParams params, int targetWidth, int action) {
                this.action = action;
                this.wordAdd = wordAdd;
                this.params = params;
                this.targetWidth = targetWidth;
        }
        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
                switch(action) {
                case 0:
                        // Width and alpha follow the interpolated time. For example, with
                        // targetWidth 400 and time 0.5, the width is 200 and the alpha 0.5.
                        params.width = (int)(targetWidth * interpolatedTime);
                        wordAdd.additionalLayout.setAlpha(interpolatedTime);
                        wordAdd.additionalLayout.setLayoutParams(params);
                        // The last frame pins the width to exactly targetWidth.
                        if(interpolatedTime >= 1.0F) {
                                params.width = targetWidth;
                                wordAdd.additionalLayout.setLayoutParams(params);
                        }
                        break;
                default:
                        // remaining runs from 1 down to 0. For example, time 0.25 with targetWidth
                        // 400 gives width 300 and alpha 0.75.
                        float remaining = 1.0F - interpolatedTime;
                        params.width = (int)(targetWidth * remaining);
                        wordAdd.additionalLayout.setAlpha(remaining);
                        wordAdd.additionalLayout.setLayoutParams(params);
                        // The view is set GONE only on the final frame, after its width is forced
                        // to 0, so it keeps its layout slot while shrinking.
                        if(interpolatedTime >= 1.0F) {
                                params.width = 0;
                                wordAdd.additionalLayout.setLayoutParams(params);
                                wordAdd.additionalLayout.setVisibility(View.GONE);
                        }
                        break;
                }
        }

}
