/*
 * Lets the training selection open and close the Tags store and build a user filter from a prefix
 * and a user id.
 */
package app.cache;

/**
 * The Tags table as the training selection sees it; DictionaryStore is the implementation.
 */
public interface TagDao {
    void open();

    void close();

    String userFilter(String prefix, Long userId);
}
