/*
 * Builds a tag chip on a green background with minimum chip size. A text layer fills the chip and
 * forwards clicks to readButton when one is given. Unread chips also get an end-aligned delete
 * area, chipHeight wide, that forwards clicks to editButton, and the text is kept clear of that
 * area by an end margin. Read chips use a different text color, have no delete area and no margin,
 * and get extra end padding.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners.ForwardClickListener;
import app.progress.AppComponent;

import com.torrefen.lite.R;

public final class TagChipView extends FrameLayout {
    public TagChipView(Context context, String text, boolean isRead, Button readButton, Button editButton, AppComponent c) {
        super(context);

        setBackgroundResource(R.drawable.s_green);
        setMinimumHeight(AppFlags.chipHeight);
        setMinimumWidth(AppFlags.chipWidth);

        LinearLayout layout1 = new LinearLayout(context);
        layout1.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        if (readButton != null) {
            layout1.setOnClickListener(new ForwardClickListener(readButton, 3));
        }

        TextView textView = new TextView(context);
        textView.setTextColor(AppSettings.getThemedColorValue(context, isRead ? R.color.color_3 : R.color.white1));
        textView.setText(text);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Single line with end ellipsis, so a long tag truncates instead of growing the chip's
        // height.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout layout2;
        LinearLayout ourView;

        // The delete area exists only for unread chips, and both locals stay null otherwise so
        // later steps can skip it.
        if (!isRead) {
            layout2 = new LinearLayout(context);
            layout2.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            if (editButton != null) {
                layout2.setOnClickListener(new ForwardClickListener(editButton, 4));
            }

            ourView = new LinearLayout(context);
            ourView.setBackgroundResource(R.drawable.ic_menu_delete);
            ourView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            layout2.addView(ourView, AppFlags.iconSize, AppFlags.iconSize);
        } else {
            layout2 = null;
            ourView = null;
        }

        layout1.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(layout1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (layout2 != null) {
            // Added after layout1, so the FrameLayout draws the delete area on top and it receives
            // touches in its region before the text layer.
            addView(layout2, AppFlags.chipHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        c.settings().applyTextSize(16, textView);

        textView.setPaddingRelative(0, 0, 0, AppFlags.spacingS);

        // Read chips get spacingXs more end padding to make up for the missing delete area.
        setPaddingRelative(AppFlags.spacingL, AppFlags.spacingXs, AppFlags.spacingM + (isRead ? AppFlags.spacingXs : 0), AppFlags.spacingXs);
        // Gravity can only be set after addView has created the area's FrameLayout params; it pins
        // the area to the end, vertically centered.
        if (layout2 != null) {
            ((FrameLayout.LayoutParams) layout2.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        // keep the text clear of the delete area
        c.settings().applyMargins((FrameLayout.LayoutParams) layout1.getLayoutParams(), 0, 0, isRead ? 0 : AppFlags.iconSize, 0);
    }
}
