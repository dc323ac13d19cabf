/*
 * Animation listener that acts only on repeat, rewriting the owner card's subtitle from the stored
 * text. Start and end do nothing.
 */
package app.widget;

import android.view.animation.Animation;

import app.progress.AppComponent;

public final class RefreshAnimationListener implements Animation.AnimationListener {
    public final StatsCardView owner;
    public final String subtitleText;
    public final AppComponent themeProvider;
    public RefreshAnimationListener(StatsCardView owner, String subtitleText, AppComponent themeProvider) {
        this.owner = owner;
        this.subtitleText = subtitleText;
        this.themeProvider = themeProvider;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // buildSubtitle with false returns the plain text, so every repeat drops any cloud icon
        // span the subtitle had.
        owner.subtitleView.setText(owner.buildSubtitle(false, subtitleText, themeProvider));
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
