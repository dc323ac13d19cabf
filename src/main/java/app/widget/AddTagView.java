/*
 * Builds a fixed row that shows a centered add-tag label and holds no state after construction.
 * The outer LinearLayout has the row minimum height and holds a RelativeLayout that fills it, and
 * the label fills the RelativeLayout. The inner layout and the outer view get different themed
 * background colors, so the outer color only shows in the bottom padding strip.
 */
package app.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.progress.AppComponent;

import com.torrefen.lite.R;

public final class AddTagView extends LinearLayout {
    public AddTagView(Context context, AppComponent c) {
        super(context);
        super.setMinimumHeight(AppFlags.rowHeight);

        RelativeLayout relativeLayout = new RelativeLayout(context);

        // bottom padding lets this view's background show as a divider
        setPaddingRelative(0, 0, 0, AppFlags.dividerSize);

        TextView textView = new TextView(context);
        textView.setTextColor(c.theme().getThemedColor(context, R.color.color_4));
        textView.setText(R.string.add_tag);
        textView.setGravity(Gravity.CENTER);
        relativeLayout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((RelativeLayout.LayoutParams) textView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Sized in scaled pixels, so the label follows the user's font-scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        relativeLayout.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.white2)));

        setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
    }
}
