/*
 * Moves the property's pager to a page with a smooth scroll and sets the title. Then, 50 ms later,
 * it runs DeferredTask kind 6 with the back-press flag.
 */
package app.importer;

import android.os.Handler;

import app.listeners.DeferredTask;

import com.torrefen.property.AProperty;

public final class PageSwitchTask implements Runnable {
    public final AProperty property;
    public final int page;
    public final String text;
    public final boolean backPressed;

    public PageSwitchTask(AProperty property, int page, String text, boolean backPressed) {
        this.property = property;
        this.page = page;
        this.text = text;
        this.backPressed = backPressed;
    }

    @Override
    public final void run() {
        AProperty property = this.property;
        // When the started flag is cleared, the page, the title and the follow-up task are all
        // left untouched.
        if (!property.startedFlag[0]) {
            return;
        }

        property.pager.setCurrentItem(page, true);
        property.titleView.setText(text);
        new Handler().postDelayed(new DeferredTask(6, property, backPressed), 50);
    }
}
