/*
 * A synced dictionary record with its own dictionary fields. It gets its local id, server id and
 * owner from another entity through the copying constructor. clone gives a copy and toString gives
 * a log line.
 */
package app.model2;

/**
 * Represents one dictionary.
 *
 */
public final class Dictionary extends SyncableEntity {

    /**
     * Copies only id, srvId and userId from the source. syncAt and syncPending stay null, and the
     * dictionary fields start at zero or null.
     */
    public Dictionary(BaseEntity from) {     super(from);  }



    //{ Fields
    public long dictId;

    public String   dictName;

    public Long sourceId;

    public Long wordCount;


    public long localModified;


    public long srvModified;


    public boolean  flag;



    public Long parentId;

    //}


    //region Methods


    //{ set / get
    public final void setDictId(long   dict     ) { this.dictId = dict     ;  }
    public final void setDictId(Long dict) { this.dictId = dict; }
    //}



    @Override public final Object clone() {
        try {
            return (Dictionary) super.clone();

        } catch (Exception e) {e.printStackTrace();    return null;}
    }



    @Override
    public final String toString() {
        StringBuilder bld = new StringBuilder();
        bld.append("(id: ").append(id);

        bld.append(", name: ").append(dictName);
        bld.append(", dict: ").append(dictId);
        bld.append(", srvId: ").append(srvId);

        bld.append(")");

        return bld.toString();
    }

    //endregion methods


    public Dictionary() {}
}
