/*
 * A header bar for the property screen; its child views and its owning property are plain fields
 * assigned from outside after construction. applyStyle reads the four of them it uses, property,
 * container, titleView and subtitleView, so all four must be set before it runs. It colours the
 * inner container, the bar itself and both text views from themed colour resources.
 */
package app.importer;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppSettings;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

public final class PropertyHeaderLayout extends LinearLayout {
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public RelativeLayout container;
    public TextView titleView;
    public TextView subtitleView;
    public AProperty property;

    public void applyStyle() {
        Context context = this.property;

        container.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.white2));
        setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));

        ViewStyler.applyTextStyle(R.color.color_1, context.getResources(), titleView);
        ViewStyler.applyTextStyle(R.color.color_26, context.getResources(), subtitleView);
    }

    /** The name AccountListAdapter uses for applyStyle. */
    public void applyTheme() {
        applyStyle();
    }

    public PropertyHeaderLayout(Context context) {
        super(context);
    }
}
