/*
 * Opens an outside search page for a flash card's word and logs which site was used.
 */
package app.listeners;

import android.view.View;

import com.torrefen.ATrain5_1;

import app.model2.UserWord;
import search.SearchLinks;

/**
 * The links under a flash card's examples: 0 searches the word's pronunciation on YouTube, 1 opens
 * it in the Oxford dictionary, 2 in the Cambridge dictionary. The auto-advance pauses first.
 */
public final class MeaningClickListener implements View.OnClickListener {
    public final FlashcardView card;
    public final UserWord word;
    public final int site;

    public MeaningClickListener(FlashcardView card, UserWord word, int site) {
        this.card = card;
        this.word = word;
        this.site = site;
    }

    @Override
    public final void onClick(View view) {
        ATrain5_1 activity = card.activity;
        // The play button is reset before the browser opens, which stops the automatic advance
        // while the user is away.
        activity.resetPlayButton(card.optionsRow);
        if (site == 0) {
            SearchLinks.openUrl(activity, activity.dialogFactory.getYouTubeSearchUrl(word.name, activity.dictionary));
            ATrain5_1.logEvent(activity, "SearchOnYouTube");
        } else {
            // Any site other than 0 gets its link from buildSearchUrl, and anything other than 1
            // is logged as Cambridge.
            SearchLinks.openUrl(activity, SearchLinks.buildSearchUrl(site, word.name));
            ATrain5_1.logEvent(activity, site == 1 ? "SearchOnOxford" : "SearchOnCambridge");
        }
    }
}
