/*
 * Runs once, posted to a handler. It first checks the panel's first expanded flag, then reloads
 * the panel's source with a fresh DatabaseHelper, and only then hides the progress.
 */
package app.dictionary.ui;

import android.app.Activity;

import app.cache.DatabaseHelper;
import app.progress.AppComponent;

/**
 * Posted by VoicePropertyPanel.refresh one second after the text-to-speech engine was made anew:
 * while the panel is still shown it reloads the source with the new engine and ends the progress
 * that refresh started.
 */
public final class PanelRefreshRunnable implements Runnable {
    public final VoicePropertyPanel panel;
    public final Activity activity;
    public final AppComponent component;

    public PanelRefreshRunnable(VoicePropertyPanel panel, Activity activity, AppComponent component) {
        this.panel = panel;
        this.activity = activity;
        this.component = component;
    }

    @Override
    public void run() {
        // A null flags array or a cleared first flag means the panel was collapsed during the
        // delay. The reload is then skipped, and hideProgress is not called.
        if (panel.expandedFlags == null || !panel.expandedFlags[0]) {
            return;
        }
        // The source is reloaded before the progress is hidden, so the progress stays visible
        // until updateSource returns.
        panel.updateSource(activity, new DatabaseHelper(activity), component);
        panel.hideProgress();
    }
}
