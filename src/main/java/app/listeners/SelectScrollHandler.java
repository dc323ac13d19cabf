package app.listeners;

import android.os.Handler;
import android.os.Message;

import com.torrefen.AWordSelect;

import java.util.List;
import java.util.Timer;

/**
 * Handler fed by a timer. The single-element arrays are shared cells, written both here and by the
 * code holding the same arrays.
 */
public final class SelectScrollHandler extends Handler {

    public final GridScrollTask state;
    public final Timer[] timers;
    public final int[] ticks;
    public final int[] targetIndex;

    public SelectScrollHandler(GridScrollTask state, Timer[] timers, int[] ticks, int[] targetIndex) {
        this.state = state;
        this.timers = timers;
        this.ticks = ticks;
        this.targetIndex = targetIndex;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null timer means an earlier message already finished, so messages still queued are
        // ignored.
        Timer timer = timers[0];
        if (timer == null) {
            return;
        }
        // Post-increment: counting from 0, the message that reads 21 increments and then cancels.
        // That is the 22nd message.
        if (ticks[0]++ > 20) {
            timer.cancel();
            timers[0] = null;
        }
        int target = targetIndex[0];
        // While the target lies within the known range, take the current list size and wait for the next tick.
        if (target <= state.knownSize[0] && state.host.gridView.getAdapter() != null) {
            WordSelectAdapter adapter = (WordSelectAdapter) state.host.gridView.getAdapter();
            List results = adapter.items;
            if (results != null) {
                targetIndex[0] = results.size();
                return;
            }
        }
        // Once the wait ends, the timer is cancelled and cleared before the selection is made.
        Timer expired = timers[0];
        if (expired != null) {
            expired.cancel();
        }
        timers[0] = null;

        // When the sort mode is 1, the list goes to the top instead of the stored index.
        if (state.sortMode != 1) {
            target = targetIndex[0];
        } else {
            target = 0;
        }

        state.host.gridView.setSelection(target);
    }
}
