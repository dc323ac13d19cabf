/*
 * Runnable that fills a TrainingFeedbackView's labels in one of two layouts: two stacked
 * sub-labels when a primary text is given, or the single primary label otherwise. It reads the
 * owner's label fields when it runs, so those must already be built; TrainingFeedbackView.showItem
 * posts it with a short delay.
 */
package app.widget;

import android.view.View;

import com.torrefen.view.TextViewPartShow;

public final class TextUpdateTask implements Runnable {
    public final TrainingFeedbackView owner;
    public final String primaryText;
    public final String secondaryText;
    public final boolean animate;
    public final long delay;

    public TextUpdateTask(TrainingFeedbackView owner, String primaryText, String secondaryText, boolean animate, long delay) {
        this.owner = owner;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.animate = animate;
        this.delay = delay;
    }

    @Override
    public void run() {
        TrainingFeedbackView owner = this.owner;
        TextViewPartShow secondSubLabel = owner.secondSubLabel;
        TextViewPartShow firstSubLabel = owner.firstSubLabel;
        View textBlock = owner.textBlock;
        TextViewPartShow primaryLabel = owner.primaryLabel;
        String primaryText = this.primaryText;
        String secondaryText = this.secondaryText;
        boolean animate = this.animate;
        long delay = this.delay;
        // With a non-blank primary text both sub-labels are used, else the single label
        if (primaryText != null && !primaryText.trim().isEmpty()) {
            // The layout not in use is hidden and its text cleared, so stale words never show when
            // the two layouts swap.
            primaryLabel.setVisibility(View.GONE);
            textBlock.setVisibility(View.VISIBLE);
            primaryLabel.setText(null);
            firstSubLabel.setTextAnimated(secondaryText, delay, animate);
            secondSubLabel.setTextAnimated(primaryText, delay, animate);
            return;
        }
        primaryLabel.setVisibility(View.VISIBLE);
        textBlock.setVisibility(View.GONE);
        primaryLabel.setTextAnimated(secondaryText, delay, animate);
        firstSubLabel.setText(null);
        secondSubLabel.setText(null);
    }
}
