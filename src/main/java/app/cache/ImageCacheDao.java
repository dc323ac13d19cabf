/*
 * Lets the word screens insert a batch of ImageCache records between begin and end transaction
 * calls.
 */
package app.cache;

import java.util.List;

/**
 * The ImageCache table as the word screens see it; CacheTable is the implementation.
 */
public interface ImageCacheDao {
    void beginTransaction();

    void endTransaction();

    void insertRecords(List records);
}
