/*
 * Builds and shows a modal progress window in code, with no layout resource. The constructor makes
 * the views and shows the dialog at once. Afterwards only update changes what is shown, and the
 * screen keeps the dialog object to close it. bar, label and dialog are typed as Object and cast
 * back to their view types where they are used.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress window of a word package download (AWordPackage): a horizontal bar and a
 * "done / total" text, shown from construction until the screen dismisses the dialog. The bar runs
 * in hundredths of a step, so a step can be animated smoothly.
 */
public final class ImageLoadProgress {
    public final Object owner;
    public final Object bar;
    public final Object label;
    public final Object dialog;
    /** The total last shown. */
    public int count;

    public ImageLoadProgress(Context context, Activity owner) {
        this.owner = owner;
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp is turned into pixels, so the margin looks the same on every screen density.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Dialog window = new Dialog(context);
        window.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window can't be cancelled by the user, so it stays up until the owning screen
        // dismisses it.
        window.setCancelable(false);
        window.setContentView(layout);
        window.show();

        this.bar = progressBar;
        this.label = text;
        this.dialog = window;
    }

    /** Shows done of total, for example "40 / 120". */
    public final void update(int done, int total) {
        count = total;
        ProgressBar progressBar = (ProgressBar) bar;
        // For 40 of 120 the maximum becomes 12000 and the bar moves to 4000. A total of 0 is
        // treated as 1, so the maximum never drops to 0.
        progressBar.setMax(Math.max(total, 1) * 100);
        ((TextView) label).setText(done + " / " + total);
        setBarProgress(progressBar, done);
    }

    /** Moves the bar to the given step (bar units are hundredths of a step). */
    public static void setBarProgress(ProgressBar progressBar, int step) {
        // The bar slides over 300 ms from its current progress to the new value, rather than
        // jumping there.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", step * 100);
        animator.setDuration(300L);
        animator.start();
    }
}
