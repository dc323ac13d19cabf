/*
 * Builds a seven-day chart for a dialog, or binds two byte arrays into a thumbnail card, depending
 * on which constructor set kind. The chart path queries stats from midnight six days ago to the
 * last millisecond of today. It turns the per-day counts into a bar series and an optional flat
 * goal series, and labels each day with a short weekday name. It then posts a ChartRenderTask to
 * the LineView to apply the data, and reveals the chart with a height animation if it is hidden.
 * The four Object-typed fields are shared by both kinds and cast back inside run.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.cache.DatabaseHelper;
import app.listeners.AppFlags;
import app.listeners.HeightAnimation;
import app.model2.Language;
import app.progress.AppComponent;
import app.progress.WordHelper;

import com.torrefen.lite.R;

import im.dacer.androidcharts.LineView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimerTask;

import app.messages.ActionMessage;
import thumbnails.ThumbnailCard;

public final class ChartLoadTask extends TimerTask {
    /**
     * The dialog constructor sets 0 and the thumbnail constructor sets 1; run treats every
     * non-zero value as the thumbnail case.
     */
    public final int kind;
    public final Object state;
    public final Object host;
    /**
     * Holds the Long stats key for kind 0 and the first byte array for kind 1, so the type to cast
     * to depends on kind.
     */
    public final Serializable timestamp;
    public final AppComponent account;
    public final Object data;

    public ChartLoadTask(ActionMessage actionMessage, FullscreenDialog fullscreenDialog, Long l, AppComponent appComponent, DatabaseHelper databaseHelper) {
        kind = 0;
        state = actionMessage;
        host = fullscreenDialog;
        timestamp = l;
        account = appComponent;
        data = databaseHelper;
    }

    public ChartLoadTask(ThumbnailCard thumbnailCard, Activity activity, AppComponent appComponent, byte[] firstBytes, byte[] secondBytes) {
        kind = 1;
        state = thumbnailCard;
        host = activity;
        account = appComponent;
        timestamp = firstBytes;
        data = secondBytes;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                LineView lineView = (LineView) ((FullscreenDialog) host).findViewById(R.id.vtc_v_chart);
                lineView.I = AppFlags.chartBaseOffset + AppFlags.chartExtraOffset;
                ActionMessage actionMessage = (ActionMessage) state;
                Long l = (Long) timestamp;
                DatabaseHelper dbHelper = (DatabaseHelper) data;
                AppComponent appComponent = account;
                // Without the component or the database nothing is queried or posted, and the
                // chart keeps its current visibility.
                if (appComponent != null && dbHelper != null) {
                    // The range start is today's midnight moved back six days, so together with
                    // today the window spans seven calendar days; run on a Wednesday, it starts at
                    // the previous Thursday 00:00.
                    Calendar from = Calendar.getInstance();
                    from.set(Calendar.HOUR_OF_DAY, 0);
                    from.set(Calendar.MINUTE, 0);
                    from.set(Calendar.SECOND, 0);
                    from.set(Calendar.MILLISECOND, 0);
                    from.add(Calendar.DATE, -6);
                    Calendar to = Calendar.getInstance();
                    to.set(Calendar.HOUR_OF_DAY, 0);
                    to.set(Calendar.MINUTE, 0);
                    to.set(Calendar.SECOND, 0);
                    to.set(Calendar.MILLISECOND, 0);
                    // Tomorrow's midnight minus one millisecond gives today at 23:59:59.999, so
                    // the upper bound includes all of today.
                    to.add(Calendar.DATE, 1);
                    to.add(Calendar.MILLISECOND, -1);

                    ArrayList dateList = dbHelper.getStatsStore().findStatsInRange(l, from.getTimeInMillis(), to.getTimeInMillis());
                    WordHelper wordHelper = appComponent.getWordHelper();
                    wordHelper.getClass();
                    // The daily rate may be null; then no goal series is built and the chart gets
                    // only the bar series.
                    Integer goal = WordHelper.computeDailyRate(l, dbHelper);
                    WordHelper countHelper = appComponent.getWordHelper();
                    countHelper.getClass();
                    // Both the series loop and the label loop walk this same map's entrySet, which
                    // keeps each bar paired with its label in the map's iteration order.
                    Map<Long, Integer> countsByDate = WordHelper.countPerDay(dateList, from, to);
                    Map<Long,Integer> nonNullCounts = countsByDate;

                    if (nonNullCounts != null) {
                        ArrayList<ArrayList<Integer>> seriesData = new ArrayList<>();
                        ArrayList<Integer> barSeries = new ArrayList<>();
                        ArrayList<Integer> goalSeries = null;

                        if (goal != null) {
                            goalSeries = new ArrayList<>();
                        }

                        // Null counts become 0 so the bar series stays as long as the label list;
                        // the goal is repeated once per day to draw a flat line.
                        for (Map.Entry<Long, Integer> entry : nonNullCounts.entrySet()) {
                            Integer v = entry.getValue();
                            barSeries.add(v != null ? v : 0);
                            if (goalSeries != null) {
                                goalSeries.add(goal);
                            }
                        }

                        // The goal series goes first when it exists, so the bar series is always
                        // last. ChartRenderTask builds two-slot arrays when it gets a non-null
                        // goal list and one-slot arrays otherwise, matching the series count here.
                        if (goalSeries != null) {
                            seriesData.add(goalSeries);
                        }

                        seriesData.add(barSeries);

                        ArrayList<String> xLabels = new ArrayList<>();
                        for (Map.Entry<Long, Integer> entry : nonNullCounts.entrySet()) {
                            Date date = new Date(entry.getKey());
                            // The weekday formatter is cached on the ActionMessage and created
                            // only once, from the app language's locale; the pattern "EE" gives
                            // abbreviated day names.
                            SimpleDateFormat df = (SimpleDateFormat) actionMessage.weekdayFormat;
                            if (df == null) {
                                Language language = appComponent.getLanguages().getAppLanguage((Activity) actionMessage.activity);
                                df = new SimpleDateFormat("EE", language.locale);
                                actionMessage.weekdayFormat = df;
                            }
                            xLabels.add(df.format(date));
                        }

                        // Only the last label's slot gets color_9; every earlier slot stays 0.
                        int[] colors = new int[xLabels.size()];
                        for (int i = 0; i < xLabels.size(); i++) {
                            colors[i] = i == xLabels.size() - 1
                                    ? ((Activity) actionMessage.activity).getResources().getColor(R.color.color_9)
                                    : 0;
                        }

                        ChartRenderTask task = new ChartRenderTask(actionMessage, lineView, xLabels, goalSeries, colors, seriesData);
                        // post queues the rendering on the view's message queue, where
                        // ChartRenderTask reads the chart's width.
                        lineView.post(task);

                        // Only the first load that finds the chart hidden animates it; later runs
                        // just post new data.
                        if (lineView.getVisibility() != View.VISIBLE) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
                            lineView.setVisibility(View.VISIBLE);
                            HeightAnimation anim = new HeightAnimation(lp, lineView);
                            anim.setDuration(350L);
                            lineView.startAnimation(anim);
                        }
                    }
                }
                return;
            default:
                // Any kind other than 0 hands the card the activity, the component and both byte
                // arrays, in constructor order.
                ThumbnailCard thumbnailCard = (ThumbnailCard) this.state;
                Activity activity = (Activity) this.host;
                byte[] firstBytes = (byte[]) this.timestamp;
                byte[] secondBytes = (byte[]) this.data;
                thumbnailCard.bindImages(activity, account, firstBytes, secondBytes);
                return;
        }
    }
}
