/*
 * Lets sync code find one tag by its id for a given user.
 */
package app.cache;

import app.model2.Dictionary;

/**
 * The Tags table as the sync code sees it; DictionaryStore is the implementation.
 */
public interface TagTable {
    Dictionary findTag(long id, Long userId);
}
