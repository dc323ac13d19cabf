package app.model2;

/**
 * VoiceType enum
 */
public enum VoiceType {
    /**
     * Codes are 1 and 2; no value has code 0.
     */
    WAVENET(1), STANDARD(2);

    VoiceType(int code) {    this.code = code;    }

    /** Numeric code of the value */
    public final int    code;
}
