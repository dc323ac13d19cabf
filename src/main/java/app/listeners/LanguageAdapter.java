/*
 * List adapter for the language picker. It sizes itself from the activity's languages list and
 * builds each row once as a LangItemView with a name label and a start-aligned marker box;
 * recycled rows are only rebound. A row's selected state comes from comparing the language id with
 * activity.selectedLanguage.id.
 */
package app.listeners;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model2.Language;
import com.torrefen.AFirstSelectLang;
import com.torrefen.lite.R;

public final class LanguageAdapter extends BaseAdapter {
    public final AFirstSelectLang activity;
    /**
     * Serves as the Context for creating row views, while activity supplies the data and helpers;
     * both have the same activity type.
     */
    public final AFirstSelectLang context;

    public LanguageAdapter(AFirstSelectLang activity, AFirstSelectLang context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.languages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LangItemView languageView;
        AFirstSelectLang activity = this.activity;
        Language language = null;

        // A position outside the list leaves language null, and that row is then bound with
        // selected set to false.
        if (position >= 0 && position < activity.languages.size())
            language = (Language) activity.languages.get(position);
        // Only a null convertView builds a new row; a recycled view is cast to LangItemView
        // without any check.
        if (convertView == null) {
            AFirstSelectLang context = this.context;
            languageView = new LangItemView(context);
            languageView.owner = context;
            RelativeLayout contentLayout = new RelativeLayout(context);
            int itemSpacing = AFirstSelectLang.ITEM_SPACING;
            languageView.setPaddingRelative(0, 0, 0, AppFlags.rowBottomPadding);
            languageView.setMinimumHeight(AppFlags.rowInset);

            LinearLayout markerLayout = new LinearLayout(context);
            languageView.background = markerLayout;
            markerLayout.setOrientation(LinearLayout.HORIZONTAL);
            markerLayout.setBackgroundResource(R.drawable.n_s_stroke_white);
            TextView nameView = new TextView(context);
            languageView.label = nameView;
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            nameView.setTextColor(languageView.getResources().getColor(R.color.color_1));
            contentLayout.addView(nameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int markerSize = AppFlags.markerSize;
            contentLayout.addView(markerLayout, markerSize, markerSize);
            languageView.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Integer textSize = 18;
            activity.getAppHelper().getSettings().applyTextSize(textSize, nameView);

            // The layout params are read only after addView, because adding with a width and
            // height gives the children RelativeLayout.LayoutParams, which the casts and addRule
            // calls below rely on.
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            nameView.setLayoutParams(nameParams);
            RelativeLayout.LayoutParams markerParams = (RelativeLayout.LayoutParams) markerLayout.getLayoutParams();
            markerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            markerParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            markerLayout.setLayoutParams(markerParams);
            // The name's start padding of rowInset keeps its text clear of the marker, which sits
            // at the start edge with a textPadding margin.
            nameView.setPaddingRelative(AppFlags.rowInset, 0, AppFlags.textPadding, 0);
            activity.getAppHelper().getSettings().applyMargins(markerParams, AppFlags.textPadding, 0, 0, 0);
            // This themed colour replaces the plain colour set when the label was created.
            nameView.setTextColor(AppSettings.getThemedColor(context, R.color.color_1));
            contentLayout.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.white2)));
            languageView.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));

        } else languageView = (LangItemView) convertView;

        // Selected is true only for a non-null language whose id equals the selected language's
        // id: ids 3 and 3 give true, and a null language gives false without reading
        // selectedLanguage.
        boolean b = language != null;
        if (b && language.id == activity.selectedLanguage.id) b = true;
        else b = false;
        languageView.setLanguage(language, b);
        return languageView;
    }
}
