/*
 * Shows or hides the add screen's error text with a 300 ms slide animation. Showing first
 * collapses the view to zero height and full transparency, then makes it visible and runs slide
 * mode 0. Hiding runs slide mode 1. Each animation receives this object.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.torrefen.AWordAdd;

public final class ViewRevealRunnable implements Runnable {
   public final AWordAdd add;
   public final boolean show;
   public final LinearLayout.LayoutParams params;
   /**
    * Not used by run; each SlideAnimation gets this object itself.
    */
   public final double value;

   public ViewRevealRunnable(final AWordAdd add, final boolean show, final LinearLayout.LayoutParams params, final double value) {
      this.add = add;
      this.show = show;
      this.params = params;
      this.value = value;
   }

   @Override
   public final void run() {
      if (this.show) {
         // The view is collapsed and made transparent before it becomes visible, so the slide
         // starts from nothing and does not flash at full size.
         this.params.height = 0;
         this.add.errorText.setLayoutParams(this.params);
         this.add.errorText.setAlpha(0.0f);
         this.add.errorText.setVisibility(View.VISIBLE);
         final Animation animation = new SlideAnimation(this, 0);
         animation.setDuration(300L);
         this.add.errorText.startAnimation(animation);
      }
      else {
         final Animation animation2 = new SlideAnimation(this, 1);
         animation2.setDuration(300L);
         this.add.errorText.startAnimation(animation2);
      }
   }
}
