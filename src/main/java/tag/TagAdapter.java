/*
 * Two view types let the grid recycle the add row and the tag cards separately: position 0 is
 * always the add row and position n is tags[n-1]. getView reuses a convertView of the right class
 * or builds a new one, binds the tag with whatever counts holds for its id, and marks it selected
 * when ATags' selectedTags contains its name. createCard builds the card's view tree in code and
 * stores its pieces on the card for binding.
 */
package tag;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.model2.Dictionary;
import app.progress.AppComponent;
import app.widget.AddTagView;
import app.widget.StatsCardView;

import com.torrefen.tag.ATags;
import com.torrefen.lite.R;

import java.util.HashMap;
import java.util.List;

/**
 * ATags' tag grid: row 0 is the "add tag" row (AddTagView), every other row a StatsCardView for one
 * tag of the list (may be null: then only the add row). The word count and the average learned
 * percent of each tag come later: WordTask kind 7 puts them into counts (tag id to {count,
 * percent}) and rebinds the cards on screen; cards bound before that show the label alone.
 */
public final class TagAdapter extends BaseAdapter {
    public final ATags activity;
    public final List tags;
    /** Tag id to {word count, average percent}, filled by WordTask kind 7. */
    public HashMap counts;

    public TagAdapter(ATags activity, List tags) {
        this.activity = activity;
        this.tags = tags;
        // Starts empty rather than null, so lookups made before WordTask fills it simply miss.
        this.counts = new HashMap();
    }

    @Override
    public int getCount() {
        // One more than the tag count for the add row; a null list gives 1, so the add row always
        // shows.
        return 1 + (tags != null ? tags.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Position 0 and anything past the list give null instead of throwing; with 3 tags,
        // positions 1 to 3 map to indexes 0 to 2.
        if (position < 1 || tags == null || position > tags.size()) {
            return null;
        }
        return tags.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row, not a tag.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 0 and 1, which the framework needs to stay below this
        // count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppComponent component = activity.getAppContainer();
        if (position == 0) {
            // The type split normally hands row 0 an AddTagView back; the check still guards
            // against any other view.
            if (convertView instanceof AddTagView) {
                return convertView;
            }
            return new AddTagView(activity, component);
        }
        // A recycled card keeps its built view tree, so only bind and updateSelection refresh it.
        StatsCardView card = convertView instanceof StatsCardView ? (StatsCardView) convertView : createCard(activity, component);
        Dictionary tag = (Dictionary) getItem(position);
        Integer[] values = tag != null && counts != null ? (Integer[]) counts.get(tag.id) : null;
        // Example: {12, 75} gives count 12 and percent 75; no entry, or an array shorter than two,
        // gives null for both.
        Integer count = values != null && values.length >= 2 ? values[0] : null;
        Integer percent = values != null && values.length >= 2 ? values[1] : null;
        card.bind(tag, count, percent, component);
        // Tags chosen before (by name, as ATags keeps them) are shown selected.
        card.updateSelection(tag != null && tag.dictName != null && activity.selectedTags != null
                && activity.selectedTags.contains(tag.dictName));
        return card;
    }

    /**
     * An empty card: the tag name and the word count on the start side, the learned-percent circle
     * (hidden until there is a percent) on the end side, over the divider colour like the word rows.
     */
    public static StatsCardView createCard(Context context, AppComponent component) {
        StatsCardView card = new StatsCardView(context);
        // The card keeps context, root, container and its text views in fields, so StatsCardView
        // reaches them without looking views up.
        card.context = context;
        card.setOrientation(LinearLayout.VERTICAL);
        card.setMinimumHeight(AppFlags.rowHeight);
        // The bottom padding lets the card's own background show as the divider.
        card.setPaddingRelative(0, 0, 0, AppFlags.dividerSize);
        // This colour (color_10) shows only in the bottom padding, since root covers the rest with
        // white2.
        card.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));

        RelativeLayout root = new RelativeLayout(context);
        root.setMinimumHeight(AppFlags.rowHeight);
        root.setPaddingRelative(AppFlags.startPadding, AppFlags.defaultPadding, AppFlags.defaultPadding, AppFlags.defaultPadding);
        // Here the colour comes from getThemedColorValue with the context, while the card's colour
        // went through its Resources.
        root.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.white2));
        card.root = root;

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Row height less root's top and bottom padding, so the text block fills at least the
        // padded area.
        container.setMinimumHeight(AppFlags.rowHeight - 2 * AppFlags.defaultPadding);
        // Keeps the text clear of the percent circle at the end.
        container.setPaddingRelative(0, 0, AppFlags.rowHeight, 0);
        card.container = container;

        TextView titleView = new TextView(context);
        titleView.setTextColor(AppSettings.getThemedColorValue(context, R.color.color_1));
        // component.settings() gives the size helper: 18 for the tag name, 15 for the count line
        // and the badge.
        component.settings().applyTextSize(18, titleView);
        card.titleView = titleView;

        TextView subtitleView = new TextView(context);
        subtitleView.setTextColor(AppSettings.getThemedColorValue(context, R.color.color_2));
        component.settings().applyTextSize(15, subtitleView);
        card.subtitleView = subtitleView;

        container.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(subtitleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout badgeContainer = new LinearLayout(context);
        badgeContainer.setGravity(Gravity.CENTER);
        // Hidden and transparent, so the first percent fades it in (StatsCardView.bind).
        badgeContainer.setVisibility(View.GONE);
        badgeContainer.setAlpha(0);
        card.badgeContainer = badgeContainer;

        TextView badgeView = new TextView(context);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextColor(AppSettings.getThemedColorValue(context, R.color.color_2));
        component.settings().applyTextSize(15, badgeView);
        card.badgeView = badgeView;
        // Both sides are the icon size plus the circle's extra, so the badge is square.
        int badgeSize = AppFlags.iconSize + AppFlags.scoreCircleExtra;
        badgeContainer.addView(badgeView, badgeSize, badgeSize);

        root.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // container takes the full width, so its end padding is what keeps its text out from under
        // the badge.
        root.addView(badgeContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The RelativeLayout params exist only once the views were added.
        ((RelativeLayout.LayoutParams) container.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) badgeContainer.getLayoutParams();
        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

        // root is the card's only child, so the vertical card holds just this one row above its
        // padding.
        card.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return card;
    }
}
