/*
 * Shows one selectable language choice, with a highlighted background for the selected item.
 */
package app.listeners;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrefen.AFirstSelectLang;
import com.torrefen.lite.R;

import app.model2.Language;

public final class LangItemView extends LinearLayout {

    public AFirstSelectLang owner;
    public Language language;
    public LinearLayout background;
    public TextView label;

    public final void setLanguage(Language language, boolean selected) {
        this.language = language;
        // The label is cleared before the null check, so a null language leaves a blank row while
        // the background still follows selected.
        this.label.setText(null);
        if (selected) {
            this.background.setBackgroundResource(AppSettings.getThemedDrawableId(R.drawable.s_yellow_3));
        } else {
            this.background.setBackgroundResource(R.drawable.s_stroke_gray_white);
        }
        if (language == null) {
            return;
        }
        this.label.setText(language.getTitle(this.owner));
    }

    public LangItemView(Context context) {
        super(context);
    }

}
