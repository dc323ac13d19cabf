/*
 * Builds list rows for WordShortSyn items. Each row has a checkbox at the start, a title and
 * subtitle in the middle, and an icon at the end that shows only when the item's hasInDb is true.
 * getView builds the view tree once per new CompactItemView and stores its parts on that view. On
 * every call, for new and recycled rows alike, it then rebinds the title, subtitle, end icon and
 * checkbox from the model at that position. Checked state lives in selectedPositions, keyed by row
 * position.
 */
package ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners.MultiClickListener;
import app.progress.AppComponent;
import app.stream.KeyExtractor;
import app.ui.item.CompactItemView;
import model.list.WordShortSyn;

import androidcompat.StringUtils;

import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import styling.ViewStyler;

public final class CheckableItemListAdapter extends BaseAdapter {
    /**
     * Holds boxed row positions, not items, so a check stays on an index and applies to whatever
     * item sits there after the list changes.
     */
    public final HashSet selectedPositions = new HashSet();
    public final List items;
    public final Context context;
    public final AppComponent themeProvider;
    /**
     * Receives onClick(null) whenever the last row is requested; a null listener turns this off.
     */
    public View.OnClickListener clickListener;

    public CheckableItemListAdapter(
            final KeyExtractor keyExtractor,
            final Context context,
            final ArrayList items,
            MultiClickListener clickListener,
            AppComponent themeProvider
    ) {
        this.context = context;
        this.themeProvider = themeProvider;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        boolean showTagCode = AppFlags.showTagCode;

        // Runs before binding, on every request for the last position, including repeated rebinds
        // of the same row, so the listener can be called many times.
        if (clickListener != null && position == items.size() - 1) {
            clickListener.onClick(null);
        }

        final WordShortSyn model;

        // An out-of-range position gives a null model; that row keeps empty texts, a hidden end
        // icon and only its checkbox.
        if (position >= 0 && position < items.size())
            model = (WordShortSyn) items.get(position);
        else
            model = null;

        final Context context = this.context;

        final AppComponent themeProvider = this.themeProvider;

        // A recycled view is expected to be a CompactItemView made here, with its rows and texts
        // already attached; only a null convertView builds the children below.
        final CompactItemView v1 =
                convertView == null ? new CompactItemView(context) : (CompactItemView) convertView;

        if (convertView == null) {

            // Compact rows use compactItemHeight as the minimum height of both the row and the
            // text column.
            int itemHeightPadding = AppFlags.compactItemHeight;

            RelativeLayout layout = new RelativeLayout(context);
            themeProvider.layoutSettings();
            v1.setPaddingRelative(0, 0, 0, AppFlags.itemSpacing);
            v1.setMinimumHeight(itemHeightPadding);


            // firstRow draws the checkbox through its background, secondRow draws the end icon the
            // same way, and thirdRow holds the two text lines.
            LinearLayout firstRow = new LinearLayout(context);
            v1.firstRow = firstRow;
            firstRow.setOrientation(LinearLayout.VERTICAL);
            firstRow.setBackgroundResource(R.drawable.ic_menu_checkbox);

            LinearLayout secondRow = new LinearLayout(context);
            v1.secondRow = secondRow;
            secondRow.setOrientation(LinearLayout.VERTICAL);
            // INVISIBLE rather than GONE keeps secondRow's space in the layout while hidden.
            secondRow.setVisibility(View.INVISIBLE);

            LinearLayout thirdRow = new LinearLayout(context);
            v1.thirdRow = thirdRow;
            thirdRow.setOrientation(LinearLayout.VERTICAL);

            thirdRow.setMinimumHeight(itemHeightPadding);


            TextView titleText = new TextView(context);
            v1.titleText = titleText;
            titleText.setMaxLines(1);
            titleText.setEllipsize(TextUtils.TruncateAt.END);

            TextView subtitleText = new TextView(context);
            v1.subtitleText = subtitleText;
            subtitleText.setSingleLine();
            subtitleText.setEllipsize(TextUtils.TruncateAt.END);

            thirdRow.addView(titleText, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            thirdRow.addView(subtitleText, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            int iconSize = AppFlags.checkboxSize;

            // addView on a RelativeLayout attaches RelativeLayout.LayoutParams, which the casts
            // below rely on; the rules can only be added once the children are attached.
            layout.addView(firstRow, iconSize, iconSize);
            layout.addView(thirdRow, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(secondRow,  iconSize, iconSize);

            v1.addView(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


            RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) thirdRow.getLayoutParams();
            // -1 is the value of RelativeLayout.TRUE, so both forms turn a rule on.
            l2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            l2.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            thirdRow.setLayoutParams(l2);

            RelativeLayout.LayoutParams l3 = (RelativeLayout.LayoutParams) firstRow.getLayoutParams();
            l3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            l3.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            firstRow.setLayoutParams(l3);

            // secondRow is pinned to the end edge, while firstRow and thirdRow both sit at the
            // start and overlap; thirdRow's padding keeps its text off the checkbox.
            RelativeLayout.LayoutParams l4 = (RelativeLayout.LayoutParams) secondRow.getLayoutParams();
            l4.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            l4.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            secondRow.setLayoutParams(l4);

            themeProvider.layoutSettings().applyTextSize(15, titleText);
            themeProvider.layoutSettings().applyTextSize(15, subtitleText);


            themeProvider.layoutSettings();
            layout.setPaddingRelative(AppFlags.compactPaddingStart, 0, AppFlags.paddingSmall, 0);
            layout.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.white2));

            // Colours and text sizes are applied only when the view is built, not on rebinding.
            v1.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));

            titleText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));

            ViewStyler.setColorFromColorId(R.color.color_2, context.getResources(), subtitleText);
        }

        v1.model = model;

        // Clearing first stops a recycled row from keeping the previous item's text when the model
        // is null.
        v1.titleText.setText(null);
        v1.subtitleText.setText(null);

        String label = null;

        // hasInDb is a Boolean that may be null, and null counts as not selected.
        final boolean selected =
                model != null && model.hasInDb != null && model.hasInDb;

        v1.secondRow.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (selected) v1.secondRow.setBackgroundResource(R.drawable.ic_menu_checkbox_2);

        themeProvider.layoutSettings();
        // The start padding leaves room beside the checkbox; the end padding grows by checkboxSize
        // when the end icon shows, so the text does not run under it.
        v1.thirdRow.setPaddingRelative(AppFlags.itemMinHeight, 0, selected ? AppFlags.checkboxSize + AppFlags.paddingSmall : AppFlags.paddingSmall, 0);

        if (model != null) {

            String tagLabel = null;

            // The tag is shown only when the flag is on and the trimmed code is non-empty;
            // otherwise the untrimmed name is set directly.
            if (AppFlags.showTagCode) {
                tagLabel = model.tagCode == null ? null : model.tagCode.trim();
            }

            String wordName = null;

            if (tagLabel == null || tagLabel.length() == 0) {
                v1.titleText.setText(model.name);
            } else {

                // The name is trimmed so that its length marks where it ends in concat; the colour
                // span covers everything after it, so a trimmed name "run" starts the span at
                // index 3.
                wordName = model.name == null ? "" : model.name.trim();

                String concat = StringUtils.concat(wordName, ViewStyler.wrap(" [", tagLabel, "]"));

                SpannableString spannable = new SpannableString(concat);
                spannable.setSpan(new ForegroundColorSpan(AppSettings.getThemedColorValue(context, R.color.color_24)), wordName.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                v1.titleText.setText(spannable);

            }

            // Both labels are trimmed to null. When both exist they are joined as "label, alt", a
            // single one is used alone, and when neither exists the label is empty.
            label = themeProvider.textSettings().trimToNull(model.tagLabel);

            String labelAlt = themeProvider.textSettings().trimToNull(model.tagLabelAlt);

            if (labelAlt != null) {
                if (label == null) label = labelAlt;
                else
                    label = StringUtils.concat(label, ", ", labelAlt);
            }

            if (label == null) label = "";

            // replaceAll takes a regex, but "#" has no special meaning in one; "a#b" becomes "a,
            // b".
            label = label.replaceAll("#", ", ");

            // The icon is drawn by an ImageSpan over one character of the label. In RTL locales a
            // space is appended and the span covers the last character; otherwise the span covers
            // the first character.
            if (model.inEnglish != null && model.inEnglish && AppFlags.showGalleryIcon) {

                themeProvider.layoutSettings();
                if (AppSettings.isRtlLocale()) label = StringUtils.concat(label, " ");
                else
                    label = com.google.android.gms.ads.identifier.a_2.n(" ", label);

                String phonetic = label.toString();

                SpannableStringBuilder ssb = new SpannableStringBuilder(phonetic);

                // Load a Drawable resource
                Resources resources = context.getResources();
                themeProvider.iconSettings();
                // The drawable's bounds are set to a square of the subtitle's line height, so the
                // icon matches one line of text.
                Drawable drawable = resources.getDrawable(AppSettings.getThemedDrawableId(R.drawable.ic_menu_galery_1));

                // Line height of the subtitle
                int lineHeight = v1.subtitleText.getLineHeight();

                // Set bounds for drawable
                drawable.setBounds(0, 0, lineHeight, lineHeight);

                // Add image span with drawable and bounds
                int iconStart = AppSettings.isRtlLocale() ? ssb.length() - 1 : 0;
                // The ImageSpan replaces the character at iconStart with the drawable.
                ssb.setSpan(new ImageSpan(drawable), iconStart, iconStart + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                v1.subtitleText.setText(ssb);

            } else
                v1.subtitleText.setText(label);
        }


        // Checked state comes from selectedPositions, not from the model, so it follows the
        // position across rebinds.
        final boolean checked = selectedPositions.contains(position);

        themeProvider.iconSettings();
        // The checkbox background is set on every bind, so a recycled view never keeps another
        // row's checked state.
        v1.firstRow.setBackgroundResource(AppSettings.getThemedDrawableId(checked ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));

        return v1;
    }

}
