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
    public LinearLayout selectedMainPanel;
    public LinearLayout contentPanel;
    public RelativeLayout relativeButtonPanel;
    public TextView titleTextView;
    public TextView noteTextView;
    public AProperty context;

    /**
     * Colours are resolved through the owning AProperty, so the context field must be set before
     * this runs; the button panel and the whole header both use themed colours.
     */
    public void applyStyle() {
        // The local shadows the field and is the activity used as a Context.
        Context context = this.context;

        relativeButtonPanel.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.white2));
        setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));

        ViewStyler.applyTextStyle(R.color.color_1, context.getResources(), titleTextView);
        ViewStyler.applyTextStyle(R.color.color_26, context.getResources(), noteTextView);
    }

    public PropertyHeaderLayout(Context context) {
        super(context);
    }
}
