package app.cache;

/**
 * One row of the Cache table: a key with an optional int and long value. The training screens
 * keep their selections here (key 4: the chosen dictionary or word ids, read back as wordId).
 */
public class TrainingItem {
    public int id;
    public final int keyId;
    public final Integer valueInt;
    public final Long valueLong;
    /** The long value under the name the training screens read it by. */
    public final Long wordId;

    public TrainingItem(int keyId, Integer valueInt, Long valueLong) {
        this.keyId = keyId;
        this.valueInt = valueInt;
        this.valueLong = valueLong;
        this.wordId = valueLong;
    }
}
