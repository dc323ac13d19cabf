/*
 * Exposes the acquire/release and beginWrite/endWrite calls of the WordRateChange table to its
 * callers.
 */
package app.cache;

/**
 * The WordRateChange table as its callers see it; VoiceWordTable is the implementation.
 */
public interface WordRateChangeDao {
    void acquire();

    void release();

    void beginWrite();

    void endWrite();
}
