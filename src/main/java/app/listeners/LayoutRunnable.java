/*
 * Places four markers along a stats row, in proportion to two counts and two progress values, then
 * labels and colours them. Each value is turned into a start margin as delta × value / max, where
 * delta is the row width minus the review container's width and max is the larger of widthA and
 * widthB. Label widths are estimated from digit counts, and labels are centred on their markers
 * except near the ends of the row. The chart's end margin follows the review marker. The colours
 * depend on where the review marker falls among the other three.
 */
package app.listeners;

import android.content.Context;
import android.widget.RelativeLayout;

import com.torrefen.lite.R;

public final class LayoutRunnable implements Runnable {
    public final int widthA;
    public final int widthB;
    public final int valueA;
    public final int valueB;
    public final WordStatsPanel owner;
    public final Context context;

    public LayoutRunnable(WordStatsPanel owner, int widthA, int widthB, int valueA, int valueB,
                          AppSettings settings, Context context) {
        this.owner = owner;
        this.widthA = widthA;
        this.widthB = widthB;
        this.valueA = valueA;
        this.valueB = valueB;
        this.context = context;
    }

    @Override
    public final void run() {
        double pointsRowWidth = owner.pointsRow.getWidth();
        double delta =
                (double) owner.pointsRow.getWidth() - owner.reviewContainer.getWidth();
        double max = Math.max(widthA, widthB);
        double d98 = max * 0.95;
        double d97 = max * 0.05;
        double levelCont = owner.levelContainer.getWidth();
        // Worked example: row 500, review container 20, so delta is 480. With widthA 100, widthB
        // 50, valueA 20 and valueB 60, max is 100, giving margins level 96, points 288, progress
        // 480 and review 240.
        int levelContMargin = (int) (delta * valueA / max);
        int pointsContMargin = (int) (delta * valueB / max);
        int progressContMargin = (int) (delta * widthA / max);
        int reviewContMargin = (int) (delta * widthB / max);
        WordStatsPanel.setViewStartMargin(owner, owner.levelContainer, levelContMargin);
        WordStatsPanel.setViewStartMargin(owner, owner.pointsContainer, pointsContMargin);
        WordStatsPanel.setViewStartMargin(owner, owner.progressContainer, progressContMargin);
        WordStatsPanel.setViewStartMargin(owner, owner.reviewContainer, reviewContMargin);
        String valueA_string = "" + valueA;
        String valueB_string = "" + valueB;

        // The width estimate counts decimal digits of the raw value, for example 1234 gives 4 ×
        // (spacing + digitWidth). Separators that formatInteger may add are not counted.
        int topTextWidth = (int) (valueA_string.length() * (AppFlags.spacing +
                AppFlags.digitWidth));
        int bottomLeftTextWidth = (int) (valueB_string.length() * (AppFlags.spacing +
                AppFlags.digitWidth));
        int bottomRightTextWidth = (int) (("" + widthA).length() * (AppFlags.spacing +
                AppFlags.digitWidth));
        int topMiddleTextWidth = (int) (("" + widthB).length() * (AppFlags.spacing +
                AppFlags.digitWidth));
        owner.titleText.setWidth(topTextWidth);
        owner.subtitleText.setWidth(bottomLeftTextWidth);
        owner.hintText.setWidth(bottomRightTextWidth);
        owner.footerText.setWidth(topMiddleTextWidth);

        // Above 95% of max, the label is pulled back by its full width instead of being centred,
        // so it stays inside the row end.
        if (widthA > d98) {
            WordStatsPanel.setViewStartMargin(owner, owner.hintText, -bottomRightTextWidth);
        }
        else {
            // Centring uses half the level container's width plus half the label's width as a
            // negative start margin.
            WordStatsPanel.setViewStartMargin(owner, owner.hintText, -(int) (levelCont / 2.0 + bottomRightTextWidth / 2.0));
        }

        WordStatsPanel.setViewStartMargin(owner, owner.titleText, -(int) (levelCont / 2.0 + topTextWidth / 2.0));
        WordStatsPanel.setViewStartMargin(owner, owner.subtitleText, -(int) (levelCont / 2.0 + bottomLeftTextWidth / 2.0));
        if (widthB > d98) {
            WordStatsPanel.setViewStartMargin(owner, owner.footerText, -topMiddleTextWidth);
        }
        else if (widthB < d97) {
            WordStatsPanel.setViewStartMargin(owner, owner.footerText, -(int) levelCont);
        }
        else {
            WordStatsPanel.setViewStartMargin(owner, owner.footerText, -(int) (levelCont / 2.0 + topMiddleTextWidth / 2.0));
        }

        owner.titleText.setText(AppSettings.formatInteger(valueA));
        owner.subtitleText.setText(AppSettings.formatInteger(valueB));
        owner.hintText.setText(AppSettings.formatInteger(widthA));
        owner.footerText.setText(AppSettings.formatInteger(widthB));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                owner.chartContainer.getLayoutParams();
        // The end margin is measured from the centre of the review marker: 500 − 240 − 20 / 2 =
        // 250 in the example above.
        params.setMarginEnd(((int) (pointsRowWidth - reviewContMargin)) - ((int)
                (owner.reviewContainer.getWidth() / 2.0)));
        owner.chartContainer.setLayoutParams(params);

        int reviewContDrawable;
        int hintTextColor;
        int levelContDrawable = R.drawable.s_gray_3;
        int pointsContDrawable = R.drawable.s_gray_3;
        int progressContDrawable = R.drawable.s_gray_3;
        // The review marker's position picks the colours. In the example, 240 is not below 96 but
        // is below 288, so the level and review markers turn red and the colour is color_9.
        if (reviewContMargin < levelContMargin) {
            reviewContDrawable = R.drawable.s_red;
            hintTextColor = R.color.color_9;
        }
        else if (reviewContMargin < pointsContMargin) {
            levelContDrawable = R.drawable.s_red;
            reviewContDrawable = R.drawable.s_red;
            hintTextColor = R.color.color_9;
        }
        else if (reviewContMargin < progressContMargin) {
            levelContDrawable = R.drawable.s_yellow_3;
            pointsContDrawable = R.drawable.s_yellow_3;
            hintTextColor = R.color.color_4;
            reviewContDrawable = R.drawable.s_yellow_3;
        }
        else {
            levelContDrawable = R.drawable.s_green;
            pointsContDrawable = R.drawable.s_green;
            progressContDrawable = R.drawable.s_green;
            hintTextColor = R.color.color_11;
            reviewContDrawable = R.drawable.s_green;
        }

        // `hintTextColor` holds a colour resource id, which is used both as the chart's background
        // and, once resolved, as the footer's text colour.
        owner.chartContainer.setBackgroundResource(hintTextColor);
        owner.reviewContainer.setBackgroundResource(reviewContDrawable);
        owner.footerText.setTextColor(context.getResources().getColor(hintTextColor));
        owner.levelContainer.setBackgroundResource(levelContDrawable);
        owner.pointsContainer.setBackgroundResource(pointsContDrawable);
        owner.progressContainer.setBackgroundResource(progressContDrawable);
    }

}
