/*
 * Builds one answer row for a training screen and switches it between highlight states. The
 * constructor stacks a highlight layer, a single two-line label and a block of two one-line labels
 * inside a RelativeLayout. showItem resets the row and posts a TextUpdateTask, which picks the
 * labels that carry text. showSelected, showCorrectAlpha, showNeutral and showWrong each first
 * cancel any running fade through clearHighlight, then recolour the highlight layer and set the
 * highlighted and answered flags; showWrong also fades the layer out.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.model2.UserWord;
import app.progress.AppComponent;

import com.torrefen.lite.R;
import com.torrefen.view.TextViewPartShow;

public final class TrainingFeedbackView extends LinearLayout {
    public final Context context;
    /**
     * Holds the three layers in draw order, so the highlight sits behind the text.
     */
    public final RelativeLayout container;
    /**
     * Starts INVISIBLE and is shown by the show methods; showItem hides it again.
     */
    public final LinearLayout highlightLayer;
    /**
     * Used for rows with a single text. It starts GONE and transparent, and TextUpdateTask swaps
     * it with textBlock.
     */
    public final TextViewPartShow primaryLabel;
    /**
     * Vertical holder for the two sub-labels, shown instead of primaryLabel when two texts are
     * present.
     */
    public final LinearLayout textBlock;
    public final TextViewPartShow firstSubLabel;
    public final TextViewPartShow secondSubLabel;
    /**
     * The shared row height is fixed when the class loads, for example minRowHeight 48 plus
     * smallPadding 8 gives 56. Later changes to AppFlags do not change it.
     */
    public static final int rowHeight = AppFlags.minRowHeight + AppFlags.smallPadding;
    /** The name the settings rows use for rowHeight. */
    public static final int minRowHeight = rowHeight;
    /**
     * The word last passed to showItem.
     */
    public UserWord currentItem;
    /**
     * True only after showSelected; every other show method and showItem clear it.
     */
    public boolean highlighted;
    /**
     * True only after showCorrectAlpha, and so after showCorrect; the other show methods and
     * showItem clear it.
     */
    public boolean answered;
    /**
     * The fade started by showWrong, or null; clearHighlight cancels and drops it.
     */
    public Animation fadeAnimation;

    public TrainingFeedbackView(Activity owner, AppComponent settings) {
        super(owner);
        this.context = owner;
        this.container = new RelativeLayout(owner);
        // The bottom padding leaves a strip where this view's own background, set in showItem,
        // shows below the container.
        setPadding(0, 0, 0, AppFlags.bottomPadding);
        setMinimumHeight(rowHeight);
        setGravity(Gravity.CENTER_VERTICAL);
        this.highlightLayer = new LinearLayout(owner);
        this.highlightLayer.setOrientation(LinearLayout.HORIZONTAL);
        this.highlightLayer.setGravity(Gravity.CENTER);
        this.highlightLayer.setVisibility(View.INVISIBLE);
        this.highlightLayer.setMinimumHeight(rowHeight);
        this.primaryLabel = new TextViewPartShow(owner);
        primaryLabel.setText(R.string.empty);
        this.primaryLabel.setGravity(Gravity.CENTER);
        TextViewPartShow primaryLabel = this.primaryLabel;
        int smallPadding = AppFlags.smallPadding;
        int i = AppFlags.smallPadding;
        primaryLabel.setPadding(smallPadding, 0, i, 0);
        this.primaryLabel.setMinimumHeight(rowHeight);
        this.primaryLabel.setMaxLines(2);
        // All labels start fully transparent, and nothing in this class raises their alpha.
        this.primaryLabel.setAlpha(0.0f);
        this.primaryLabel.setEllipsize(TextUtils.TruncateAt.END);
        this.primaryLabel.setVisibility(View.GONE);
        this.textBlock = new LinearLayout(owner);
        this.textBlock.setOrientation(LinearLayout.VERTICAL);
        this.textBlock.setGravity(Gravity.CENTER);
        this.textBlock.setVisibility(View.GONE);
        this.firstSubLabel = new TextViewPartShow(owner);
        firstSubLabel.setText(R.string.empty);
        this.firstSubLabel.setGravity(Gravity.CENTER);
        TextViewPartShow firstSubLabel = this.firstSubLabel;
        int smallPadding2 = AppFlags.smallPadding;
        int i2 = AppFlags.smallPadding;
        firstSubLabel.setPadding(smallPadding2, 0, i2, 0);
        this.firstSubLabel.setMaxLines(1);
        this.firstSubLabel.setEllipsize(TextUtils.TruncateAt.END);
        this.firstSubLabel.setAlpha(0.0f);
        this.secondSubLabel = new TextViewPartShow(owner);
        secondSubLabel.setText(R.string.empty);
        this.secondSubLabel.setGravity(Gravity.CENTER);
        TextViewPartShow secondSubLabel = this.secondSubLabel;
        int smallPadding3 = AppFlags.smallPadding;
        int i3 = AppFlags.smallPadding;
        secondSubLabel.setPadding(smallPadding3, 0, i3, 0);
        this.secondSubLabel.setMaxLines(1);
        this.secondSubLabel.setEllipsize(TextUtils.TruncateAt.END);
        this.secondSubLabel.setAlpha(0.0f);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each sub-label is full width and as tall
        // as its text.
        this.textBlock.addView(this.firstSubLabel, -1, -2);
        this.textBlock.addView(this.secondSubLabel, -1, -2);
        // RelativeLayout children without rules overlap, and later ones draw on top, so this order
        // keeps the highlight under both label layers; each layer is rowHeight tall.
        this.container.addView(this.highlightLayer, -1, rowHeight);
        this.container.addView(this.primaryLabel, -1, rowHeight);
        this.container.addView(this.textBlock, -1, rowHeight);
        addView(this.container, -1, -1);

        // The primary label and the first sub-label use size 18, and the second sub-label 16.
        settings.getAppSettings().applyTextSize(18, primaryLabel);
        settings.getAppSettings().applyTextSize(18, firstSubLabel);
        settings.getAppSettings().applyTextSize(16, secondSubLabel);

        // The second sub-label takes color_24 while the other two take color_2; refreshTextColors
        // sets the same colours again.
        primaryLabel.setTextColor(AppSettings.getThemedColorValue(owner, R.color.color_2));
        firstSubLabel.setTextColor(owner.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
        secondSubLabel.setTextColor(owner.getResources().getColor(AppSettings.getThemedColorId(R.color.color_24)));
    }

    public final void applyTheme(AppComponent settings) {
        // When the single label is visible, only it is themed and the method stops; otherwise only
        // the two sub-labels are themed.
        if (this.primaryLabel != null && this.primaryLabel != null && this.primaryLabel.getVisibility() == View.VISIBLE) {
            this.primaryLabel.applyTheme(settings);
        }
        if (this.primaryLabel != null && this.primaryLabel.getVisibility() == View.VISIBLE) {
            return;
        }
        if (this.firstSubLabel != null) {
            this.firstSubLabel.applyTheme(settings);
        }
        if (this.secondSubLabel != null) {
            this.secondSubLabel.applyTheme(settings);
        }
    }

    /** One step of the slides: the visible labels show their next part. */
    public final void refresh(AppComponent settings) {
        applyTheme(settings);
    }

    /**
     * Like refresh, does no more than call applyTheme.
     */
    public final void update(AppComponent settings) {
        applyTheme(settings);
    }

    public final void showItem(UserWord item, String primaryText, String secondaryText, boolean animate, long delay) {
        // Both state flags reset, so a new item starts neither highlighted nor answered.
        this.currentItem = item;
        this.highlighted = false;
        this.answered = false;
        // Old text is cleared at once so it does not linger during the delay before the task runs.
        this.primaryLabel.setText(null);
        this.firstSubLabel.setText(null);
        this.secondSubLabel.setText(null);
        // The arguments go in swapped order, so showItem's secondaryText becomes the task's
        // primaryText. A non-blank secondaryText therefore selects the two-line block, with
        // primaryText on the first sub-label and secondaryText on the second; otherwise
        // primaryText fills the single label. The task waits 100 ms when animated and 1 ms
        // otherwise.
        new Handler().postDelayed(new TextUpdateTask(this, secondaryText, primaryText, animate, delay), animate ? 100 : 1);
        // Hides the highlight but leaves any running fade for the next show method's
        // clearHighlight to stop.
        this.highlightLayer.setVisibility(View.INVISIBLE);
        int color = AppSettings.getThemedColorValue(this.context, R.color.white2);
        // The container gets white2 and this view color_10, which shows only in the bottom padding
        // strip.
        this.container.setBackgroundColor(color);
        this.setBackgroundColor(this.context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
    }

    public final void showSelected() {
        // Cancelling first keeps a fade started by showWrong from hiding this new highlight.
        this.clearHighlight();
        this.highlightLayer.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.train_select));
        highlighted = true;
        answered = false;
        this.highlightLayer.setVisibility(View.VISIBLE);
        this.refreshTextColors();
    }

    /** The row of the word asked, when the answer is shown. */
    public final void revealAnswer() {
        showSelected();
    }

    public final void showCorrect() {
        // Uses full opacity; showCorrectAlpha lets callers dim the correct highlight instead.
        this.showCorrectAlpha(1.0f);
    }

    public final void showCorrectAlpha(float alpha) {
        this.clearHighlight();
        this.highlightLayer.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.train_correct));
        // Only this method sets the layer's alpha, and the other show methods keep the value it
        // last set, e.g. 0.5 set here stays after a later showSelected.
        this.highlightLayer.setAlpha(alpha);
        this.highlighted = false;
        this.answered = true;
        this.highlightLayer.setVisibility(View.VISIBLE);
        this.refreshTextColors();
    }

    public final void showNeutral() {
        this.clearHighlight();
        // Neutral uses white2, the colour showItem gives the container, so the visible layer looks
        // like the plain row.
        this.highlightLayer.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.white2));
        this.highlighted = false;
        this.answered = false;
        this.highlightLayer.setVisibility(View.VISIBLE);
        this.refreshTextColors();
    }

    public final void refreshTextColors() {
        Context context = this.context;
        int color = AppSettings.getThemedColorValue(context, R.color.color_2);
        this.primaryLabel.setTextColor(color);
        int color2 = this.context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2));
        this.firstSubLabel.setTextColor(color2);
        int color3 = this.context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2));
        TextView textView = this.secondSubLabel;
        textView.setTextColor(color3);
        // secondSubLabel is set twice and ends on color_24, as in the constructor.
        this.secondSubLabel.setTextColor(this.context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_24)));
    }

    public final void showWrong() {
        this.clearHighlight();
        this.highlightLayer.setBackgroundColor(AppSettings.getThemedColorValue(context, R.color.train_wrong));
        highlighted = false;
        answered = false;
        this.highlightLayer.setVisibility(View.VISIBLE);
        // The layer fades out over 1000 ms, and TrainingAnimationListener in mode 0 posts its
        // follow-up task when the fade ends. Unlike the other show methods, this one leaves the
        // text colours as they are.
        this.fadeAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_out);
        this.fadeAnimation.setDuration(1000);
        this.fadeAnimation.setAnimationListener(new TrainingAnimationListener(this, 0));
        this.highlightLayer.startAnimation(this.fadeAnimation);
    }

    public final void clearHighlight() {
        // Cancel and reset stop and rewind the fade, and clearAnimation detaches it from the
        // layer, so it no longer affects the layer.
        Animation animation = this.fadeAnimation;
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
        this.fadeAnimation = null;
        this.highlightLayer.clearAnimation();
    }

}
