/*
 * Training state of one word in one dictionary: dictionary id, server time, training level and a
 * passed flag on top of the inherited word and sync fields.
 */
package app.model2;

public class WordEntry extends WordEntity {
    public long dictId;
    public long serverTime;
    public int trainLevel;
    public boolean passed;

    /**
     * Shallow copy through Object.clone; on failure it prints the trace and returns null.
     */
    @Override
    public Object clone()
    {
        try {
            return (WordEntry)super.clone();
        }
        catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public long getDictId() {
        return dictId;
    }

    public void setDictId(long dictId) {
        this.dictId = dictId;
    }

    @Override
    public String toString() {
        return "(dict: " + dictId +
                ", lastModif: " + syncAt +
                ", word: " + wordId +
                ", train: " + trainLevel +
                ", pass: " + passed +
                ", srvId: " + srvId +
                ")";
    }

    public WordEntry() {}

    public WordEntry(SyncableEntity entity) {
        super(entity);
    }
}
