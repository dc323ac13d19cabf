/*
 * Handles the done button of the word-adding screen. It acts only when canFinish is set and the
 * activity is resumed, finishing the activity unless it was opened from external text. In both
 * cases it then posts DelayedTask mode 12 to run 100 ms later.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.torrefen.AWordAdd;

import java.util.ArrayList;
import java.util.List;

public final class WordAddDoneListener implements View.OnClickListener {
    public final AWordAdd wordAdd;
    public final boolean canFinish;
    public final List items;

     public WordAddDoneListener(AWordAdd wordAdd, boolean canFinish, ArrayList items) {
         this.wordAdd = wordAdd;
         this.canFinish = canFinish;
         this.items = items;
     }

    @Override
    public final void onClick(View v) {
        if (this.canFinish) {
            if (this.wordAdd.resumed) {
                if (!this.wordAdd.fromExternalText) {
                    this.wordAdd.finish();
                }
                new Handler().postDelayed(new DelayedTask(this, 12), 100L);
            }
        }
    }
}
