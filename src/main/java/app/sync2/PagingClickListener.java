/*
 * Picks the next SyncManager call after a page of results by comparing the page size with a
 * table's batchSize. A null page, or one shorter than batchSize, clears lastResult and calls the
 * method for the next kind of data. A page at least batchSize long calls a different method and
 * leaves lastResult as it is. The action decides which table's batchSize applies and which pair of
 * methods is used: 0 and 1 use the word table, 2 the tag table, and any other value the image
 * table.
 */
package app.sync2;

import android.view.View;

import app.listeners.AppFlags;

import java.util.ArrayList;
import java.util.List;

public final class PagingClickListener implements View.OnClickListener {
    /**
     * Selects which batchSize and which pair of SyncManager calls apply.
     */
    public final int action;
    public final SyncManager presenter;
    /**
     * The page just received; null counts as a short page.
     */
    public final List items;

    public PagingClickListener(SyncManager syncManager, ArrayList arrayList, int i) {
        this.action = i;
        this.presenter = syncManager;
        this.items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        SyncManager syncManager = this.presenter;
        List list2 = this.items;
        switch (this.action) {
            // Example: if batchSize were 100, a 100-row page calls syncWordsAgain, while a 99-row
            // page clears lastResult and calls syncImages.
            case 0:
                if (!AppFlags.enabled) {
                    if (list2 == null || list2.size() < syncManager.database.getWordTable().batchSize) {
                        syncManager.lastResult = null;
                        syncManager.syncImages();
                        return;
                    }
                    syncManager.syncWordsAgain();
                    return;
                }
                if (list2 == null || list2.size() < syncManager.database.getWordTable().batchSize) {
                    syncManager.lastResult = null;
                    syncManager.syncImages();
                    return;
                }
                syncManager.syncWordsAgain();
                return;
            // Action 1 uses the same word-table size with a different pair: a short page goes to
            // syncWordsAgain, a full one to syncWords.
            case 1:
                if (!AppFlags.enabled) {
                    if (list2 == null || list2.size() < syncManager.database.getWordTable().batchSize) {
                        syncManager.lastResult = null;
                        syncManager.syncWordsAgain();
                        return;
                    }
                    syncManager.syncWords();
                    return;
                }
                if (list2 == null || list2.size() < syncManager.database.getWordTable().batchSize) {
                    syncManager.lastResult = null;
                    syncManager.syncWordsAgain();
                    return;
                }
                syncManager.syncWords();
                return;
            // Action 2 compares against the tag table: a short page goes to syncImagesIfNeeded, a
            // full page to syncImages.
            case 2:
                if (!AppFlags.enabled) {
                    if (list2 == null || list2.size() < syncManager.database.getTagTable().batchSize) {
                        syncManager.lastResult = null;
                        syncManager.syncImagesIfNeeded();
                        return;
                    }
                    syncManager.syncImages();
                    return;
                }
                if (list2 == null || list2.size() < syncManager.database.getTagTable().batchSize) {
                    syncManager.lastResult = null;
                    syncManager.syncImagesIfNeeded();
                    return;
                }
                syncManager.syncImages();
                return;
            // Any other action compares against the image table: a short page goes to
            // syncExercisesAndChanges, a full page to syncExercises.
            default:
                if (!AppFlags.enabled) {
                    if (list2 == null || list2.size() < syncManager.database.getImageTable().batchSize) {
                        syncManager.lastResult = null;
                        syncManager.syncExercisesAndChanges();
                        return;
                    }
                    syncManager.syncExercises();
                    return;
                }
                if (list2 == null || list2.size() < syncManager.database.getImageTable().batchSize) {
                    syncManager.lastResult = null;
                    syncManager.syncExercisesAndChanges();
                    return;
                }
                syncManager.syncExercises();
                return;
        }
    }
}
