/*
 * Card view for one dictionary. bind fills the title, builds a subtitle with the word count and an
 * optional cloud icon, and sets a progress badge whose background steps in 5-point buckets. It
 * also rebuilds an optional row of three counters. The constructor only calls super, so context
 * and the child view fields must be assigned from outside before bind, updateSelection or
 * buildSubtitle. RefreshAnimationListener also calls buildSubtitle to replace the subtitle. getTag
 * and isSelected report the bound item and the selection flag.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.model2.Dictionary;
import app.progress.AppComponent;
import styling.ViewStyler;

import com.torrefen.lite.R;

public final class StatsCardView extends LinearLayout {
    /**
     * Last item passed to bind, null when bound with null; getTag returns it in place of any tag
     * set through setTag.
     */
    public Dictionary word;
    /**
     * Written only by updateSelection and read back by the isSelected override.
     */
    public boolean selected;
    public RelativeLayout root;
    public TextView titleView;
    public TextView subtitleView;
    public TextView badgeView;
    /**
     * Counters row added by the latest bind with a flagged item; kept so the next bind can take it
     * out of container first.
     */
    public LinearLayout statsRow;
    public LinearLayout container;
    public LinearLayout badgeContainer;
    /**
     * Used for string and color lookups and for loading the cloud drawable.
     */
    public Context context;

    public StatsCardView(Context context) {
        super(context);
    }

    /**
     * Title and subtitle are cleared first, so a null item leaves them blank, but then the badge
     * and any counters row keep their previous state.
     */
    public final void bind(Dictionary item, Integer wordCountBadge, Integer progressBadge, AppComponent themeProvider) {
        LinearLayout container = this.container;
        Context context = this.context;
        word = item;

        TextView titleView = this.titleView;
        titleView.setText(null);
        TextView subtitleView = this.subtitleView;
        subtitleView.setText(null);

        if (item != null) {
            titleView.setText(item.dictName);
            // A null wordCountBadge leaves nothing after the colon.
            String subtitleText = context.getString(R.string.word_count) + ": " + (wordCountBadge != null ? themeProvider.settings().formatInteger(wordCountBadge) : "");
            if (item.isUploaded()) {
                subtitleView.setText(buildSubtitle(true, subtitleText, themeProvider));
            } else {
                subtitleView.setText(buildSubtitle(false, subtitleText, themeProvider));
            }
            LinearLayout badgeContainer = this.badgeContainer;
            TextView badgeView = this.badgeView;

            // All badge work is skipped when badgeView is null; badgeContainer must be set
            // whenever badgeView is.
            if (badgeView != null) {
                // Alpha is zeroed together with GONE so the next non-null progress meets the
                // fade-in condition below.
                if (progressBadge == null) {
                    badgeContainer.setVisibility(View.GONE);
                    badgeContainer.setAlpha(0);
                } else {
                    // The fade runs only when the container was not visible and its alpha is not
                    // above 0. A container that is already visible is left as it is, so rebinding
                    // with new progress does not animate again.
                    if (badgeContainer.getVisibility() != View.VISIBLE) {
                        badgeContainer.setVisibility(View.VISIBLE);
                        if (!(badgeContainer.getAlpha() > 0)) {
                            badgeContainer.clearAnimation();
                            // Fades in over 200 ms; passing a null listener detaches any listener
                            // set earlier on this view's animator.
                            badgeContainer.animate().alpha(1).setDuration(200).setListener(null);
                        }
                    }
                    // Below 100 the badge shows the formatted percent; at 100 or more it shows no
                    // text, only the full-circle background.
                    badgeView.setText(progressBadge < 100 ? themeProvider.settings().formatPercent(progressBadge) : null);

                    // The first matching threshold wins, for example 87 fails 100, 95 and 90 and
                    // stops at 85, giving circle_85. Any value below 5, negatives included, gets
                    // circle_0, and only the 100 drawable is resolved through the theme.
                    if (progressBadge >= 100) {
                        badgeView.setBackgroundResource(themeProvider.theme().getThemedDrawableId(R.drawable.circle_100));
                    } else if (progressBadge >= 95) {
                        badgeView.setBackgroundResource(R.drawable.circle_95);
                    } else if (progressBadge >= 90) {
                        badgeView.setBackgroundResource(R.drawable.circle_90);
                    } else if (progressBadge >= 85) {
                        badgeView.setBackgroundResource(R.drawable.circle_85);
                    } else if (progressBadge >= 80) {
                        badgeView.setBackgroundResource(R.drawable.circle_80);
                    } else if (progressBadge >= 75) {
                        badgeView.setBackgroundResource(R.drawable.circle_75);
                    } else if (progressBadge >= 70) {
                        badgeView.setBackgroundResource(R.drawable.circle_70);
                    } else if (progressBadge >= 65) {
                        badgeView.setBackgroundResource(R.drawable.circle_65);
                    } else if (progressBadge >= 60) {
                        badgeView.setBackgroundResource(R.drawable.circle_60);
                    } else if (progressBadge >= 55) {
                        badgeView.setBackgroundResource(R.drawable.circle_55);
                    } else if (progressBadge >= 50) {
                        badgeView.setBackgroundResource(R.drawable.circle_50);
                    } else if (progressBadge >= 45) {
                        badgeView.setBackgroundResource(R.drawable.circle_45);
                    } else if (progressBadge >= 40) {
                        badgeView.setBackgroundResource(R.drawable.circle_40);
                    } else if (progressBadge >= 35) {
                        badgeView.setBackgroundResource(R.drawable.circle_35);
                    } else if (progressBadge >= 30) {
                        badgeView.setBackgroundResource(R.drawable.circle_30);
                    } else if (progressBadge >= 25) {
                        badgeView.setBackgroundResource(R.drawable.circle_25);
                    } else if (progressBadge >= 20) {
                        badgeView.setBackgroundResource(R.drawable.circle_20);
                    } else if (progressBadge >= 15) {
                        badgeView.setBackgroundResource(R.drawable.circle_15);
                    } else if (progressBadge >= 10) {
                        badgeView.setBackgroundResource(R.drawable.circle_10);
                    } else if (progressBadge >= 5) {
                        badgeView.setBackgroundResource(R.drawable.circle_5);
                    } else {
                        badgeView.setBackgroundResource(R.drawable.circle_0);
                    }
                }
            }
            // The old row is removed before flag is checked, so a rebound card never stacks rows
            // and an unflagged item shows none.
            if (statsRow != null) {
                container.removeView(statsRow);
            }
            if (item.flag) {
                statsRow = new LinearLayout(context);
                statsRow.setOrientation(LinearLayout.HORIZONTAL);
                statsRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                statsRow.setPaddingRelative(0, 0, 0, AppFlags.spacingS);
                // The three counters come from parentId, sourceId and wordCount in that order,
                // each passed as 0L when null and turned to text by ViewStyler.appendToString with
                // an empty third argument.
                String download = ViewStyler.appendToString(new StringBuilder(), item.parentId != null ? item.parentId : 0L, ""),
                        likes = ViewStyler.appendToString(new StringBuilder(), item.sourceId != null ? item.sourceId : 0L, ""),
                        dislikes = ViewStyler.appendToString(new StringBuilder(), item.wordCount != null ? item.wordCount : 0L, "");
                ImageView downloadImageView = new ImageView(context);
                downloadImageView.setImageResource(themeProvider.theme().getThemedDrawableId(R.drawable.sh_download));
                TextView downloadTextView = new TextView(context);
                downloadTextView.setText(download);
                // The wide end padding separates each counter from the next icon, so the last text
                // gets none.
                downloadTextView.setPaddingRelative(AppFlags.spacingM, 0, AppFlags.spacingXxl, 0);
                ImageView imageView2 = new ImageView(context);
                imageView2.setImageResource(themeProvider.theme().getThemedDrawableId(R.drawable.sh_like));
                TextView likeTextView = new TextView(context);
                likeTextView.setText(likes);
                likeTextView.setPaddingRelative(AppFlags.spacingM, 0, AppFlags.spacingXxl, 0);
                ImageView downloadImageView2 = new ImageView(context);
                downloadImageView2.setImageResource(themeProvider.theme().getThemedDrawableId(R.drawable.sh_dislike));
                TextView dislikeTextView = new TextView(context);
                dislikeTextView.setText(dislikes);
                dislikeTextView.setPaddingRelative(AppFlags.spacingM, 0, 0, 0);
                int color = context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2));
                downloadTextView.setTextColor(color);
                likeTextView.setTextColor(color);
                dislikeTextView.setTextColor(color);
                themeProvider.settings().applyTextSize(15, downloadTextView);
                themeProvider.settings().applyTextSize(15, likeTextView);
                themeProvider.settings().applyTextSize(15, dislikeTextView);
                // Each icon is a square with sides of spacingXl plus spacingS.
                int width = AppFlags.spacingXl + AppFlags.spacingS;
                statsRow.addView(downloadImageView, width, width);
                statsRow.addView(downloadTextView);
                statsRow.addView(imageView2, width, width);
                statsRow.addView(likeTextView);
                statsRow.addView(downloadImageView2, width, width);
                statsRow.addView(dislikeTextView);
                // The row goes last in container, below the views already there.
                container.addView(statsRow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public final Object getTag() {
        return word;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    /**
     * The base color is always applied first, so deselecting restores it and selecting overlays
     * color_19 on top.
     */
    public final void updateSelection(boolean selected) {
        this.selected = selected;
        RelativeLayout relativeLayout = this.root;
        Context context = this.context;
        relativeLayout.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.white2));
        if (selected) {
            ViewStyler.applyBackgroundColor(R.color.color_19, context.getResources(), relativeLayout);
        }
    }

    /**
     * Returns plain text when there is no theme provider or no upload. Otherwise it prefixes two
     * spaces and puts the icon span on the first one only, so the second stays as a gap before the
     * text. The icon is a square of line height minus spacingXs, for example a 40 px line height
     * and spacingXs of 8 give 32.
     */
    public final SpannableStringBuilder buildSubtitle(boolean hasUpload, String text, AppComponent themeProvider) {
        TextView view = subtitleView;
        if (themeProvider == null || !hasUpload) {
            return new SpannableStringBuilder(text);
        }

        // leading spaces reserve room for the cloud icon span
        String resolvedText = "  " + (text == null ? "" : text);
        SpannableStringBuilder builder = new SpannableStringBuilder(resolvedText);

        Drawable cloudDrawable = themeProvider.theme().getCloudUploadDrawable(context);
        int size = view.getLineHeight() - AppFlags.spacingXs;
        cloudDrawable.setBounds(0, 0, size, size);

        ImageSpan span = new ImageSpan(cloudDrawable);
        // INCLUSIVE_INCLUSIVE makes text inserted at either edge of the span become part of it.
        builder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }
}
