package common;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

import java.util.ArrayList;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.model2.Language;
import app.progress.AppComponent;

/**
 * The app-language list of the settings screen (menu entry 1). One row per entry of languages;
 * the row of the current app language is marked. A click goes to ItemClickHandler2 type 2.
 */
public final class LanguageAdapter extends BaseAdapter {
    public AProperty activity;
    public AppComponent component;
    public ArrayList languages;

    @Override
    public int getCount() {
        return languages != null ? languages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return languages != null && position >= 0 && position < languages.size() ? languages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Language language = (Language) getItem(position);
        LinearLayout row;
        TextView nameView;
        LinearLayout markerLayout;
        if (convertView == null) {
            row = new LinearLayout(activity);
            row.setPaddingRelative(0, 0, 0, AppFlags.rowBottomPadding);
            row.setMinimumHeight(AppFlags.rowInset);
            RelativeLayout contentLayout = new RelativeLayout(activity);
            markerLayout = new LinearLayout(activity);
            markerLayout.setOrientation(LinearLayout.HORIZONTAL);
            nameView = new TextView(activity);
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.addView(nameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(markerLayout, AppFlags.markerSize, AppFlags.markerSize);
            row.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            component.getSettings().applyTextSize(18, nameView);

            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            nameView.setLayoutParams(nameParams);
            RelativeLayout.LayoutParams markerParams = (RelativeLayout.LayoutParams) markerLayout.getLayoutParams();
            markerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            markerParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            markerParams.setMarginStart(AppFlags.textPadding);
            markerLayout.setLayoutParams(markerParams);
            nameView.setPaddingRelative(AppFlags.rowInset, 0, AppFlags.textPadding, 0);
            nameView.setTextColor(AppSettings.getThemedColor(activity, R.color.color_1));
            contentLayout.setBackgroundColor(activity.getResources().getColor(AppSettings.getThemedColorId(R.color.white2)));
            row.setBackgroundColor(activity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
            row.setTag(new Object[]{nameView, markerLayout});
        } else {
            row = (LinearLayout) convertView;
        }
        Object[] views = (Object[]) row.getTag();
        nameView = (TextView) views[0];
        markerLayout = (LinearLayout) views[1];

        Language current = component.getSettings().getLanguageEnum(activity);
        boolean selected = language != null && current != null && language.id == current.id;
        markerLayout.setBackgroundResource(selected ? AppSettings.getThemedDrawableId(R.drawable.s_yellow_5) : R.drawable.s_stroke_gray_white);
        nameView.setText(language != null ? language.getTitle(activity) : null);
        return row;
    }
}
