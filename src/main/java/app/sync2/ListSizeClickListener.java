/*
 * Saves an optional id as a setting, then picks one of two word-sync entry points on SyncManager
 * by the size of an earlier result list. An itemId above 0 is stored as a Setting of kind 10, tied
 * to the current user's server id. A list of 2000 or more items then leads to syncWordsByRate. A
 * shorter or null list clears lastResult and leads to syncWords.
 */
package app.sync2;

import android.view.View;

import app.cache.DatabaseHelper;
import app.listeners.AppFlags;

import java.util.ArrayList;
import java.util.List;

import app.model2.Setting;

public final class ListSizeClickListener implements View.OnClickListener {
    public final long itemId;
    public final SyncManager presenter;
    public final List items;

    public ListSizeClickListener(SyncManager syncManager, long j, ArrayList arrayList) {
        this.presenter = syncManager;
        this.itemId = j;
        this.items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        SyncManager syncManager;
        // Both AppFlags.enabled branches run the same steps.
        if (!AppFlags.enabled) {
            syncManager = this.presenter;
            // Zero or negative ids are not saved.
            if (this.itemId > 0) {
                DatabaseHelper databaseHelper = syncManager.database;
                Long l = syncManager.userId;
                Setting setting = new Setting();
                setting.kind = 10;
                setting.valueLong = this.itemId;
                setting.srvUserId = l;
                databaseHelper.getSettingTable().insert(setting);
            }
            List list = this.items;
            if (list != null) {
                int size = list.size();
                syncManager.database.refresh();
                // Example: 2000 items go to syncWordsByRate with lastResult left as it was. 1999
                // items go to syncWords, and so does a null list, which also skips refresh.
                if (size >= 2000) {
                    syncManager.syncWordsByRate();
                    return;
                }
            }
            syncManager.lastResult = null;
            syncManager.syncWords();
            return;
        }
        syncManager = this.presenter;
        if (this.itemId > 0) {
            DatabaseHelper databaseHelper2 = syncManager.database;
            Long l2 = syncManager.userId;
            Setting setting2 = new Setting();
            setting2.kind = 10;
            setting2.valueLong = this.itemId;
            setting2.srvUserId = l2;
            databaseHelper2.getSettingTable().insert(setting2);
        }
        List list2 = this.items;
        if (list2 != null) {
            int size2 = list2.size();
            syncManager.database.refresh();
            if (size2 >= 2000) {
                syncManager.syncWordsByRate();
                return;
            }
        }
        syncManager.lastResult = null;
        syncManager.syncWords();
    }
}
