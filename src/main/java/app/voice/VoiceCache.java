package app.voice;

/**
 * A voice file kept in the VoiceCache table while a word screen is rebuilt: the voice support id
 * (column vs) and the file's data (column d_b64).
 */
public class VoiceCache {
    public final int kind;
    public long voiceId;
    public Object data;

    public VoiceCache(int kind) {
        this.kind = kind;
    }
}
