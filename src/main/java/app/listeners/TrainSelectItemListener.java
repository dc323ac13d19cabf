/*
 * Spinner listener for the training select screen. In mode 0 it handles the three word-selection
 * choices: it updates the label, starts a rotation, and animates the learned-words layout open for
 * the first choice or closed for the others. Any other mode shows the chosen sorting and saves it.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torrefen.ATrainSelect;

public final class TrainSelectItemListener implements AdapterView.OnItemSelectedListener {
   public final ATrainSelect select;
   public final String[] items;
   public final int mode;

   public TrainSelectItemListener(final ATrainSelect select, final String[] items, final int mode) {
      this.mode = mode;
      this.select = select;
      this.items = items;
   }

   @Override
   public final void onItemSelected(final AdapterView adapterView, final View view, final int i, final long n2) {
      switch (this.mode) {
         default:
            // Any in-range position updates the sorting label and saves; out-of-range positions
            // are ignored.
            if (i >= 0 && i < this.items.length) {
               final ATrainSelect select = this.select;
               select.sortingValue.setText(this.items[i]);
               select.saveSorting();
            }
            break;
         case 0:
            // Only positions 0 to 2 are handled, and each indexes items.
            if (i >= 0 && i < 3) {
               final ATrainSelect select2 = this.select;
               select2.wordsSelected.setText(this.items[i]);
               select2.startRotation();
               // Position 0 expands the learned layout; positions 1 and 2 collapse it.
               final boolean b = i == 0;
               final View learnedLayout = select2.learnedLayout;
               if (learnedLayout != null) {
                  final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)learnedLayout.getLayoutParams();
                  // Only animate when the layout is not already in the requested state
                  if ((!b || learnedLayout.getHeight() <= 0) && (b || learnedLayout.getHeight() != 0)) {
                     // Expanding sets height 0 and alpha 0 and makes the view visible before it
                     // grows to EXPANDED_HEIGHT; collapsing starts from the current measured
                     // height at full alpha.
                     int expandedHeight;
                     if (b) {
                        expandedHeight = AppConstants.EXPANDED_HEIGHT;
                        layoutParams.height = 0;
                        learnedLayout.setAlpha(0.0f);
                        learnedLayout.setVisibility(View.VISIBLE);
                        learnedLayout.setLayoutParams(layoutParams);
                     }
                     else {
                        expandedHeight = learnedLayout.getHeight();
                        learnedLayout.setAlpha(1.0f);
                     }
                     final Animation animation = new ExpandCollapseAnimation(select2, b, layoutParams, expandedHeight, 0);
                     // Both directions run for 200 ms.
                     animation.setDuration(200L);
                     learnedLayout.startAnimation(animation);
                  }
               }
            }
            break;
      }
   }

   @Override
   public final void onNothingSelected(final AdapterView adapterView) {
   }

   private final void ignoreSelectionTwo(final AdapterView adapterView) {
   }

   private final void ignoreSelectionOne(final AdapterView adapterView) {
   }
}
