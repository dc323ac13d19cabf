/*
 * Drives the two Dictionary-table steps of a sync chain and routes account and follow-up actions
 * for one shared SyncManager. Actions 0 and 2 each clear lastResult and set the static
 * SyncManager.stage (2, then 3). If the device is offline, they call failureCallback. Otherwise
 * they read matching Dictionary rows and either hand them to a ListSyncTask on the thread-pool
 * executor or, when none match, call the next listener directly. Action 0 leads to action 2, and
 * action 2 leads to TagActionListener action 0. Actions 3 and 4 start later SyncManager steps. The
 * View argument is never read, so steps chain by calling onClick(null).
 */
package app.sync2;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;
import app.dictionary.ListSyncTask;
import app.listeners.AppFlags;
import app.messages.ActionMessage;
import app.model2.DictionaryEntry;

import com.torrefen.synch.AUserInfo;

import java.util.ArrayList;

public final class DictionaryActionListener implements View.OnClickListener {
    /**
     * Chooses the step: 0, 2, 3 and 4 run sync steps, while 1 and every other value open AUserInfo
     * when a subscription exists.
     */
    public final int action;
    /**
     * Shared sync state; each step reads this instance's database, user, times and callbacks and
     * resets its lastResult.
     */
    public final SyncManager presenter;

    public DictionaryActionListener(SyncManager syncManager, int i) {
        this.action = i;
        this.presenter = syncManager;
    }

    /**
     * Every case ends in a return, so no case falls through into the next.
     */
    @Override
    public final void onClick(View view) {
        ArrayList list;
        SyncManager syncManager = this.presenter;
        switch (this.action) {
            case 0:
                // Both AppFlags.enabled branches run the same stage 2 steps over Dictionary rows
                // that match waitingFilter for the current user.
                if (!AppFlags.enabled) {
                    syncManager.lastResult = null;
                    // stage is static, so the value is shared by every SyncManager in the process.
                    SyncManager.stage = 2;
                    // When offline, the chain stops here: failureCallback gets null and no query
                    // runs.
                    if (syncManager.isOffline()) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    }
                    DictionaryDao dictionaryDao = syncManager.database.getDictionaryDao();
                    Long l = syncManager.userId;
                    // The DAO is opened before the shared DatabaseHelper.db is queried and is
                    // closed in finally, so it is closed even if the query or cursorToList throws.
                    dictionaryDao.open();
                    try {
                        Cursor query = DatabaseHelper.db.query("Dictionary", dictionaryDao.columns, dictionaryDao.waitingFilter(l), null, null, null, null);
                        // A null cursor gives a null list, which the check below treats the same
                        // as an empty one.
                        list = query != null ? DictionaryDao.cursorToList(query) : null;
                        if (query != null) {
                            query.close();
                        }
                    } finally {
                        dictionaryDao.close();
                    }
                    if (list != null) {
                        list.size();
                    }
                    // The successor is action 2. It is built before the branch so that both the
                    // empty path and the task path use the same listener.
                    DictionaryActionListener dictionaryActionListener = new DictionaryActionListener(syncManager, 2);
                    // With no rows, the next stage runs at once on this thread, so several empty
                    // stages can pass within one onClick call.
                    if (list == null || list.size() == 0) {
                        dictionaryActionListener.onClick(null);
                        return;
                    } else if (!syncManager.reportAction(new ActionMessage(13, (Long) 0L, ((DictionaryEntry) list.get(0)).id))) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    } else {
                        // The task gets the rows, the user, the time and account fields, the
                        // successor listener and the three SyncManager callbacks. onClick returns
                        // without waiting for it.
                        new ListSyncTask(syncManager.activity, syncManager.userId, syncManager.syncTime, syncManager.serverTime, syncManager.googleId, syncManager.facebookId, list, syncManager.database, syncManager.appEnv, dictionaryActionListener, syncManager.finishCallback, syncManager.resultListener, syncManager.failureCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        return;
                    }
                } else {
                    syncManager.lastResult = null;
                    // Same stage 2 sequence as the branch above.
                    SyncManager.stage = 2;
                    if (syncManager.isOffline()) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    }
                    DictionaryDao dictionaryDao2 = syncManager.database.getDictionaryDao();
                    Long l2 = syncManager.userId;
                    dictionaryDao2.open();
                    try {
                        Cursor query2 = DatabaseHelper.db.query("Dictionary", dictionaryDao2.columns, dictionaryDao2.waitingFilter(l2), null, null, null, null);
                        list = query2 != null ? DictionaryDao.cursorToList(query2) : null;
                        if (query2 != null) {
                            query2.close();
                        }
                    } finally {
                        dictionaryDao2.close();
                    }
                    if (list != null) {
                        list.size();
                    }
                    DictionaryActionListener dictionaryActionListener2 = new DictionaryActionListener(syncManager, 2);
                    if (list == null || list.size() == 0) {
                        dictionaryActionListener2.onClick(null);
                        return;
                    } else if (!syncManager.reportAction(new ActionMessage(13, (Long) 0L, ((DictionaryEntry) list.get(0)).id))) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    } else {
                        new ListSyncTask(syncManager.activity, syncManager.userId, syncManager.syncTime, syncManager.serverTime, syncManager.googleId, syncManager.facebookId, list, syncManager.database, syncManager.appEnv, dictionaryActionListener2, syncManager.finishCallback, syncManager.resultListener, syncManager.failureCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        return;
                    }
                }
            // Action 1 opens AUserInfo for a result, with need_retype_pass set to true, only when
            // AppFlags.hasSubscription() is true; otherwise it does nothing.
            case 1:
                if (AppFlags.hasSubscription()) {
                    Intent intent = new Intent(syncManager.activity, AUserInfo.class);
                    intent.putExtra("need_retype_pass", true);
                    syncManager.activity.startActivityForResult(intent, 0);
                    return;
                }
                return;
            case 2:
                // Stage 3 reads rows matching buildEmptyKeyFilter instead of waitingFilter and
                // hands over to the Tags steps.
                if (!AppFlags.enabled) {
                    syncManager.lastResult = null;
                    // The stage moves from 2 to 3 before the offline check, so a failure here
                    // leaves stage at 3.
                    SyncManager.stage = 3;
                    if (syncManager.isOffline()) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    }
                    DictionaryDao dictionaryDao3 = syncManager.database.getDictionaryDao();
                    Long l3 = syncManager.userId;
                    dictionaryDao3.open();
                    try {
                        Cursor query3 = DatabaseHelper.db.query("Dictionary", dictionaryDao3.columns, dictionaryDao3.buildEmptyKeyFilter(l3), null, null, null, null);
                        // A null cursor again yields a null list, counted as no rows.
                        list = query3 != null ? DictionaryDao.cursorToList(query3) : null;
                        if (query3 != null) {
                            query3.close();
                        }
                    } finally {
                        dictionaryDao3.close();
                    }
                    if (list != null) {
                        list.size();
                    }
                    // The successor is TagActionListener action 0, the stage 4 step.
                    TagActionListener tagActionListener = new TagActionListener(syncManager, 0);
                    if (list == null || list.size() == 0) {
                        tagActionListener.onClick(null);
                        return;
                    } else if (!syncManager.reportAction(new ActionMessage(13, (Long) 0L, ((DictionaryEntry) list.get(0)).id))) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    } else {
                        // This call passes the list before googleId and facebookId, unlike the
                        // stage 2 call.
                        new ListSyncTask(syncManager.activity, syncManager.userId, syncManager.syncTime, syncManager.serverTime, list, syncManager.googleId, syncManager.facebookId, syncManager.database, syncManager.appEnv, tagActionListener, syncManager.finishCallback, syncManager.resultListener, syncManager.failureCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        return;
                    }
                } else {
                    syncManager.lastResult = null;
                    // Same stage 3 sequence as the branch above.
                    SyncManager.stage = 3;
                    if (syncManager.isOffline()) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    }
                    DictionaryDao dictionaryDao4 = syncManager.database.getDictionaryDao();
                    Long l4 = syncManager.userId;
                    dictionaryDao4.open();
                    try {
                        Cursor query4 = DatabaseHelper.db.query("Dictionary", dictionaryDao4.columns, dictionaryDao4.buildEmptyKeyFilter(l4), null, null, null, null);
                        list = query4 != null ? DictionaryDao.cursorToList(query4) : null;
                        if (query4 != null) {
                            query4.close();
                        }
                    } finally {
                        dictionaryDao4.close();
                    }
                    if (list != null) {
                        list.size();
                    }
                    TagActionListener tagActionListener2 = new TagActionListener(syncManager, 0);
                    if (list == null || list.size() == 0) {
                        tagActionListener2.onClick(null);
                        return;
                    } else if (!syncManager.reportAction(new ActionMessage(13, (Long) 0L, ((DictionaryEntry) list.get(0)).id))) {
                        syncManager.failureCallback.onClick(null);
                        return;
                    } else {
                        new ListSyncTask(syncManager.activity, syncManager.userId, syncManager.syncTime, syncManager.serverTime, list, syncManager.googleId, syncManager.facebookId, syncManager.database, syncManager.appEnv, tagActionListener2, syncManager.finishCallback, syncManager.resultListener, syncManager.failureCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        return;
                    }
                }
            // Action 3 is reached after TagActionListener's stage 5. It resets lastResult and
            // calls syncWordsByRate without touching stage.
            case 3:
                if (!AppFlags.enabled) {
                    syncManager.lastResult = null;
                    syncManager.syncWordsByRate();
                    return;
                }
                syncManager.lastResult = null;
                syncManager.syncWordsByRate();
                return;
            // Action 4 resets lastResult and calls syncPendingChanges, also without a stage change
            // or offline check.
            case 4:
                if (!AppFlags.enabled) {
                    syncManager.lastResult = null;
                    syncManager.syncPendingChanges();
                    return;
                }
                syncManager.lastResult = null;
                syncManager.syncPendingChanges();
                return;
            // Any other action opens AUserInfo with request code 0 and no need_retype_pass extra,
            // again only with a subscription.
            default:
                if (AppFlags.hasSubscription()) {
                    Intent intent2 = new Intent(syncManager.activity, AUserInfo.class);
                    syncManager.activity.startActivityForResult(intent2, 0);
                    return;
                }
                return;
        }
    }
}
