/*
 * Frame-by-frame animation of the images scroll view's layout. It raises the height from zero to
 * startHeight and moves the top and bottom margins by their deltas, all linearly in the
 * interpolated time. It fades a label to transparent and removes it from layout at the end.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrefen.AWordEdit;

public final class CollapseAnimation extends Animation {
   public final AWordEdit edit;
   public final FrameLayout.LayoutParams params;
   public final int startHeight;
   public final int startTop;
   public final int topDelta;
   public final int startBottom;
   public final int bottomDelta;
   public final TextView label;

   public CollapseAnimation(final AWordEdit edit, final FrameLayout.LayoutParams params, final int startHeight, final int startTop, final int topDelta, final int startBottom, final int bottomDelta, final TextView label) {
      this.edit = edit;
      this.params = params;
      this.startHeight = startHeight;
      this.startTop = startTop;
      this.topDelta = topDelta;
      this.startBottom = startBottom;
      this.bottomDelta = bottomDelta;
      this.label = label;
   }

   @Override
   public final void applyTransformation(float interpolatedTime, final Transformation t) {
      // Height grows linearly from 0 to startHeight; startHeight 300 at time 0.5 gives 150.
      this.params.height = (int)(this.startHeight * interpolatedTime);
      final AppSettings t2 = this.edit.getApp().getLayoutSettings();
      final int topMargin = this.startTop + (int)(this.topDelta * interpolatedTime);
      final int bottomMargin = this.startBottom + (int)(this.bottomDelta * interpolatedTime);
      final FrameLayout.LayoutParams params = this.params;
      // Margins move from their start values by the whole delta: startTop 20 with topDelta -20
      // gives 10 at half time and 0 at the end; left and right stay 0.
      AppSettings.applyMargins(params, 0, topMargin, 0, bottomMargin);
      this.edit.imagesScroll.setLayoutParams(params);
      final TextView label = this.label;
      label.setAlpha((1.0f - interpolatedTime) * 1.0f);
      // Once fully transparent the label is set GONE so it no longer takes space in the layout.
      if (interpolatedTime >= 1.0f) {
         label.setVisibility(View.GONE);
      }
   }
}
