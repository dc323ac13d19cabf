/*
 * Selected-words header made of a title and a selected-count line. The constructor only calls
 * super, so header, titleView and selectedCountView must be assigned from outside before
 * applyTheme or setSelectedCount run, or those calls throw.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppSettings;
import app.progress.AppComponent;

import com.torrefen.lite.R;

public final class SelectedWordsView extends LinearLayout {
    public RelativeLayout header;
    public TextView titleView;
    public TextView selectedCountView;
    public LinearLayout footer;
    public int mode;
    public SelectedWordsView(Context context) {
        super(context);
    }
    public final void applyTheme(Context context) {
        TextView titleView = this.titleView;
        titleView.setTextColor(AppSettings.getThemedColorValue(context, R.color.color_1));
        RelativeLayout header = this.header;
        header.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.white2)));
        setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
    }

    /**
     * A null count gives the selected_words label followed by ": " and nothing after it; a count
     * of 12 gives the label, ": " and provider's formatting of 12.
     */
    public final void setSelectedCount(Context context, Integer countInt, AppComponent provider) {
        String formattedCount = "";
        if (countInt != null) {
            formattedCount = provider.settings().formatInteger(countInt);
        }
        selectedCountView.setText(context.getResources().getString(R.string.selected_words) + ": " + formattedCount);
    }
}
