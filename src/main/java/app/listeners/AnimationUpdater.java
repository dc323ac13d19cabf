/*
 * Applies a ValueAnimator's current value to views or a drawable, with one listener class doing
 * three jobs chosen by kind. Kind 0 sets a watcher's container width from an Integer value. Kind 1
 * applies a Float value to every view in an array as translation, scale or alpha, depending on the
 * spec's type. Any other kind feeds a Float fraction into a progress drawable's state and redraws
 * it. Target and payload are untyped, so the caller must pass objects that match the kind, or the
 * first frame fails with a ClassCastException.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.anim.AnimSpec;
import app.drawable.ProgressDrawable;
import app.drawable.ProgressState;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate: 0 resizes width, 1 animates view properties, and
     * any other value drives the progress drawable.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The target and payload must match the types that the chosen kind casts them to.
     */
    public AnimationUpdater(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Animates translation, scale or alpha of several views
    public AnimationUpdater(AnimSpec spec, View[] views) {
        this.kind = 1;
        this.payload = spec;
        this.target = views;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0: {
                // Animates the layout width
                WordAddTextWatcher watcher = (WordAddTextWatcher) this.target;
                ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) this.payload;
                // Needs an animator that produces Integer values, such as ValueAnimator.ofInt; a
                // Float value would fail this cast.
                params.width = (Integer) animation.getAnimatedValue();
                watcher.container.setLayoutParams(params);
                break;
            }
            case 1: {
                View[] views = (View[]) this.target;
                for (View view : views) {
                    // Type 23 moves along X, 24 along Y, 25 scales both axes by the same factor,
                    // and any other type sets alpha.
                    switch (((AnimSpec) this.payload).type) {
                        case 23:
                            view.setTranslationX((Float) animation.getAnimatedValue());
                            break;
                        case 24:
                            view.setTranslationY((Float) animation.getAnimatedValue());
                            break;
                        case 25:
                            float scale = (Float) animation.getAnimatedValue();
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            break;
                        default:
                            view.setAlpha((Float) animation.getAnimatedValue());
                    }
                }
                break;
            }
            default: {
                float fraction = (Float) animation.getAnimatedValue();
                ProgressDrawable drawable = (ProgressDrawable) this.target;
                ProgressState state = (ProgressState) this.payload;
                // The state is updated before applyFrame so that the frame is drawn from the new
                // fraction; invalidateSelf then requests the redraw.
                ProgressDrawable.updateState(fraction, state);
                drawable.applyFrame(fraction, state, false);
                drawable.invalidateSelf();
                break;
            }
        }
    }

    /**
     * Builds a type 24 spec, so every given view moves along Y together.
     */
    public static AnimationUpdater ofTranslationY(View... views) {
        AnimSpec spec = new AnimSpec(24);
        return new AnimationUpdater(spec, views);
    }
}
