package app.model2;

/**
 * Base entity with wordId
 *
 */
public abstract class WordEntity extends SyncableEntity {

    /** Id of the word this record refers to */
    public                     long     wordId;

    /** The word id this record moves to when it is copied to another user (CompatHelper). */
    public long targetWordId;

    public final long getWordId() {
        return wordId;
    }



    //region Construction

    public WordEntity() {
    }

    public WordEntity(SyncableEntity from) {
        super(from);

        setSyncAt( from.syncAt );

        // A false flag is stored as null, not false; both read as not pending.
        setSyncPending( from.isSyncPending() ? true : null);
    }

    //endregion
}
