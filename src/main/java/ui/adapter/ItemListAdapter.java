/*
 * Builds list rows for TagSharedSyn items. Each row has a text column holding the word, a count
 * line, a stats row of three icon-and-number pairs and an author line, plus an arrow at the end
 * edge. getView builds and colours this view tree only for a new WordItemView and stores its text
 * and icon views on it. Every row, new or recycled, is then passed to WordItemView.bind with the
 * model at that position. The click listener is called with a null view whenever the last row is
 * requested.
 */
package ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners2.SaveClickListener;
import app.progress.AppComponent;
import app.stream.KeyExtractor;
import app.ui.item.WordItemView;
import model.list.TagSharedSyn;

import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends BaseAdapter {
    public final List items;
    public final Context context;
    public final AppComponent themeProvider;
    /**
     * Receives onClick(null) whenever the last position is requested; a null listener turns this
     * off.
     */
    public View.OnClickListener clickListener;

    public ItemListAdapter(
            final KeyExtractor keyExtractor,
            final Context context,
            final ArrayList items,
            SaveClickListener clickListener,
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

        // Fires before binding, on every request for the last position, so rebinding the same row
        // calls it again.
        if (clickListener != null && position == items.size() - 1) {
            clickListener.onClick(null);
        }

        final TagSharedSyn model;

        // An out-of-range position gives a null model, which is passed to bind as is.
        if (position >= 0 && position < items.size())
            model = (TagSharedSyn) items.get(position);
        else
            model = null;

        final Context context = this.context;

        final AppComponent themeProvider = this.themeProvider;

        // Only a null convertView builds the children; a recycled view is expected to already hold
        // the views set up below.
        final WordItemView v1 =
                convertView == null ? new WordItemView(context) : (WordItemView) convertView;

        if (convertView == null) {
            int itemHeightPadding = AppFlags.itemMinHeight;

            RelativeLayout layout = new RelativeLayout(context);
            themeProvider.layoutSettings();
            // The inner layout gets vertical padding at both top and bottom, while the outer view
            // adds only bottom spacing between rows.
            layout.setPaddingRelative(AppFlags.paddingStart, AppFlags.paddingVertical, AppFlags.paddingEnd, AppFlags.paddingVertical);
            themeProvider.layoutSettings();
            v1.setPaddingRelative(0, 0, 0, AppFlags.itemSpacing);
            v1.setMinimumHeight(itemHeightPadding);
            v1.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout hintRow = new LinearLayout(context);
            v1.hintRow = hintRow;
            hintRow.setOrientation(LinearLayout.HORIZONTAL);
            hintRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            // The arrow is drawn as hintRow's background, and hintRow is added as a spacingLarge
            // square.
            hintRow.setBackgroundResource(AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_right));

            LinearLayout container = new LinearLayout(context);
            v1.container = container;
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_VERTICAL);

            TextView wordText = new TextView(context);
            v1.wordText = wordText;
            wordText.setText(R.string.empty);
            // The word may wrap to two lines before ellipsizing, while the author stays on one
            // line.
            wordText.setMaxLines(2);
            wordText.setEllipsize(TextUtils.TruncateAt.END);

            TextView authorText = new TextView(context);
            v1.authorText = authorText;
            authorText.setText(R.string.empty);
            authorText.setSingleLine();
            authorText.setEllipsize(TextUtils.TruncateAt.END);

            TextView countText = new TextView(context);
            // This fixed colour is replaced by the themed color_2 further down.
            countText.setTextColor(context.getResources().getColor(R.color.color_2));
            v1.countText = countText;
            countText.setMaxLines(1);


            LinearLayout ratingRow = new LinearLayout(context);
            ratingRow.setOrientation(LinearLayout.HORIZONTAL);
            ratingRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            ImageView downloadIcon = new ImageView(context);
            themeProvider.iconSettings();
            downloadIcon.setImageResource(AppSettings.getThemedDrawableId(R.drawable.sh_download));

            TextView ratingText = new TextView(context);
            v1.ratingText = ratingText;
            themeProvider.layoutSettings();
            ratingText.setPaddingRelative(AppFlags.paddingSmall, 0, AppFlags.spacingLarge, 0);

            ImageView likeIcon = new ImageView(context);
            v1.likeIcon = likeIcon;
            themeProvider.iconSettings();
            likeIcon.setImageResource(AppSettings.getThemedDrawableId(R.drawable.sh_like));

            TextView learnedText = new TextView(context);
            v1.learnedText = learnedText;
            themeProvider.layoutSettings();
            learnedText.setPaddingRelative(AppFlags.paddingSmall, 0, AppFlags.spacingLarge, 0);

            ImageView dislikeIcon = new ImageView(context);
            v1.dislikeIcon = dislikeIcon;
            themeProvider.iconSettings();
            dislikeIcon.setImageResource(AppSettings.getThemedDrawableId(R.drawable.sh_dislike));

            TextView repeatText = new TextView(context);
            v1.repeatText = repeatText;
            themeProvider.layoutSettings();
            repeatText.setPaddingRelative(AppFlags.paddingSmall, 0, 0, 0);


            // Icons are square with a side of paddingVertical + paddingEnd, so changing either
            // padding also resizes them.
            int iconSize = AppFlags.paddingVertical + AppFlags.paddingEnd;
            // Each icon is followed by its number text: download with ratingText, like with
            // learnedText, dislike with repeatText; only the last text has no end padding.
            ratingRow.addView(downloadIcon, iconSize, iconSize);
            ratingRow.addView(ratingText);
            ratingRow.addView(likeIcon, iconSize, iconSize);
            ratingRow.addView(learnedText);
            ratingRow.addView(dislikeIcon, iconSize, iconSize);
            ratingRow.addView(repeatText);

            themeProvider.layoutSettings().applyTextSize(15, wordText);
            // The author line uses size 13 while every other text uses 15, so it reads smaller.
            themeProvider.layoutSettings().applyTextSize(13, authorText);
            themeProvider.layoutSettings().applyTextSize(15, countText);
            themeProvider.layoutSettings().applyTextSize(15, ratingText);
            themeProvider.layoutSettings().applyTextSize(15, learnedText);
            themeProvider.layoutSettings().applyTextSize(15, repeatText);

            // Column order from top to bottom is word, count, stats row, author.
            container.addView(wordText, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            container.addView(countText, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            container.addView(ratingRow, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            container.addView(authorText, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


            // The container fills the width and hintRow is added after it, so the arrow is drawn
            // on top of the container's end side.
            layout.addView(container, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            layout.addView(hintRow, AppFlags.spacingLarge, AppFlags.spacingLarge);

            v1.addView(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


            // The rule is added only after addView, because hintRow has no
            // RelativeLayout.LayoutParams until then; -1 is the value of RelativeLayout.TRUE.
            RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) hintRow.getLayoutParams();
            l2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            l2.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            hintRow.setLayoutParams(l2);

            // Text and background colours are applied only when the view is built; this method
            // does not reapply them on rebinding.
            wordText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));

            countText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));

            authorText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_26)));

            ratingText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));

            repeatText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));

            learnedText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));

            layout.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.white2)));

            v1.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
        }

        // bind receives the context, the possibly null model and the theme provider; nothing else
        // in this method changes per row.
        v1.bind(context, model, themeProvider);

        return v1;
    }

}
