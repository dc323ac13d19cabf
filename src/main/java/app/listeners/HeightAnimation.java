/*
 * Animates one view's height, with mode choosing both the owner type to cast target to and the
 * direction. Mode 0 and the default grow a height from zero to the sum of the two height
 * constants. Modes 1 to 3 shrink a view from a height stored on its owner down to zero, then hide
 * it. The second constructor fixes mode 4 for a chart view.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AStatistics;
import com.torrefen.ATrain1;
import com.torrefen.ATrain4;

import im.dacer.androidcharts.LineView;

public final class HeightAnimation extends Animation {
   /**
    * Typed as KeyEvent.Callback so that either an Activity or a View fits; mode decides the cast,
    * and a target of the wrong type throws ClassCastException.
    */
   public final KeyEvent.Callback target;
   public final ViewGroup.LayoutParams params;
   public final int mode;

   @Override
   public final void applyTransformation(final float n, final Transformation transformation) {
      switch (this.mode) {
         case 0: {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.params;
            // Grows from 0 at time 0 to the full sum of both constants at time 1.
            params.height = (int)(n * (AppConstants.TOP_HEIGHT + AppConstants.BOTTOM_HEIGHT));
            ((AStatistics)this.target).chartScroll.setLayoutParams(params);
            break;
         }
         case 1: {
            final ATrain1 train = (ATrain1)this.target;
            // Shrinks from the owner's stored height to 0: totalCount 120 at time 0.25 gives 90.
            this.params.height = (int)((1.0f - n) * train.totalCount);
            train.example2ShowText.setLayoutParams(this.params);
            // At the end the zero-height view is set GONE so it drops out of layout.
            if (n >= 1.0f) {
               train.example2ShowText.setVisibility(View.GONE);
            }
            break;
         }
         case 2: {
            final ATrain4 train = (ATrain4)this.target;
            this.params.height = (int)((1.0f - n) * train.savedHeight);
            train.showExamplesText.setLayoutParams(this.params);
            if (n >= 1.0f) {
               train.showExamplesText.setVisibility(View.GONE);
            }
            break;
         }
         case 3: {
            final FlashcardView card = (FlashcardView)this.target;
            this.params.height = (int)((1.0f - n) * card.pendingCount);
            card.showTranslationLink.setLayoutParams(this.params);
            if (n >= 1.0f) {
               card.showTranslationLink.setVisibility(View.GONE);
            }
            break;
         }
         // Reached by mode 4 from the chart constructor and by any unknown mode; it sets the
         // params on target itself.
         default: {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.params;
            params.height = (int)(n * (AppConstants.TOP_HEIGHT + AppConstants.BOTTOM_HEIGHT));
            ((LineView)this.target).setLayoutParams(params);
            break;
         }
      }
   }

   public HeightAnimation(final KeyEvent.Callback target, final ViewGroup.LayoutParams params, final int mode) {
      this.mode = mode;
      this.target = target;
      this.params = params;
   }

   /**
    * Fixes mode 4 so the default branch treats target as the chart view.
    */
   public HeightAnimation(final LinearLayout.LayoutParams layoutParams, final LineView lineView) {
      this.mode = 4;
      this.params = layoutParams;
      this.target = lineView;
   }
}
