package app.cache;

import android.content.Context;

/**
 * The SynchParams table (user_sid, table_id, last_srv_mod). Nothing reads or writes it yet; the
 * helper only creates it while the schema is built.
 */
public final class SynchParamsDao extends BaseTable {
    public SynchParamsDao(CacheDatabase database, Context context, String tableName) {
        super(database, context, tableName);
    }
}
