/*
 * Opens one of a ChapterPanel's two spinners as if it were tapped: mode 0 opens the first, mode 1
 * the second, and any other mode does nothing.
 */
package app.importer;

import android.view.View;

public final class ClickDelegateListener implements View.OnClickListener {
    public final int mode;
    public final ChapterPanel holder;

    public ClickDelegateListener(ChapterPanel holder, int mode) {
        this.mode = mode;

        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        int mode = this.mode;
        ChapterPanel holder = this.holder;
        switch(mode) {
            case 0:
                holder.firstSpinner.performClick();
                return;
            case 1:
                holder.secondSpinner.performClick();
        }

    }
}
