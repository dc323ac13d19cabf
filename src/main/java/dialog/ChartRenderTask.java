/*
 * Applies labels, colors and series prepared by ChartLoadTask to a LineView, running from that
 * view's message queue. It derives two spacing values from the current width, then fills the
 * per-series arrays in one of two layouts, depending on whether a goal series was supplied.
 * Finally it passes the values to the chart.
 */
package dialog;

import android.app.Activity;

import com.torrefen.lite.R;

import im.dacer.androidcharts.LineView;

import java.util.ArrayList;
import java.util.TimerTask;

import app.messages.ActionMessage;

public final class ChartRenderTask extends TimerTask {
    public final ActionMessage holder;
    public final LineView chart;
    public final ArrayList labels;
    public final ArrayList markers;
    public final int[] colors;
    public final ArrayList values;

    public ChartRenderTask(ActionMessage actionMessage, LineView lineView, ArrayList labels,
            ArrayList markers, int[] colors, ArrayList values) {
        holder = actionMessage;
        chart = lineView;
        this.labels = labels;
        this.markers = markers;
        this.colors = colors;
        this.values = values;
    }

    @Override
    public void run() {
        LineView chart = this.chart;
        int width = chart.getWidth();
        // Integer arithmetic: a width of 735 gives r = 100, then q = (100 / 3) * 2 = 66.
        chart.r = (int) (width / 7.35);
        chart.q = (chart.r / 3) * 2;
        chart.A = 4;
        ArrayList labels = this.labels;
        chart.d(labels);

        ArrayList markers = this.markers;
        int[] colors = this.colors;
        ActionMessage holder = this.holder;
        // With a goal series each array has two slots, the first for the goal series (null colors,
        // false) and the second for the bar series; without one, each has a single slot. The index
        // value labels.size() - 1 points at the last label.
        if (markers != null) {
            chart.D = new int[]{0, labels.size() - 1};
            chart.E = new int[][]{null, colors};
            chart.F = new int[][]{null, colors};
            chart.G = new boolean[]{false, true};
            chart.B = new int[]{
                    ((Activity) holder.activity).getResources().getColor(R.color.color_7),
                    ((Activity) holder.activity).getResources().getColor(R.color.color_4)};
        } else {
            chart.D = new int[]{labels.size() - 1};
            chart.E = new int[][]{colors};
            chart.F = new int[][]{colors};
            chart.B = new int[]{((Activity) holder.activity).getResources().getColor(R.color.color_4)};
        }
        chart.e(values);
    }
}
