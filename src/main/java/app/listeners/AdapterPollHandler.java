/*
 * Polls a grid adapter from a Handler that a Timer drives, and scrolls the grid once the adapter's
 * item count has passed a target. Each message bumps a shared tick counter and records the current
 * list size. The timer stops after more than 20 ticks, or when a message finds the stored count
 * already past the target or no list to read.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;

import com.torrefen.AMain;

import java.util.List;
import java.util.Timer;

public final class AdapterPollHandler extends Handler {
   public final AMain main;
   /**
    * Single-element arrays shared with whoever creates the timer and act as mutable cells; a null
    * in timers[0] means polling has stopped and later messages return at once.
    */
   public final Timer[] timers;
   public final int[] ticks;
   public final int[] lastCounts;
   public final int[] targets;
   public final int mode;

   @Override
   public final void handleMessage(final Message message) {
      final Timer timer = this.timers[0];
      if (timer == null) {
         return;
      }
      final int[] ticks = this.ticks;
      final int n = ticks[0];
      ticks[0] = n + 1;
      // Give up polling after 20 ticks
      if (n > 20) {
         timer.cancel();
         this.timers[0] = null;
      }
      final int[] lastCounts = this.lastCounts;
      // Compares the count stored by the previous message, not the current size. With target 50, a
      // tick that sees 30 items stores 30 and keeps polling. Once a stored 60 is found, the timer
      // is stopped and the grid scrolls.
      if (lastCounts[0] <= this.targets[0] && this.main.gridView.getAdapter() != null) {
         final List data = ((MainListAdapter)this.main.gridView.getAdapter()).items;
         if (data != null) {
            lastCounts[0] = data.size();
            return;
         }
      }
      if (this.timers[0] != null) {
         this.timers[0].cancel();
      }
      this.timers[0] = null;
      // Mode 1 scrolls to the first item; any other mode scrolls to the last recorded item count.
      this.main.gridView.setSelection((this.mode != 1) ? lastCounts[0] : 0);
   }

   public AdapterPollHandler(final AMain main, final Timer[] timers, final int[] ticks, final int[] lastCounts, final int[] targets, final int mode) {
      this.main = main;
      this.timers = timers;
      this.ticks = ticks;
      this.lastCounts = lastCounts;
      this.targets = targets;
      this.mode = mode;
   }
}
