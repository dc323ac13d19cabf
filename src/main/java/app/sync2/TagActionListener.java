/*
 * Runs the two Tags-table steps of the sync chain that DictionaryActionListener starts. Action 0
 * sets SyncManager.stage to 4, reads Tags rows matching waitingFilter and continues with action 1.
 * Every other action sets stage 5, reads rows matching buildEmptyKeyFilter and continues with
 * DictionaryActionListener action 3, which calls syncWordsByRate. Each step calls failureCallback
 * when offline or when reportAction returns false. When no rows match, it goes straight to its
 * successor; otherwise it starts a ListSyncTask on the thread-pool executor, handing it that
 * successor. Steps chain through onClick(null), since the View is never read.
 */
package app.sync2;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import app.cache.DatabaseHelper;
import app.cache.DictionaryStore;
import app.dictionary.ListSyncTask;
import app.listeners.AppFlags;
import app.messages.ActionMessage;
import app.model2.Dictionary;

import java.util.ArrayList;

public final class TagActionListener implements View.OnClickListener {
    /**
     * 0 selects the stage 4 step; every other value selects stage 5.
     */
    public final int action;
    /**
     * Shared sync state; each step resets its lastResult and reads its database, user and
     * callbacks.
     */
    public final SyncManager presenter;

    public TagActionListener(SyncManager syncManager, int i) {
        this.action = i;
        this.presenter = syncManager;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList;
        SyncManager syncManager = this.presenter;
        switch (this.action) {
            case 0:
                // Both AppFlags.enabled branches do the same stage 4 work.
                if (!AppFlags.enabled) {
                    syncManager.lastResult = null;
                    // stage is static, so this value is seen by every SyncManager.
                    SyncManager.stage = 4;
                    // When offline, the chain ends through failureCallback before any query.
                    if (syncManager.isOffline()) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    }
                    DictionaryStore dictionaryStore = syncManager.database.getDictionaryStore();
                    Long l = syncManager.userId;
                    // open and close bracket the query, and finally closes the store even if the
                    // query or readTagList throws.
                    dictionaryStore.open();
                    try {
                        Cursor query = DatabaseHelper.db.query("Tags", dictionaryStore.columns, dictionaryStore.waitingFilter(l), null, null, null, null);
                        arrayList = DictionaryStore.readTagList(query);
                        if (query != null) {
                            query.close();
                        }
                    } finally {
                        dictionaryStore.close();
                    }
                    // A null list is treated below the same as an empty one.
                    if (arrayList != null) {
                        arrayList.size();
                    }
                    // The successor is action 1, the stage 5 step.
                    TagActionListener tagActionListener = new TagActionListener(syncManager, 1);
                    // With no rows, stage 5 starts at once on this thread.
                    if (arrayList == null || arrayList.size() == 0) {
                        tagActionListener.onClick(null);
                        return;
                    } else if (!syncManager.reportAction(new ActionMessage(13, (Long) 0L, ((Dictionary) arrayList.get(0)).id))) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    } else {
                        // The task runs on AsyncTask.THREAD_POOL_EXECUTOR with the rows, the
                        // successor and the three SyncManager callbacks; onClick does not wait for
                        // it.
                        new ListSyncTask(syncManager.activity, syncManager.userId, syncManager.syncTime, syncManager.serverTime, syncManager.googleId, syncManager.facebookId, arrayList, syncManager.database, syncManager.appEnv, tagActionListener, syncManager.finishCallback, syncManager.resultListener, syncManager.failureCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        return;
                    }
                } else {
                    syncManager.lastResult = null;
                    // Same stage 4 sequence as the branch above.
                    SyncManager.stage = 4;
                    if (syncManager.isOffline()) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    }
                    DictionaryStore dictionaryStore2 = syncManager.database.getDictionaryStore();
                    Long l2 = syncManager.userId;
                    dictionaryStore2.open();
                    try {
                        Cursor query2 = DatabaseHelper.db.query("Tags", dictionaryStore2.columns, dictionaryStore2.waitingFilter(l2), null, null, null, null);
                        arrayList = DictionaryStore.readTagList(query2);
                        if (query2 != null) {
                            query2.close();
                        }
                    } finally {
                        dictionaryStore2.close();
                    }
                    if (arrayList != null) {
                        arrayList.size();
                    }
                    TagActionListener tagActionListener2 = new TagActionListener(syncManager, 1);
                    if (arrayList == null || arrayList.size() == 0) {
                        tagActionListener2.onClick(null);
                        return;
                    } else if (!syncManager.reportAction(new ActionMessage(13, (Long) 0L, ((Dictionary) arrayList.get(0)).id))) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    } else {
                        new ListSyncTask(syncManager.activity, syncManager.userId, syncManager.syncTime, syncManager.serverTime, syncManager.googleId, syncManager.facebookId, arrayList, syncManager.database, syncManager.appEnv, tagActionListener2, syncManager.finishCallback, syncManager.resultListener, syncManager.failureCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        return;
                    }
                }
            // The default case covers action 1 and any other value: stage 5 over Tags rows
            // matching buildEmptyKeyFilter.
            default:
                if (!AppFlags.enabled) {
                    syncManager.lastResult = null;
                    SyncManager.stage = 5;
                    // Stage is already set to 5 when the offline check fails.
                    if (syncManager.isOffline()) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    }
                    DictionaryStore dictionaryStore3 = syncManager.database.getDictionaryStore();
                    Long l3 = syncManager.userId;
                    dictionaryStore3.open();
                    try {
                        Cursor query3 = DatabaseHelper.db.query("Tags", dictionaryStore3.columns, dictionaryStore3.buildEmptyKeyFilter(l3), null, null, null, null);
                        arrayList = DictionaryStore.readTagList(query3);
                        if (query3 != null) {
                            query3.close();
                        }
                    } finally {
                        dictionaryStore3.close();
                    }
                    if (arrayList != null) {
                        arrayList.size();
                    }
                    // The successor is DictionaryActionListener action 3, which resets lastResult
                    // and calls syncWordsByRate, ending the table stages.
                    DictionaryActionListener dictionaryActionListener = new DictionaryActionListener(syncManager, 3);
                    // With no rows, syncWordsByRate is reached directly on this thread.
                    if (arrayList == null || arrayList.size() == 0) {
                        dictionaryActionListener.onClick(null);
                        return;
                    } else if (!syncManager.reportAction(new ActionMessage(13, (Long) 0L, ((Dictionary) arrayList.get(0)).id))) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    } else {
                        // This call passes arrayList before googleId and facebookId, matching the
                        // stage 3 call in DictionaryActionListener.
                        new ListSyncTask(syncManager.activity, syncManager.userId, syncManager.syncTime, syncManager.serverTime, arrayList, syncManager.googleId, syncManager.facebookId, syncManager.database, syncManager.appEnv, dictionaryActionListener, syncManager.finishCallback, syncManager.resultListener, syncManager.failureCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        return;
                    }
                } else {
                    syncManager.lastResult = null;
                    // Same stage 5 sequence as the branch above.
                    SyncManager.stage = 5;
                    if (syncManager.isOffline()) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    }
                    DictionaryStore dictionaryStore4 = syncManager.database.getDictionaryStore();
                    Long l4 = syncManager.userId;
                    dictionaryStore4.open();
                    try {
                        Cursor query4 = DatabaseHelper.db.query("Tags", dictionaryStore4.columns, dictionaryStore4.buildEmptyKeyFilter(l4), null, null, null, null);
                        arrayList = DictionaryStore.readTagList(query4);
                        if (query4 != null) {
                            query4.close();
                        }
                    } finally {
                        dictionaryStore4.close();
                    }
                    if (arrayList != null) {
                        arrayList.size();
                    }
                    DictionaryActionListener dictionaryActionListener2 = new DictionaryActionListener(syncManager, 3);
                    if (arrayList == null || arrayList.size() == 0) {
                        dictionaryActionListener2.onClick(null);
                        return;
                    } else if (!syncManager.reportAction(new ActionMessage(13, (Long) 0L, ((Dictionary) arrayList.get(0)).id))) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    } else {
                        new ListSyncTask(syncManager.activity, syncManager.userId, syncManager.syncTime, syncManager.serverTime, arrayList, syncManager.googleId, syncManager.facebookId, syncManager.database, syncManager.appEnv, dictionaryActionListener2, syncManager.finishCallback, syncManager.resultListener, syncManager.failureCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        return;
                    }
                }
        }
    }
}
