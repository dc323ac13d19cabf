package app.model2;

/**
 * Gender enum
 */
public enum Gender {
    /**
     * Codes are 1 and 2; no value has code 0.
     */
    MALE(1), FEMALE(2);

    Gender(int code) {    this.code = code;    }

    /** Numeric code of the value */
    public final int    code;
}
