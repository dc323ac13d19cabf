/*
 * One progress event for a word: its dictionary, time, rate before and after, and whether it was
 * an add or a retry. It inherits the word link and ids but overrides the sync accessors. As a
 * result it never reports pending, never reports a sync time, and getRevision returns null.
 */
package app.model2;

/** Entity - represent single user progress event
 */
public final class WordProgress extends WordEntity {

    //region Fields
    public boolean  isAddWord;

    public boolean  isRetry;

    public long  dictId;



    /** When event appears */
    public long timestamp;


    /** Rate before and after change */
    public int  rateBefore;
    public int  rateAfter;

    //endregion Fields




    //region Methods


    @Override
    public final Long getSyncAt() { return null; }
    /**
     * Drops the value, so scheduleSync and markForSync leave no sync time here.
     */
    @Override public final void setSyncAt(Long syncAt) { }

    //region Setters
    public final void setDictId(long dict)       {     this.dictId = dict;  }




    @Override public final boolean  isSyncPending() {    return false;   }
    @Override public final void setSyncPending(Boolean pend) {    ;   }
    //endregion Setts



    @Override public final Object clone() {
        try {
            return (WordProgress) super.clone();

        } catch (Exception e) {e.printStackTrace();    return null;}
    }



    @Override
    public final String toString() {
        StringBuilder   bld = new StringBuilder();

        bld.append("(t: ").append(timestamp);

        bld.append(", r: ").append(rateBefore).append(" -> ").append(rateAfter);

        bld.append(", dictId: ").append(dictId).append(", wordId: ").append(wordId);

        bld.append(", isAddW: ").append(isAddWord);

        bld.append(", srvId: ").append(srvId);

        bld.append(")");

        return bld.toString();
    }

    //endregion


    public WordProgress() {  super();  }

    /**
     * The WordEntity constructor copies syncAt and the pending state through the overridden
     * setters, which discard both.
     */
    public WordProgress(SyncableEntity from) {     super(from);  }
}
