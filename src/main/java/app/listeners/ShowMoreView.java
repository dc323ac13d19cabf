/*
 * Builds a "show more" row: a RelativeLayout that fills this LinearLayout and holds an upper-cased
 * label. The label is vertically centred and start-aligned, inset by the row height plus a margin.
 * Its text size and link colour come from the word package's settings and resources, and the inner
 * and outer layouts get different themed background colours. The context-only constructor adds
 * none of these children.
 */
package app.listeners;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import styling.ViewStyler;

import com.torrefen.AWordPackage;
import com.torrefen.lite.R;

public final class ShowMoreView extends LinearLayout {
    public ShowMoreView(final AWordPackage wordPackage, Context context) {
        super(context);
        final int height = AppFlags.showMoreHeight;
        RelativeLayout layout = new RelativeLayout(context);
        final int verticalPadding = AWordPackage.ZERO;
        setPaddingRelative(0, 0, 0, AppFlags.spacing);
        setMinimumHeight(height);
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.show_more).toUpperCase());
        layout.addView(textView);
        // -1 is MATCH_PARENT for both width and height.
        this.addView(layout, -1, -1);
        // The cast works only because the TextView was already added to the RelativeLayout, which
        // gave it RelativeLayout.LayoutParams. Reading the params before addView would return
        // null.
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) textView.getLayoutParams());
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
        params.setMarginStart(AppFlags.showMoreHeight + AppFlags.showMoreMargin);
        textView.setLayoutParams(params);
        layout.setPaddingRelative(0, AppFlags.showMorePadding, 0, AppFlags.showMorePadding);
        // The label size passed to the settings is 15.
        Integer size = 0x0000000F;
        wordPackage.getHelper().getSettings().applyTextSize(size, textView);
        layout.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.white2)));
        this.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
        ViewStyler.applyLinkColor(R.color.link, wordPackage.getResources(), textView);
    }

    public ShowMoreView(Context context) {
        super(context);
    }
}
