/*
 * Animates the sync-now icon and its container in or out by tying their alpha and widths to the
 * animation fraction. Both views belong to the AUserInfo passed in. The two LayoutParams objects
 * are changed in place each frame and set back on the container and the icon respectively.
 */
package app.accountui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.listeners.AppConstants;

import com.torrefen.synch.AUserInfo;

public final class WidthFadeAnimation extends Animation {
    public final int mode;
    public final AUserInfo userInfo;
    /**
     * Params of synchNowIconLayout; its width scales between 0 and syncIconLayoutWidth.
     */
    public final ViewGroup.LayoutParams firstParams;
    /**
     * Params of synchNowIcon.
     */
    public final ViewGroup.LayoutParams secondParams;

    public WidthFadeAnimation(AUserInfo userInfo,
                              ViewGroup.LayoutParams firstParams,
                              ViewGroup.LayoutParams secondParams, int i) {
        this.mode = i;
        this.userInfo = userInfo;
        this.firstParams = firstParams;
        this.secondParams = secondParams;
    }

    // Mode 0 fades the sync icon in; any other mode fades it out and hides it at the end.
    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        AUserInfo userInfo;
        View view;
        switch (mode) {
            case 0:
                userInfo = this.userInfo;
                userInfo.synchNowIconLayout.setAlpha(f);
                userInfo.synchNowIcon.setAlpha(f);
                // Example: a layout width of 40 at fraction 0.5 gives 20; the cast truncates.
                this.firstParams.width = (int) (((float) AppConstants.syncIconLayoutWidth) * f);
                userInfo.synchNowIconLayout.setLayoutParams(this.firstParams);
                // On the way in only the icon width is scaled and the margin is always added, so
                // the icon starts at the margin's width. On the way out the sum is scaled, so it
                // reaches 0.
                this.secondParams.width = (int) (f * AppConstants.syncIconWidth + AppConstants.syncIconMargin);
                userInfo.synchNowIcon.setLayoutParams(this.secondParams);
                return;
            default:
                userInfo = this.userInfo;
                view = userInfo.synchNowIconLayout;
                // f1 runs from 1 down to 0 as the animation advances.
                float f1 = 1.0f - f;
                view.setAlpha(f1);
                userInfo.synchNowIcon.setAlpha(f1);
                this.firstParams.width = (int) (((float) AppConstants.syncIconLayoutWidth) * f1);
                userInfo.synchNowIconLayout.setLayoutParams(this.firstParams);
                // At fraction 1 both widths reach 0 just before the container is hidden.
                this.secondParams.width = (int) (((float) (AppConstants.syncIconWidth + AppConstants.syncIconMargin)) * f1);
                userInfo.synchNowIcon.setLayoutParams(this.secondParams);
                // The container is hidden only once the fraction reaches 1, so the layout does not
                // collapse mid-fade.
                if (((double) f) >= 1.0d) {
                    userInfo.synchNowIconLayout.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
