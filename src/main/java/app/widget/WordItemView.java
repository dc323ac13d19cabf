/*
 * List row that shows a language name. The constructor builds an outer LinearLayout with bottom
 * padding over an inner RelativeLayout that holds a single text view, and themes all three.
 * bindItem later fills the text either from the language's native title or from its string
 * resource, resolved through the Activity kept at construction.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.model2.Language;
import app.progress.AppComponent;
import styling.ViewStyler;

import com.torrefen.lite.R;

public final class WordItemView extends LinearLayout {
    public final TextView textView;
    public final Context context;

    public WordItemView(Activity parent, AppComponent c) {
        super(parent);
        this.context = parent;
        setMinimumHeight(AppFlags.rowHeight);

        RelativeLayout relativeLayout = new RelativeLayout(parent);
        // bottom padding lets this view's background show as a divider
        setPaddingRelative(0, 0, 0, AppFlags.dividerSize);

        TextView textView = new TextView(parent);
        this.textView = textView;
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The large vertical padding together with the rowHeight minimum keeps single-line rows
        // tall and their text centered.
        textView.setPaddingRelative(AppFlags.spacingM, AppFlags.spacingXl, AppFlags.spacingM, AppFlags.spacingXl);
        textView.setMinimumHeight(AppFlags.rowHeight);
        relativeLayout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        c.settings().applyTextSize(15, textView);

        relativeLayout.setBackgroundColor(AppSettings.getThemedColorValue(parent, R.color.white2));
        setBackgroundColor(parent.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));

        ViewStyler.applyTextColor(R.color.color_1, parent.getResources(), this.textView);
    }

    /**
     * A null item clears the text. With isSystemLanguage true, a non-empty nativeTitle is shown,
     * and an empty one falls back to titleRes. nativeTitle is read for length only when
     * isSystemLanguage is true, so it must be non-null in that case. For example, false with any
     * nativeTitle always shows the titleRes string.
     */
    public final void bindItem(Language item, boolean isSystemLanguage) {
        TextView textView = this.textView;
        if (item != null) {
            String string = item.nativeTitle;
            if (isSystemLanguage && string.length() > 0) {
                textView.setText(string);
            } else {
                textView.setText(context.getString(item.titleRes));
            }
        } else {
            textView.setText(null);
        }
    }
}
