/*
 * Wraps a CacheDatabase, cast to DatabaseHelper, as a WordDao with nothing added.
 */
package app.cache;

import android.content.Context;

public final class VoiceSupportTable extends WordDao {
   public VoiceSupportTable(CacheDatabase database, Context context) {
      super((DatabaseHelper) database, context);
   }
}
