/*
 * Handles a click by calling saveSetting(2, v, null) on the host's cache table and then starting
 * an install on presenter, with clickMode choosing v and the install path. Mode 0 writes 2 and
 * calls installWithoutCheck. Mode 1 writes 1 and then runs a DatabaseTask whose retry and cancel
 * listeners are both one new mode-0 dispatcher, so whichever listener that task calls leads into
 * the mode-0 path. Other modes write 3 and call installWithAsync.
 */
package tasks;

import android.view.View;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.core.ProfileInstallerHelper;
import app.listeners.AppConstants;
import app.progress.AppComponent;

import database.DatabaseTask;

public final class ClickDispatcher implements View.OnClickListener {
    public final int clickMode;
    public final int[] ids;
    public final View.OnClickListener listener;
    public final ProfileInstallerHelper presenter;
    public final DatabaseHelper host;
    public final AppComponent settings;

    public ClickDispatcher(ProfileInstallerHelper profileInstallerHelper, DatabaseHelper databaseHelper, AppComponent appComponent, int[] ids, View.OnClickListener onClickListener, int clickMode) {
        this.clickMode = clickMode;
        this.presenter = profileInstallerHelper;
        this.host = databaseHelper;
        this.settings = appComponent;
        this.ids = ids;
        this.listener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.clickMode) {
            case 0: {
                DatabaseHelper databaseHelper = this.host;
                // If a transaction is already open, the write joins it. Otherwise one is opened,
                // and the finally block ends it even when saveSetting throws.
                if (DatabaseHelper.isInTransaction()) {
                    CacheTable cacheTable = databaseHelper.getCacheTable();
                    cacheTable.saveSetting(2, 2, null);
                } else {
                    try {
                        databaseHelper.beginTransaction();
                        CacheTable cacheTable = databaseHelper.getCacheTable();
                        cacheTable.saveSetting(2, 2, null);
                    } finally {
                        databaseHelper.endTransaction();
                    }
                }
                this.presenter.installWithoutCheck(databaseHelper, this.settings, this.ids, this.listener);
                break;
            }
            case 1: {
                DatabaseHelper databaseHelper = this.host;
                if (DatabaseHelper.isInTransaction()) {
                    CacheTable cacheTable = databaseHelper.getCacheTable();
                    cacheTable.saveSetting(2, 1, null);
                } else {
                    try {
                        databaseHelper.beginTransaction();
                        CacheTable cacheTable = databaseHelper.getCacheTable();
                        cacheTable.saveSetting(2, 1, null);
                    } finally {
                        databaseHelper.endTransaction();
                    }
                }
                // The new dispatcher reuses the same presenter, host, settings, ids and listener,
                // so the follow-up mode-0 click targets the same install.
                ClickDispatcher clickDispatcher = new ClickDispatcher(this.presenter, databaseHelper, this.settings, this.ids, this.listener, 0);
                DatabaseTask adClickHandler = new DatabaseTask();
                adClickHandler.host = databaseHelper;
                adClickHandler.retryListener = clickDispatcher;
                adClickHandler.cancelListener = clickDispatcher;
                adClickHandler.execute(new String[0]);
                break;
            }
            default: {
                DatabaseHelper databaseHelper = this.host;
                // This mode writes without checking for or opening a transaction.
                CacheTable cacheTable = databaseHelper.getCacheTable();
                cacheTable.saveSetting(2, 3, null);
                this.presenter.installWithAsync(databaseHelper, this.settings, this.ids, this.listener);
                break;
            }
        }
    }
}
