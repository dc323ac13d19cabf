/*
 * Sets the pack menu's final visibility once its fade finishes. kind is stored but not read.
 */
package app.listeners;

import android.view.View;

import com.torrefen.AWordPackage;

/**
 * Run when the fade of the pack menu (AWordPackage.toggleMenu) ends: the menu stays shown after a
 * fade-in and becomes invisible after a fade-out, keeping its place in the layout.
 */
public final class MenuToggleListener implements View.OnClickListener {
    public final AWordPackage activity;
    public final boolean show;
    public final int kind;

    public MenuToggleListener(AWordPackage activity, boolean show, int kind) {
        this.activity = activity;
        this.show = show;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The fade can end after the screen has been destroyed; in that case the menu is left
        // alone.
        if (!activity.destroyed) {
            activity.menuLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
