/*
 * Plain LinearLayout that carries an inner content layout and an expanded flag and adds no
 * behaviour.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;

public final class CollapsibleLayout extends LinearLayout {
    public LinearLayout contentLayout;
    public boolean expanded;

    public CollapsibleLayout(Context context) {
        super(context);
    }
}
