/*
 * Reports whether a user has reached a quota by comparing two integer settings read through the
 * cache table, a current count and a limit. A premium user is never limited, and the database is
 * closed in finally on every path, including the early return.
 */
package app.cache;

import android.content.Context;

import app.progress.AppComponent;

public final class QuotaTable extends BaseTable {
    public QuotaTable(CacheDatabase database, Context context, String tableName) {
        super(database, context, tableName);
    }

    public boolean checkLimit(AppComponent component) {
        open();
        boolean limitReached;
        try {
            boolean premium = component.getAppSettings().isPremiumActive(context);
            if (premium) {
                return false;
            }

            CacheDatabase cacheDb = (CacheDatabase) cacheDatabase;
            CacheTable cacheTable = cacheDb.getCacheTable();
            Integer currentRaw = cacheTable.getSettingValue(21);
            int current = currentRaw == null ? 0 : currentRaw.intValue();

            cacheDb = (CacheDatabase) cacheDatabase;
            cacheTable = cacheDb.getCacheTable();
            Integer limitRaw = cacheTable.getSettingValue(20);
            int limit = limitRaw == null ? 0 : limitRaw.intValue();

            // A missing or zero limit means no limit. For example, limit 50 with current 50 gives
            // true, and current 49 gives false.
            limitReached = limit > 0 && current >= limit;
        } finally {
            close();
        }

        return limitReached;
    }
}
