/*
 * LinearLayout that only carries row state: swipe, center and right slot layouts, a label and
 * three flags. ToggleLongClickListener reads its swipeLayout.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;

public final class ItemRowLayout extends LinearLayout {
    public LinearLayout swipeLayout;
    public LinearLayout centerSlot;
    public LinearLayout rightSlot;
    public String label;
    public boolean flagged;
    public boolean checked;
    public boolean hidden;

    public ItemRowLayout(Context context) {
        super(context);
    }
}
