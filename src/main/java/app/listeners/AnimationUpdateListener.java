package app.listeners;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import app.stream.AnimationState;
import app.sync2.HolderRef;

import colors.ColorMixer;

import com.google.android.gms.ads.identifier.a_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import indicator.AnimatedDrawable;
import indicator.IndicatorSpec;

import searchsupport.ClipAnimationHelper;
import searchsupport.LiftColorListener;

import ui.ViewPanel;

import java.util.Iterator;

/**
 * Shared update listener. The kind value decides which runtime types target and argument must
 * have; a mismatch fails with ClassCastException on the first frame.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AnimationUpdateListener(final int kind,final Object target,final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        switch (this.kind) {
            case 0: {
                final ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams)this.target;
                final ViewGroup viewGroup = (ViewGroup)this.argument;
                // The animated value must be an Integer here. Reassigning the layout params is
                // what requests a new layout pass, so the new width shows.
                layoutParams.width = (int)animation.getAnimatedValue();
                ((View)viewGroup).setLayoutParams(layoutParams);
                return;
            }
            case 1: {
                final AppBarLayout appBarLayout = (AppBarLayout)this.target;
                final AnimationState stateListAnimator = (AnimationState)this.argument;
                final int b = com.google.android.material.appbar.AppBarLayout.B;
                final float floatValue = (float)animation.getAnimatedValue();
                ((AnimationState)stateListAnimator).applyProgress(floatValue);
                final Drawable x = appBarLayout.x;
                if (x instanceof AnimationState) {
                    ((AnimationState)x).applyProgress(floatValue);
                }
                final Iterator iterator = appBarLayout.r.iterator();
                if (iterator.hasNext()) {
                    throw a_2.k(iterator);
                }
                final Iterator iterator2 = appBarLayout.s.iterator();
                while (iterator2.hasNext()) {
                    final LiftColorListener listener = (LiftColorListener)iterator2.next();
                    final float fraction = floatValue / appBarLayout.z;
                    final SearchBar searchBar = listener.searchBar;
                    final ColorStateList userIconTint = searchBar.U;
                    if (userIconTint != null) {
                        // The icon tint is rebuilt every frame from the scaled fraction. A search
                        // bar with no tint set is left untouched.
                        final int color = ColorMixer.mix(fraction, searchBar.S, userIconTint.getDefaultColor());
                        searchBar.j0.s(ColorStateList.valueOf(color));
                    }
                }
                return;
            }
            case 2: {
                final AnimatedDrawable drawable = (AnimatedDrawable)this.target;
                final IndicatorSpec spec = (IndicatorSpec)this.argument;
                drawable.getClass();
                // Redraw only when the effect is enabled, actually moving (nonzero speed) and
                // visible. Otherwise frames are skipped with no invalidation.
                if (spec.isEffectEnabled(true) && spec.effectSpeed != 0 && drawable.isVisible()) {
                    drawable.invalidateSelf();
                }
                return;
            }
            case 3: {
                ((View)((ViewPanel)((HolderRef)this.target).value).panelView.getParent()).invalidate();
                return;
            }
            default: {
                final ClipAnimationHelper helper = (ClipAnimationHelper)this.target;
                final Rect rect = (Rect)this.argument;
                helper.getClass();
                // Only the right edge animates. The same Rect is mutated and reapplied each frame,
                // so its other edges keep the values they held at construction.
                rect.right = (int)animation.getAnimatedValue();
                helper.clippedView.setClipBounds(rect);
                return;
            }
        }
    }
}
