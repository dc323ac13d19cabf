/*
 * The constructor creates the HintView and defaults the parent to the content frame. The setters
 * forward to the view. fadeIn must come last, after any initDecorView call, because it adds the
 * view to whichever parent is current at that moment.
 */
package app.hint;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Builds a first-run hint (HintView) over an activity: target is the hint being set up; fadeIn()
 * puts it on the screen, over the activity's content view or, after initDecorView(), over the
 * whole window, and returns it.
 */
public final class HintBuilder {
    public final Activity activity;
    public final HintView target;
    /**
     * Not final, so initDecorView can widen the overlay to the whole window; only fadeIn reads it.
     */
    public ViewGroup parent;

    public HintBuilder(Activity activity) {
        this.activity = activity;
        this.target = new HintView(activity);
        this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Dims the screen behind the card. */
    public final void configureShowcase() {
        target.setBackgroundColor(HintView.BACKDROP_COLOR);
    }

    public final void prepare() {
        configureShowcase();
    }

    public final void setTextFromRes(int titleResId) {
        target.setTitle(activity.getString(titleResId));
    }

    public final void setTitle(int titleResId) {
        setTextFromRes(titleResId);
    }

    public final void applyStyle(int themeResId) {
        target.setStyle(themeResId);
    }

    public final void setStyle(int themeResId) {
        applyStyle(themeResId);
    }

    public final void initDecorView() {
        parent = (ViewGroup) activity.getWindow().getDecorView();
    }

    public final HintView fadeIn() {
        // Calling fadeIn a second time would add a view that already has a parent, which
        // ViewGroup.addView rejects with IllegalStateException.
        parent.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha is reset to 0 before the animation, so the hint always fades in from fully
        // transparent over 300 ms.
        target.setAlpha(0.0f);
        target.animate().alpha(1.0f).setDuration(300L).start();
        return target;
    }
}
