/*
 * Sets the second menu layout of the shared word sets screen to the end state chosen by the
 * visible flag it was built with.
 */
package core;

import android.view.View;

import com.torrefen.sharedPackage.AWordPackageUsers;

/**
 * Run when the fade of the download menu of the shared word sets screen ends (kind 1): the menu
 * stays shown after a fade in and is removed after a fade out.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final AWordPackageUsers activity;
    public final boolean visible;
    public final int kind;

    public OverlayClickListener(AWordPackageUsers activity, boolean visible, int kind) {
        this.activity = activity;
        this.visible = visible;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // A fade can end after the screen is destroyed; its views are then left alone.
        if (activity.destroyed) {
            return;
        }
        // GONE rather than INVISIBLE, so the removed menu takes no layout space.
        activity.secondMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
