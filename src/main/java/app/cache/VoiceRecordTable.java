/*
 * Lets the word editor find a voice record by voice support id and word id inside a write block.
 */
package app.cache;

import app.model2.VoiceRecord;

/**
 * The Voice table as the word editor sees it; VoiceWordTable is the implementation.
 */
public interface VoiceRecordTable {
    void beginWrite();

    void endWrite();

    VoiceRecord findVoiceRecord(long voiceSupportId, long wordId);
}
