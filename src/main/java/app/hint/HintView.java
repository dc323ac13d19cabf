/*
 * The constructor builds the card. onLayout positions it from the target view's window position,
 * and invalidate copies pending body text. Every way of closing goes through hide(), which guards
 * with hidden, starts the fade and tells both listener fields. textHolder and textView share one
 * HintText, and button and overlay one Button. onTouchEvent reads blockTouches and
 * dismissOnOutsideTouch together.
 */
package app.hint;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hinttarget.ViewTarget;
import app.listeners.AppConstants;
import app.navigation.BackPressListener;

import com.torrefen.lite.R;

/**
 * A first-run hint: an overlay over the screen holding a card with a title, a text and an OK
 * button, placed next to the view it explains (below it when that view is in the upper half of
 * the screen, above it otherwise). HintBuilder makes it and adds it to the screen. It closes on its
 * button, on the back key (onBackPressed) and, with dismissOnTouch, on any touch; then it fades
 * out, leaves the screen and tells its hide listener.
 */
public final class HintView extends FrameLayout implements BackPressListener {
    /** The dimmed backdrop behind the card. */
    public static final int BACKDROP_COLOR = 0xB3000000;

    /**
     * The same object as textView, set once in the constructor.
     */
    public final HintText textHolder;
    /** The body text under the name MainTask reads it by. */
    public final HintText textView;
    public final LinearLayout card;
    public final TextView titleLabel;
    public final TextView bodyLabel;
    public final Button button;
    /** The button under the name SelectRunnable reads it by. */
    public final Button overlay;

    /** Close on any touch. */
    public boolean dismissOnTouch;
    /** Keep touches from the screen below while the hint shows. */
    public boolean blockTouches;
    /** The name SelectRunnable sets blockTouches by. */
    public boolean dismissOnOutsideTouch;
    /** Told when the hint closes; set under either name. */
    public HideListener hideListener;
    /**
     * hide calls both listener fields, hideListener first, so one object stored in both is told
     * twice.
     */
    public HideListener listener;

    /**
     * Null means there is no target; placeCard then centres the card vertically.
     */
    public View targetView;
    /**
     * Set by the first hide(); nothing in this class clears it.
     */
    public boolean hidden;

    public HintView(Context context) {
        super(context);
        HintText text = new HintText();
        this.textHolder = text;
        this.textView = text;

        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int padding = AppConstants.itemPadding;
        // The bottom padding is single, while the top and side padding are doubled.
        card.setPadding(padding * 2, padding * 2, padding * 2, padding);
        // Gravity TOP puts the card at y 0. placeCard then moves it with a translation and leaves
        // these params unchanged.
        LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        cardParams.setMargins(padding * 2, 0, padding * 2, 0);
        addView(card, cardParams);

        titleLabel = new TextView(context);
        titleLabel.setTextSize(20);
        card.addView(titleLabel);

        bodyLabel = new TextView(context);
        bodyLabel.setTextSize(16);
        card.addView(bodyLabel);

        button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        card.addView(button, buttonParams);
        // The same Button instance under a second name, so a listener set through either name
        // reaches the one view.
        overlay = button;
    }

    public final void setTarget(ViewTarget target) {
        this.targetView = target.view;
        // requestLayout leads to onLayout, which places the card again for the new target.
        requestLayout();
    }

    public final void setAnchor(ViewTarget target) {
        setTarget(target);
    }

    public final void setTitle(CharSequence title) {
        titleLabel.setText(title);
    }

    /** Colours the card after a hint theme (AppSettings.getHintTheme). */
    public final void setStyle(int themeResId) {
        int background = themeColor(themeResId, android.R.attr.colorBackground);
        // Each colour comes from themeColor; an attribute missing from the theme yields 0, a fully
        // transparent colour.
        int text = themeColor(themeResId, android.R.attr.textColor);
        int accent = themeColor(themeResId, R.attr.colorAccent);
        card.setBackgroundColor(background);
        titleLabel.setTextColor(accent);
        bodyLabel.setTextColor(text);
        button.setTextColor(accent);
    }

    private int themeColor(int themeResId, int attr) {
        TypedArray values = getContext().obtainStyledAttributes(themeResId, new int[]{attr});
        int color = values.getColor(0, 0);
        // recycle releases the TypedArray, so it must come after the colour is read.
        values.recycle();
        return color;
    }

    /** Shows body text a caller has put into textHolder. */
    @Override
    public void invalidate() {
        // The view's own constructor may invalidate before the fields are set.
        if (textHolder != null && textHolder.textChanged) {
            // Cleared before setText, so a later invalidate with no new text does not set the same
            // text again.
            textHolder.textChanged = false;
            bodyLabel.setText(textHolder.text);
        }
        super.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The card is placed after the frame's own layout pass, so its height and this view's size
        // are known.
        placeCard();
    }

    /** Puts the card under the target view, or over it when the target is in the lower half. */
    private void placeCard() {
        int height = getHeight();
        int cardHeight = card.getHeight();
        // With no target, or before this view has a height, the card is centred. For example,
        // height 1000 and card height 300 give a translation of 350; a card taller than the view
        // is pinned at 0.
        if (targetView == null || height == 0) {
            card.setTranslationY(Math.max(0, (height - cardHeight) / 2));
            return;
        }
        int[] own = new int[2];
        int[] its = new int[2];
        getLocationInWindow(own);
        targetView.getLocationInWindow(its);
        // Both positions are window coordinates, so their difference is the target's top relative
        // to this overlay, whether the overlay sits in the content frame or the decor view.
        int targetTop = its[1] - own[1];
        int targetBottom = targetTop + targetView.getHeight();
        // The target's vertical centre decides the side. With height 1000, a target from 100 to
        // 200 (centre 150) puts the card at 200, just below it. A target from 800 to 900 with a
        // 300 card puts the card at 500, ending at the target's top.
        int y = (targetTop + targetBottom) / 2 < height / 2 ? targetBottom : targetTop - cardHeight;
        // Clamped so the card stays inside the view: a negative y becomes 0, and a y past height
        // minus card height is pulled back. When the card is taller than the view, 0 wins.
        card.setTranslationY(Math.max(0, Math.min(y, height - cardHeight)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event closes the hint, so one gesture makes one hide call.
        if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        // Returning true consumes the touch, so the views below get nothing. With neither flag set
        // the touch passes through, even when dismissOnTouch has just closed the hint.
        return blockTouches || dismissOnOutsideTouch;
    }

    @Override
    public void onBackPressed() {
        hide();
    }

    /** Fades the hint out and takes it off the screen; later calls do nothing. */
    public final void hide() {
        if (hidden) {
            return;
        }
        // Set before the animation starts, so a second call during the fade returns at once.
        hidden = true;
        animate().alpha(0.0f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The parent is looked up when the fade ends, and a hint already detached is left
                // alone.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(HintView.this);
                }
            }
        }).start();
        // Listeners are told at once rather than after the 200 ms fade, so they run while the hint
        // is still on the screen.
        if (hideListener != null) {
            hideListener.onHide();
        }
        if (listener != null) {
            listener.onHide();
        }
    }
}
