/*
 * Holds one Cache table row as final values. The constructor sets wordId, date and value to the
 * same long or int as valueLong and valueInt, so each key's readers use the name that fits that
 * key.
 */
package app.cache;

/**
 * One row of the Cache table: a key with an optional int and long value. The training screens
 * keep their selections here (key 4: the chosen dictionary or word ids, read back as wordId).
 */
public class TrainingItem {
    /**
     * id is the only non-final field; the constructor does not set it, so it stays 0 until
     * assigned.
     */
    public int id;
    public final int keyId;
    public final Integer valueInt;
    public final Long valueLong;
    /** The long value under the name the training screens read it by. */
    public final Long wordId;
    /** Keys 1-3 (the flash-card training's saved pages): the long value is the page's time. */
    public final Long date;
    /** Keys 2 and 3: the int value is the first and last position of the page. */
    public final Integer value;

    public TrainingItem(int keyId, Integer valueInt, Long valueLong) {
        this.keyId = keyId;
        this.valueInt = valueInt;
        this.valueLong = valueLong;
        this.wordId = valueLong;
        this.date = valueLong;
        this.value = valueInt;
    }
}
