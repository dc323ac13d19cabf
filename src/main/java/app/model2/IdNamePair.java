package app.model2;

/** Pair of an optional record id and a name
 *
 */
public final class IdNamePair {


    /**
     * Nullable, so a pair may have no record id.
     */
    public Long recordId;

    public String label;



}
