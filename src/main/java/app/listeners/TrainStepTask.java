/*
 * Runnable with two jobs for a training screen, chosen by step. Step 0 creates the interstitial
 * manager only when the screen has started. Any other step refreshes the screen: it reloads the
 * dictionary by id, drops cached pages, restarts auto-slide and the theme, and rebinds the visible
 * card when its stored word is newer.
 */
package app.listeners;

import app.cache.DictionaryDao;
import app.model2.UserWord;
import app.widget.InterstitialManager;
import app.widget.TrainViewFragment;

import com.torrefen.ATrain5_1;

public final class TrainStepTask implements Runnable {
    public final int step;
    public final ATrain5_1 host;

    public TrainStepTask(ATrain5_1 host, int step) {
        this.step = step;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0: {
                ATrain5_1 inner = host;
                if (inner.isStarted) inner.adManager = new InterstitialManager(inner, inner.getAppComponent());
                break;
            }
            default: {
                ATrain5_1 inner = host;
                if (inner.dictionary != null) {
                    DictionaryDao dictionaries = inner.getSession().dictionaries();
                    Long dictionaryId = inner.dictionary.id;
                    // The dictionary is replaced with the stored copy found by its id before
                    // progress is reattached.
                    inner.dictionary = dictionaries.findDictionaryById(dictionaryId);
                    inner.getProgressHelper().attach(inner);
                }
                // Dropping the cached tags makes the cards read them again.
                inner.currentPages = null;
                inner.startAutoSlide();
                inner.applyTheme();
                PageAdapter adapter = inner.pager != null ? (PageAdapter) inner.pager.getAdapter() : null;
                if (adapter != null) {
                    // instantiateItem returns the fragment for the current page; when its
                    // presenter is null or not ready, no rebind happens.
                    FlashcardView card = ((TrainViewFragment) adapter.instantiateItem(inner.pager, inner.pager.getCurrentItem())).presenter;
                    if (card != null && card.isReady()) {
                        UserWord word = card.wordCard;
                        if (word != null) {
                            long time = word.lastModified;
                            UserWord updated = inner.getSession().words().getWordById2(card.wordCard.id);
                            // The card is rebound only when the stored word was modified later
                            // than the one shown.
                            if (updated != null && updated.lastModified > time) {
                                // Rebinding is followed by clearing and refilling the word views
                                // so the card shows the updated fields.
                                card.bindCard(updated);
                                card.clearWordViews();
                                card.populateWordList();
                            }
                        }
                    }
                }
                // The banner goes on again at the end of every refresh.
                if (inner.mediaHelper != null) inner.mediaHelper.refresh();
                break;
            }
        }
    }
}
