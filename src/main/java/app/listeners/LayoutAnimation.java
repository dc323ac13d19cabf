/*
 * Animates a block of editor layout open as time goes from 0 to 1. It moves one view's top and
 * bottom margins up from zero, grows up to two square side views from zero to sideSize, and raises
 * the minimum height of up to four views together. Optional parts passed as null are skipped. Mode
 * only chooses whether the activity is cast to the add screen or the edit screen; both branches do
 * the same steps.
 */
package app.listeners;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

public final class LayoutAnimation extends Animation {
   public final Activity activity;
   public final LinearLayout.LayoutParams params;
   /**
    * offsetX is the top margin reached at the end and offsetY the bottom margin; both start from
    * 0.
    */
   public final int offsetX;
   public final int offsetY;
   public final ViewGroup view;
   /**
    * Optional pair; when sideParams is null its view is left alone. Both side views use the same
    * sideSize.
    */
   public final RelativeLayout.LayoutParams sideParams;
   public final int sideSize;
   public final ViewGroup sideView;
   public final RelativeLayout.LayoutParams sideParams2;
   public final ViewGroup sideView2;
   /**
    * Any of these may be null; the non-null ones all get the same minimum height on each frame.
    */
   public final ViewGroup minView1;
   public final ViewGroup minView2;
   public final ViewGroup minView3;
   public final ViewGroup minView4;
   /**
    * Minimum height reached at time 1; the product with time is cut to an int on every frame.
    */
   public final float minHeight;
   public final int mode;

   @Override
   public final void applyTransformation(final float n, final Transformation transformation) {
      switch (this.mode) {
         // Every mode other than 0 casts the activity to AWordEdit, so an activity of another type
         // throws ClassCastException here.
         default:
            ((AWordEdit)this.activity).getApp().getLayoutSettings();
            // Margins grow linearly from 0: offsetX 40 and offsetY 20 at time 0.5 give top 20 and
            // bottom 10.
            AppSettings.applyMargins(this.params, 0, (int)(this.offsetX * n), 0, (int)(this.offsetY * n));
            this.view.setLayoutParams(this.params);
            if (this.sideParams != null) {
               final RelativeLayout.LayoutParams sideParams = this.sideParams;
               // Width and height get the same value, so the view stays square while it grows;
               // sideSize 48 at time 0.25 gives 12 by 12.
               final int n2 = (int)(this.sideSize * n);
               sideParams.height = n2;
               sideParams.width = n2;
               this.sideView.setLayoutParams(this.sideParams);
            }
            if (this.sideParams2 != null) {
               final RelativeLayout.LayoutParams sideParams2 = this.sideParams2;
               final int n3 = (int)(this.sideSize * n);
               sideParams2.height = n3;
               sideParams2.width = n3;
               this.sideView2.setLayoutParams(this.sideParams2);
            }
            // The shared height is computed only when at least one view will use it; minHeight
            // 100.5 at time 0.5 gives 50.
            if (this.minView1 != null || this.minView2 != null || this.minView3 != null || this.minView4 != null) {
               final int n4 = (int)(this.minHeight * n);
               if (this.minView1 != null) {
                  this.minView1.setMinimumHeight(n4);
               }
               if (this.minView2 != null) {
                  this.minView2.setMinimumHeight(n4);
               }
               if (this.minView3 != null) {
                  this.minView3.setMinimumHeight(n4);
               }
               if (this.minView4 != null) {
                  this.minView4.setMinimumHeight(n4);
                  break;
               }
               break;
            }
            break;
         // Mode 0 repeats the same steps for AWordAdd; only the cast differs, so a change to one
         // branch must be made in the other as well.
         case 0:
            ((AWordAdd)this.activity).getApp().getLayoutSettings();
            AppSettings.applyMargins(this.params, 0, (int)(this.offsetX * n), 0, (int)(this.offsetY * n));
            this.view.setLayoutParams(this.params);
            if (this.sideParams != null) {
               final RelativeLayout.LayoutParams sideParams3 = this.sideParams;
               final int n5 = (int)(this.sideSize * n);
               sideParams3.height = n5;
               sideParams3.width = n5;
               this.sideView.setLayoutParams(this.sideParams);
            }
            if (this.sideParams2 != null) {
               final RelativeLayout.LayoutParams sideParams4 = this.sideParams2;
               final int n6 = (int)(this.sideSize * n);
               sideParams4.height = n6;
               sideParams4.width = n6;
               this.sideView2.setLayoutParams(this.sideParams2);
            }
            if (this.minView1 != null || this.minView2 != null || this.minView3 != null || this.minView4 != null) {
               final int n7 = (int)(this.minHeight * n);
               if (this.minView1 != null) {
                  this.minView1.setMinimumHeight(n7);
               }
               if (this.minView2 != null) {
                  this.minView2.setMinimumHeight(n7);
               }
               if (this.minView3 != null) {
                  this.minView3.setMinimumHeight(n7);
               }
               if (this.minView4 != null) {
                  this.minView4.setMinimumHeight(n7);
                  break;
               }
               break;
            }
            break;
      }
   }

   /**
    * Mode 0 selects the AWordAdd branch; any other value selects the AWordEdit branch.
    */
   public LayoutAnimation(final Activity activity, final LinearLayout.LayoutParams params, final int offsetX, final int offsetY, final ViewGroup view, final RelativeLayout.LayoutParams sideParams, final int sideSize, final ViewGroup sideView, final RelativeLayout.LayoutParams sideParams2, final ViewGroup sideView2, final ViewGroup minView1, final ViewGroup minView2, final ViewGroup minView3, final ViewGroup minView4, final float minHeight, final int mode) {
      this.mode = mode;
      this.activity = activity;
      this.params = params;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.view = view;
      this.sideParams = sideParams;
      this.sideSize = sideSize;
      this.sideView = sideView;
      this.sideParams2 = sideParams2;
      this.sideView2 = sideView2;
      this.minView1 = minView1;
      this.minView2 = minView2;
      this.minView3 = minView3;
      this.minView4 = minView4;
      this.minHeight = minHeight;
   }
}
