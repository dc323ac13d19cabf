/*
 * Reacts to item selections in a menu on the training screen. First it resolves the word at the
 * host's current position. It reuses the host's cached word when the ids match and otherwise loads
 * it through the word DAO. Position 0 opens the word editor, and position 1 toggles a flag and
 * runs an entry action task for the word. Four caller-chosen positions toggle display settings,
 * save them in preferences, and rebuild the pager or re-theme the screen. A shared one-element
 * flag lets other code make the listener skip exactly one selection.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.dispatch2.TaskRunnable;
import app.model2.BaseEntity;
import app.model2.UserWord;

import com.torrefen.ATrain5_1;
import com.torrefen.AWordEdit;

import java.util.ArrayList;

public final class TrainItemSelectListener2
        implements AdapterView.OnItemSelectedListener {

    public final FlashcardView owner;
    /**
     * A one-element array, so any holder of the same array can set the flag and this listener can
     * clear it.
     */
    public final boolean[] suppressFlags;
    /**
     * Positions are tested in the order 0, toggleIndex, 1, resetIndex, modeIndex, flagIndex. If
     * two of them equal the same position, the earlier one wins.
     */
    public final int toggleIndex;
    public final int resetIndex;
    public final int modeIndex;
    public final int flagIndex;

    public TrainItemSelectListener2(FlashcardView owner,
                                    boolean[] suppressFlags,
                                    int toggleIndex,
                                    int resetIndex,
                                    int modeIndex,
                                    int flagIndex) {
        this.owner = owner;
        this.suppressFlags = suppressFlags;
        this.toggleIndex = toggleIndex;
        this.resetIndex = resetIndex;
        this.modeIndex = modeIndex;
        this.flagIndex = flagIndex;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View child, int pos, long id) {
        ATrain5_1 host = owner.activity;

        // One selection is skipped while the flag is set.
        if (suppressFlags[0]) {
            suppressFlags[0] = false;
            return;
        }
        BaseEntity item;
        int idx = host.currentPosition;
        ArrayList wordIds = host.wordIds;
        // A null or empty id list, or an out-of-range position, leaves item null. Positions 0 and
        // 1 then do nothing, while the setting toggles still work.
        if (wordIds != null
                && !wordIds.isEmpty()
                && idx >= 0
                && idx < host.wordIds.size()) {
            Long cid = (Long) host.wordIds.get(idx);
            if (cid != null) {
                // The cache is used only when its id matches the list entry. For example, if the
                // cached word has id 7 and wordIds at idx holds 7, no database lookup happens.
                if (idx == host.currentPosition
                        && host.cachedWords != null
                        && host.cachedWords.id == cid.longValue()) {
                    item = host.cachedWords;
                } else {
                    UserWord loaded = host.getSession().wordDao().findById(cid);
                    // The loaded word, which may be null, replaces the cache only while idx is
                    // still the host's current position.
                    if (idx == host.currentPosition) {
                        host.cachedWords = loaded;
                    }
                    item = loaded;
                }
            } else {
                item = null;
            }
        } else {
            item = null;
        }

        if (pos == 0) {
            if (item != null) {
                Intent nav = new Intent(host, AWordEdit.class);
                nav.putExtra("id", item.id);
                nav.putExtra("dictionary_id", host.getDictionaryId());
                host.startActivityForResult(nav, 0);
            }
        } else if (pos == toggleIndex) {
            host.isPaused = !host.isPaused;
            host.getAppComponent().getPreferences().setWordImagesInTrain(host,
                    host.getDictionaryId(),
                    host.testMode,
                    host.isPaused);
            // The task with code 17 is posted 50 ms later on the current thread's looper, after
            // the new value has been saved.
            new Handler().postDelayed(new TaskRunnable(this, 17), 50L);
        } else if (pos == 1) {
            if (item != null) {
                host.isScrolling = !host.isScrolling;
                host.getSession().runTask(new EntryActionTask(5, this, item));
            }
        } else if (pos == resetIndex) {
            // The new night mode is the opposite of the stored preference, not of the current
            // static value. It is then saved, and the theme, colors, views and pager are rebuilt
            // in that order.
            AppConstants.nightMode = !host.appComponent.getPreferences().isNightModeEnabled(host);
            host.appComponent.getPreferences().setNightMode(host,
                    AppConstants.nightMode);
            host.applyTheme();
            owner.applyColors();
            FlashcardView.setupViews(owner);
            host.setupPager();
        } else if (pos == modeIndex) {
            // Each of the last two toggles is saved per dictionary id and test mode before the
            // pager is rebuilt.
            host.isMuted = !host.isMuted;
            host.getAppComponent().getPreferences().setPostTitleFlag(host, host.getDictionaryId(), host.testMode, host.isMuted);
            host.setupPager();
        } else if (pos == flagIndex) {
            host.isLoaded = !host.isLoaded;
            host.getAppComponent().getPreferences().setTitleFlag(host, host.getDictionaryId(), host.testMode, host.isLoaded);
            host.setupPager();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

}
