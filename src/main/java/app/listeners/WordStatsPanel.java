/*
 * Fills the views of a word's statistics screen and draws its rate chart for the last 28 days.
 * bindWordProgress sets the percent badge, the level badge and texts, sixteen point counts with
 * two sums and a posted review-interval task, then optionally calls showWordRateChart. The chart
 * reads the word's rate changes from the WordRateChange table, reduces them to one value per day
 * and carries the last known value over days without changes. setChartVisible shows or hides the
 * chart with a 300 ms animation. lastRateValues[0] feeds both the badge and the chart's final
 * point, and bindWordProgress and bindPercentBadge do nothing until levelBadge is set.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.lite.R;

import im.dacer.androidcharts.LineView;

import app.cache.DatabaseHelper;
import app.cache.VoiceWordTable;
import app.model2.UserWord;
import app.model2.WordProgress;
import app.progress.AppComponent;
import styling.ViewStyler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Views are public fields assigned by the caller; nothing here creates them.
 */
public final class WordStatsPanel {

    public TextView levelText;
    public TextView percentBadge;
    public TextView resetPercentLink;
    public TextView levelBadge;
    public TextView percentInfoText;

    public TextView wordCountText;
    public TextView repeatCountText;
    public TextView sumFirstText;
    public TextView accuracyText;
    public TextView speedText;
    public TextView streakText;
    public TextView reviewText;
    public TextView timeText;
    public TextView sessionText;
    public TextView dayText;
    public TextView weekText;
    public TextView monthText;
    public TextView yearText;
    public LinearLayout pointsRow;
    public RelativeLayout detailsPanel;
    public TextView sumSecondText;

    public TextView totalPointsText;

    public TextView pointsLabelText;

    public TextView correctCountText;

    public TextView incorrectCountText;

    public HorizontalScrollView chartScroll;
    public LinearLayout chartContainer;
    public TextView chartButton;
    /**
     * Only index 0 is read here, as the percent for the badge and as the value that replaces the
     * chart's last point, so it must be non-null before bindWordProgress or any chart of two or
     * more days.
     */
    public int[] lastRateValues;
    /** Read as the property lastRate from Kotlin (ClickDispatcher 13). */
    public final int[] getLastRate() { return lastRateValues; }
    public boolean[] closedFlags;
    /**
     * Created on the first chart label and then reused, so its locale and pattern are fixed by the
     * language at that first call.
     */
    public SimpleDateFormat dateFormat;
    public EditClickListener2 optionsState;
    public LinearLayout progressContainer;
    public LinearLayout levelContainer;
    public LinearLayout pointsContainer;
    public LinearLayout reviewContainer;
    public TextView titleText;
    public TextView subtitleText;
    public TextView hintText;
    public TextView footerText;


    /**
     * The view must carry RelativeLayout.LayoutParams or the cast throws; the new start margin
     * takes effect only once the params are set back on the view.
     */
    public static void setViewStartMargin(WordStatsPanel wordStatsPanel, View view, int value) {

        RelativeLayout.LayoutParams lParams =
                (RelativeLayout.LayoutParams) view.getLayoutParams();


        lParams.setMarginStart(value);
        view.setLayoutParams(lParams);
    }

    /**
     * Does nothing when the chart is already in the requested state, with shown meaning VISIBLE
     * and hidden meaning any other visibility. When hiding, the chart's height is zeroed and it is
     * set GONE first; in both directions it is then made VISIBLE so the animation can run on it.
     * HeightAnimation3 gets the chart's and the details panel's layout params, the target margin
     * (expandedMargin to show, baseMargin to hide) and the panel's current top margin.
     */
    public final void setChartVisible(boolean isVisible) {

        if (!(isVisible && chartScroll.getVisibility() == View.VISIBLE ||
                !isVisible && chartScroll.getVisibility() != View.VISIBLE)) {

            LinearLayout.LayoutParams srParams = (LinearLayout.LayoutParams) this.chartScroll.getLayoutParams();

            if (!isVisible) {
                srParams.height = 0;
                this.chartScroll.setLayoutParams(srParams);
                this.chartScroll.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams dParams = (LinearLayout.LayoutParams) detailsPanel.getLayoutParams();

            int mBottom = dParams.topMargin;
            int mTop;
            if (isVisible) {
                mTop = AppFlags.expandedMargin;
            } else {
                mTop = AppFlags.baseMargin;
            }

            this.chartScroll.setVisibility(View.VISIBLE);

            HeightAnimation3 anim = new HeightAnimation3(this, srParams, dParams, mTop, mBottom);
            anim.setDuration(300L);

            this.chartScroll.startAnimation(anim);

        }

    }

    /**
     * levelBadge serves as the marker that the views have been assigned.
     */
    public final boolean isReady() {
        return levelBadge != null;
    }


    // Builds the rate chart of the word for the last 28 days
    public final void showWordRateChart(final Context ctx, DatabaseHelper dbh, UserWord word, AppComponent appComponent) {

        // A null word leaves the current chart untouched.
        if (word == null)
            return;


        // Drops the previous chart so only the new LineView is in the scroll view.
        chartScroll.removeAllViews();

        LineView mChartView = new LineView(ctx, null);
        mChartView.I = AppFlags.baseMargin + AppFlags.extraMargin;
        chartScroll.addView(mChartView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Start of the window: midnight today minus 28 days.
        Calendar calendarS = Calendar.getInstance();

        calendarS.set(Calendar.HOUR_OF_DAY, 0);
        calendarS.set(Calendar.MINUTE, 0);
        calendarS.set(Calendar.SECOND, 0);
        calendarS.set(Calendar.MILLISECOND, 0);

        calendarS.add(Calendar.DAY_OF_MONTH, -28);

        // End of the window: the last millisecond of today, reached as tomorrow's midnight minus 1
        // ms; with the start this spans 29 calendar days.
        Calendar calendarF = Calendar.getInstance();

        calendarF.set(Calendar.HOUR_OF_DAY, 0);
        calendarF.set(Calendar.MINUTE, 0);
        calendarF.set(Calendar.SECOND, 0);
        calendarF.set(Calendar.MILLISECOND, 0);

        calendarF.add(Calendar.DAY_OF_MONTH, 1);
        calendarF.add(Calendar.MILLISECOND, -1);


        long timeS = calendarS.getTimeInMillis();
        long timeF = calendarF.getTimeInMillis();

        VoiceWordTable rateDao = dbh.getWordRateChangeDao();
        long wordId = word.id;
        Long currentId = AppFlags.getCurrentId();
        // The lock is released in finally, so a failing query cannot leave it held.
        rateDao.lock();
        List<WordProgress> wordProgressList;
        try {
            String filter = rateDao.buildFilter(null, currentId);
            // The comparisons are strict, so a change stamped exactly at the window's first or
            // last millisecond is left out; rows are limited to this word and to the filter built
            // for the current id.
            Cursor cursor = DatabaseHelper.db.query("WordRateChange", rateDao.columns,
                    "dof>'" + timeS + "' AND dof<'" + timeF + "' AND word_id=" + wordId + " AND " + filter,
                    null, null, null, null);
            // No cursor means no list, which later hides the chart.
            if (cursor == null) {
                wordProgressList = null;
            } else {
                wordProgressList = VoiceWordTable.readRateChanges(cursor);
                cursor.close();
            }
        } finally {
            rateDao.unlock();
        }

        appComponent.rateStatistics();

        // Start of each day -> {rate at the first change of the day, rate after the last change}
        Map<Long, int[]> rateMap;
        if (wordProgressList == null || calendarS.after(calendarF)) {
            rateMap = null;
        } else {
            // Ascending time order makes each day's first element its earliest change and its last
            // element the latest.
            Collections.sort(wordProgressList, (first, second) -> Long.compare(first.timestamp, second.timestamp));

            calendarS.set(Calendar.HOUR_OF_DAY, 0);
            calendarS.set(Calendar.MINUTE, 0);
            calendarS.set(Calendar.SECOND, 0);
            calendarS.set(Calendar.MILLISECOND, 0);

            calendarF.set(Calendar.HOUR_OF_DAY, 23);
            calendarF.set(Calendar.MINUTE, 59);
            calendarF.set(Calendar.SECOND, 59);
            calendarF.set(Calendar.MILLISECOND, 999);

            // Builds one entry per day, keyed by the day's start in milliseconds, with dayEnd the
            // next day's start minus 1 ms; the loop stops once day reaches the end of today, so
            // today is the last key.
            rateMap = new TreeMap<>();
            Calendar day = (Calendar) calendarS.clone();
            while (day.before(calendarF)) {
                Calendar dayStart = (Calendar) day.clone();
                day.add(Calendar.DAY_OF_MONTH, 1);
                Calendar dayEnd = (Calendar) day.clone();
                dayEnd.add(Calendar.MILLISECOND, -1);

                long startMillis = dayStart.getTimeInMillis();
                long endMillis = dayEnd.getTimeInMillis();

                List<WordProgress> dayList;
                if (startMillis > endMillis) {
                    dayList = null;
                } else {
                    dayList = new ArrayList<>();
                    for (WordProgress progress : wordProgressList) {
                        // Null elements are skipped.
                        if (progress == null) {
                            continue;
                        }
                        long time = progress.timestamp;
                        if (time >= startMillis && time <= endMillis) {
                            dayList.add(progress);
                        }
                    }
                }

                // -1 in both slots marks a day without changes.
                int[] dayRates = {-1, -1};
                if (dayList != null && dayList.size() > 0) {
                    // the change that added the word starts a new history and drops what came before it
                    if (dayList.get(0).isAddWord) {
                        // Days already stored are discarded, but this day and the later ones are
                        // still added; an add-word change on the 20th of the 29 days leaves 10
                        // entries.
                        rateMap = new TreeMap<>();
                    }
                    dayRates[0] = dayList.get(0).rateBefore;
                    dayRates[1] = dayList.get(dayList.size() - 1).rateAfter;
                }
                rateMap.put(dayStart.getTimeInMillis(), dayRates);
            }
        }

        // A word added today leaves a single entry, so at least two days of history are needed for
        // a chart.
        if ((rateMap == null) || (rateMap.size() < 2)) {
            setChartVisible(false);
        } else {
            List<Long> times = new ArrayList<>();
            times.addAll(rateMap.keySet());
            Collections.sort(times);

            // The starting value is the rate before the earliest change in the window, falling
            // back to the word's current rate when no day has changes, and never below 0.
            int startRate = word.rate;

            for (Long time : times) {
                int[] rates = rateMap.get(time);

                if (rates != null && rates.length == 2 && rates[0] >= 0) {
                    startRate = rates[0];
                    break;
                }
            }

            if (startRate < 0) {
                startRate = 0;
            }

            ArrayList<ArrayList<Integer>> yLists = new ArrayList<>();


            ArrayList<Integer> val1 = new ArrayList<>();

            // Each day takes its rate after the last change, capped at 100, or repeats the
            // previous value. Example: word.rate 80 and days [-1,-1], [40,55], [-1,-1], [55,70]
            // give a start of 40 and the values 40, 55, 55, 70.
            for (Long time : times) {

                int[] rates = rateMap.get(time);

                if (rates != null && rates.length == 2 && rates[1] >= 0) {
                    startRate = rates[1];
                    if (startRate > 100) {
                        startRate = 100;
                    }
                }
                val1.add(Integer.valueOf(startRate));
            }

            // Today's point is replaced by lastRateValues[0], the same value bindWordProgress
            // passes to the badge.
            if (val1.size() > 0) {
                val1.set(val1.size() - 1, Integer.valueOf(lastRateValues[0]));
            }

            yLists.add(val1);


            ArrayList<String> dateLabels = new ArrayList<>();
            for (Long time : times) {
                Date date = new Date(time);
                // The locale's short date pattern decides the label order: a pattern such as
                // M/d/yy has d after M and gives "MMM dd", otherwise "dd MMM". The cast assumes
                // getDateInstance returns a SimpleDateFormat.
                if (dateFormat == null) {
                    dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT,
                            appComponent.localization().getLanguage(ctx).locale);
                    String pattern = dateFormat.toPattern();
                    if (pattern.indexOf("d") > pattern.indexOf("M")) {
                        dateFormat.applyPattern("MMM dd");
                    } else {
                        dateFormat.applyPattern("dd MMM");
                    }
                }
                dateLabels.add(dateFormat.format(date));

            }

            mChartView.A = 4;
            mChartView.d(dateLabels);
            mChartView.D = new int[]{
                    dateLabels.size() - 1};

            // Only the last entry, today's, gets a colour; all others are 0.
            int[] shadowColours = new int[dateLabels.size()];

            for (int k = 0; k < dateLabels.size(); k++) {
                if (k == dateLabels.size() - 1) {
                    shadowColours[k] = ctx.getResources().getColor(R.color.color_9);
                } else {
                    shadowColours[k] = 0;
                }
            }

            mChartView.E = new int[][]{
                    shadowColours
            };

            mChartView.B = new int[]{
                    ctx.getResources().getColor(R.color.color_4)};

            mChartView.e(yLists);

            // The task goes onto the chart scroll view's message queue and runs after this method
            // returns.
            chartScroll.post(new DelayedTask(this, 15));
            setChartVisible(true);
        }

    }


    public final void bindWordProgress(final Context ctx, UserWord word, boolean isClosed,
                          DatabaseHelper dbh, AppComponent appComponent, boolean isBuildChart) {

        // Returns before touching any view, click listeners included, when the views are not
        // assigned.
        if (!isReady())
            return;


        // The details panel and the chart button get ActionClickListeners built from the same
        // arguments, mode 1.
        detailsPanel.setOnClickListener(new ActionClickListener(
                1, this, ctx, dbh, word, appComponent));


        // lastRateValues[0] is passed as the percent, so it must be filled before this call.
        this.bindPercentBadge(ctx, this.lastRateValues[0], isClosed, appComponent);

        int level = word.getLevel();

        if (isReady()) {

            levelBadge.setText(appComponent.settings().formatInteger(level));

            StringBuilder textl = new StringBuilder();
            textl.append(ctx.getResources().getString(R.string.word_level_knowledge));
            textl.append(": ");

            String info;

            // Levels above 2 share the themed level-3 circle; 0 and any negative level fall to
            // level 0.
            if (level > 2) {

                appComponent.theme();
                levelBadge.setBackgroundResource(
                        AppSettings.getThemedDrawableId(
                        R.drawable.circle_level_3));


                textl.append(ctx.getResources().getString(R.string.level_3).toLowerCase());
                info = ctx.getResources().getString(R.string.level_3_info);
            } else if (level > 1) {

                levelBadge.setBackgroundResource(R.drawable.circle_level_2);

                textl.append(ctx.getResources().getString(R.string.level_2).toLowerCase());
                info = ctx.getResources().getString(R.string.level_2_info);

            } else if (level > 0) {

                levelBadge.setBackgroundResource(R.drawable.circle_level_1);

                textl.append(ctx.getResources().getString(R.string.level_1).toLowerCase());
                info = ctx.getResources().getString(R.string.level_1_info);
            } else {

                levelBadge.setBackgroundResource(R.drawable.circle_level_0);


                textl.append(ctx.getResources().getString(R.string.level_0).toLowerCase());
                info = ctx.getResources().getString(R.string.level_0_info);
            }

            // A closed word keeps its level label but shows the closed text in place of the level
            // info.
            if (isClosed) {

                info = ctx.getResources().getString(R.string.level_closed_info);
            }

            levelText.setText(textl);


            // The character before '%' and the '%' itself are made bold, so "at 5% left" bolds
            // "5%"; a text without '%', or with it at index 0, would give a negative start, so it
            // stays plain.
            int indexS = info.indexOf("%");

            if (indexS <= 0) {
                percentInfoText.setText(info);
            } else {
                SpannableStringBuilder textInfo = new SpannableStringBuilder(info);
                textInfo.setSpan(new StyleSpan(Typeface.BOLD), indexS - 1, indexS + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                percentInfoText.setText(textInfo);
            }


        }

        if (isReady()) {


            // Points of this word for the current id; with fewer than 16 values the whole block,
            // review intervals included, is skipped.
            Map<Long, int[]> pointsMap = dbh.wordPoints().getPoints(
                    AppFlags.getCurrentId(), Collections.singletonList(word.id));

            int[] pointsArr = pointsMap.get(word.id);

            if (pointsArr != null && pointsArr.length >= 16) {

                String pointsStr = ctx.getResources().getString(R.string.points);


                // Indices 0–7 and 8–15 form two parallel sets filled in pairs (0 with 8, 1 with 9,
                // and so on); the first argument to formatEstimate is 4 for 0–2 and 8–10, 6 for 3,
                // 4, 7 and 11, 12, 15, and 2 for 5, 6, 13 and 14.
                totalPointsText.setText(appComponent.settings().formatInteger(pointsArr[0]) + " ("
                        + appComponent.wordHelper().formatEstimate(4, pointsArr[0])
                        + pointsStr + ")");

                pointsLabelText.setText(appComponent.settings().formatInteger(pointsArr[8]) + " ("
                        + appComponent.wordHelper().formatEstimate(4, pointsArr[8])
                        + pointsStr + ")");


                correctCountText.setText(appComponent.settings().formatInteger(pointsArr[1]) + " ("
                        + appComponent.wordHelper().formatEstimate(4, pointsArr[1])
                        + pointsStr + ")");

                incorrectCountText.setText(appComponent.settings().formatInteger(pointsArr[9]) + " ("
                        + appComponent.wordHelper().formatEstimate(4, pointsArr[9])
                        + pointsStr + ")");


                wordCountText.setText(appComponent.settings().formatInteger(pointsArr[2]) + " ("
                        + appComponent.wordHelper().formatEstimate(4, pointsArr[2])
                        + pointsStr + ")");

                repeatCountText.setText(appComponent.settings().formatInteger(pointsArr[10]) + " ("
                        + appComponent.wordHelper().formatEstimate(4, pointsArr[10])
                        + pointsStr + ")");


                accuracyText.setText(appComponent.settings().formatInteger(pointsArr[3]) + " ("
                        + appComponent.wordHelper().formatEstimate(6, pointsArr[3])
                        + pointsStr + ")");

                speedText.setText(appComponent.settings().formatInteger(pointsArr[11]) + " ("
                        + appComponent.wordHelper().formatEstimate(6, pointsArr[11])
                        + pointsStr + ")");


                streakText.setText(appComponent.settings().formatInteger(pointsArr[4]) + " ("
                        + appComponent.wordHelper().formatEstimate(6, pointsArr[4])
                        + pointsStr + ")");

                reviewText.setText(appComponent.settings().formatInteger(pointsArr[12]) + " ("
                        + appComponent.wordHelper().formatEstimate(6, pointsArr[12])
                        + pointsStr + ")");


                timeText.setText(appComponent.settings().formatInteger(pointsArr[5]) + " ("
                        + appComponent.wordHelper().formatEstimate(2, pointsArr[5])
                        + pointsStr + ")");

                sessionText.setText(appComponent.settings().formatInteger(pointsArr[13]) + " ("
                        + appComponent.wordHelper().formatEstimate(2, pointsArr[13])
                        + pointsStr + ")");


                dayText.setText(appComponent.settings().formatInteger(pointsArr[6]) + " ("
                        + appComponent.wordHelper().formatEstimate(2, pointsArr[6])
                        + pointsStr + ")");

                weekText.setText(appComponent.settings().formatInteger(pointsArr[14]) + " ("
                        + appComponent.wordHelper().formatEstimate(2, pointsArr[14])
                        + pointsStr + ")");


                monthText.setText(appComponent.settings().formatInteger(pointsArr[7]) + " ("
                        + appComponent.wordHelper().formatEstimate(6, pointsArr[7])
                        + pointsStr + ")");

                yearText.setText(appComponent.settings().formatInteger(pointsArr[15]) + " ("
                        + appComponent.wordHelper().formatEstimate(6, pointsArr[15])
                        + pointsStr + ")");


                // The first sum covers indices 0–7 and the second 8–15.
                sumFirstText.setText(appComponent.settings().formatInteger(
                        pointsArr[0] + pointsArr[1] + pointsArr[2] + pointsArr[3] + pointsArr[4]
                                + pointsArr[5] + pointsArr[6] + pointsArr[7]));

                sumSecondText.setText(appComponent.settings().formatInteger(
                        pointsArr[8] + pointsArr[9] + pointsArr[10] + pointsArr[11] +
                                pointsArr[12] + pointsArr[13] + pointsArr[14] + pointsArr[15]));


                Map<Long, int[]> scoresMap = appComponent.wordHelper().computeLevelScores(
                        dbh, Collections.singletonList(word.id));

                int[] scoresArr = scoresMap.get(word.id);

                // Needs at least three scores: index 1 is the repeat count, and index 2 is passed
                // to nextReviewDays with modes 2, 1 and 3 for the long, short and repeat
                // intervals.
                if (scoresArr != null && scoresArr.length > 2) {

                    final int repeats = scoresArr[1];

                    final int nextLong = appComponent.wordHelper().nextReviewDays(2,
                            scoresArr[2]);
                    final int nextShort = appComponent.wordHelper().nextReviewDays(1,
                            scoresArr[2]);
                    final int nextRep = appComponent.wordHelper().nextReviewDays(3,
                            scoresArr[2]);

                    final AppSettings settings = appComponent.settings();

                    // The values computed here are captured in the runnable, which runs later from
                    // pointsRow's message queue.
                    pointsRow.post(new LayoutRunnable(
                            this, nextRep, repeats, nextShort, nextLong, settings, ctx));
                }

            }


        }

        // When false, the chart already in chartScroll is left as it was.
        if (isBuildChart) {
            showWordRateChart(ctx, dbh, word, appComponent);
        }

        chartButton.setOnClickListener(new ActionClickListener(1, this,
                ctx, dbh, word, appComponent));

    }


    public final void bindPercentBadge(Context context, double percent, boolean closed, AppComponent appComponent) {

        if (!isReady())
            return;


        // A closed word shows no number, the themed full circle, color_3 on badge and link, and
        // the link text without underline; the early return skips the styling for open words
        // below.
        if (closed) {
            percentBadge.setText(null);
            appComponent.theme();
            percentBadge.setBackgroundResource(
                    AppSettings.getThemedDrawableId(R.drawable.circle_100));
            percentBadge.setTextColor(context.getResources().getColor(R.color.color_3));

            resetPercentLink.setTextColor(context.getResources().getColor(R.color.color_3));
            resetPercentLink.setText(context.getResources()
                    .getText(R.string.reset_the_percentage_of_study));

            return;
        }

        ViewStyler.setTextColor(R.color.link, context.getResources(), resetPercentLink);

        percentBadge.setTextColor(context.getResources().getColor(
                AppSettings.getThemedColorId(R.color.color_1)));

        SpannableString spannableString = new SpannableString(
                context.getResources().getText(R.string.reset_the_percentage_of_study));

        // The underline spans the whole link text.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        resetPercentLink.setText(spannableString);


        // Only values below 100 get a number, truncated by the int cast, so 99.9 shows 99.
        percentBadge.setText(percent < 100 ?
                appComponent.settings().formatPercent(((int) percent))
                : null);


        // Picks the highest 5-point step not above the percent: 67.4 gives circle_65, 100 or more
        // the themed circle_100, and anything below 5, negatives included, circle_0.
        if (percent >= 100) {
            appComponent.theme();
            percentBadge.setBackgroundResource(
                    AppSettings.getThemedDrawableId(R.drawable.circle_100));
        } else if (percent >= 95) {
            percentBadge.setBackgroundResource(R.drawable.circle_95);
        } else if (percent >= 90) {
            percentBadge.setBackgroundResource(R.drawable.circle_90);
        } else if (percent >= 85) {
            percentBadge.setBackgroundResource(R.drawable.circle_85);
        } else if (percent >= 80) {
            percentBadge.setBackgroundResource(R.drawable.circle_80);
        } else if (percent >= 75) {
            percentBadge.setBackgroundResource(R.drawable.circle_75);
        } else if (percent >= 70) {
            percentBadge.setBackgroundResource(R.drawable.circle_70);
        } else if (percent >= 65) {
            percentBadge.setBackgroundResource(R.drawable.circle_65);
        } else if (percent >= 60) {
            percentBadge.setBackgroundResource(R.drawable.circle_60);
        } else if (percent >= 55) {
            percentBadge.setBackgroundResource(R.drawable.circle_55);
        } else if (percent >= 50) {
            percentBadge.setBackgroundResource(R.drawable.circle_50);
        } else if (percent >= 45) {
            percentBadge.setBackgroundResource(R.drawable.circle_45);
        } else if (percent >= 40) {
            percentBadge.setBackgroundResource(R.drawable.circle_40);
        } else if (percent >= 35) {
            percentBadge.setBackgroundResource(R.drawable.circle_35);
        } else if (percent >= 30) {
            percentBadge.setBackgroundResource(R.drawable.circle_30);
        } else if (percent >= 25) {
            percentBadge.setBackgroundResource(R.drawable.circle_25);
        } else if (percent >= 20) {
            percentBadge.setBackgroundResource(R.drawable.circle_20);
        } else if (percent >= 15) {
            percentBadge.setBackgroundResource(R.drawable.circle_15);
        } else if (percent >= 10) {
            percentBadge.setBackgroundResource(R.drawable.circle_10);
        } else if (percent >= 5) {
            percentBadge.setBackgroundResource(R.drawable.circle_5);
        } else {
            percentBadge.setBackgroundResource(R.drawable.circle_0);
        }
    }

}
