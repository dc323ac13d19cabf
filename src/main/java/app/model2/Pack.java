/*
 * A synced word pack in a dictionary, with a title, difficulty level, region and word count. It is
 * built empty or from another entity's ids. clone gives a copy and toString gives a log line.
 */
package app.model2;

/** Represents one dictionary Pack with words.
 *
 */
public final class Pack extends SyncableEntity {


    /**
     * Takes id, srvId and userId from the source entity. The pack fields stay zero or null.
     */
    public Pack(BaseEntity from) {     super(from);  }

    public long dictId;

    public int packId;

    public String   title;

    public int  diffLevel;
    public long region;
    /**
     * Boxed, so a pack whose word count is not set holds null, and toString prints "null" for it.
     */
    public Integer   countWords;


    public long lastModified;


    //{ WRITE
    public final void setDictId(long dict)   {     this.dictId = dict;  }
    public final void setDictId(Long dict) { this.dictId = dict; }
    //}



    @Override
    public final Object clone() {
        try {
            return (Pack) super.clone();

        } catch (Exception e) {e.printStackTrace();    return null;}
    }




    @Override
    public final String toString() {
        StringBuilder   bld = new StringBuilder();

        bld.append("(id: ").append(id);
        bld.append(", tit: ").append(title);
        bld.append(", countWords: ").append(countWords);
        bld.append(", dictId: ").append(dictId);
        bld.append(", diffLevel: ").append(diffLevel);

        bld.append(", packId: ").append(packId);
        bld.append(", lastMod: ").append(lastModified);

        bld.append(", srvId: ").append(srvId);

        bld.append(", reg: ").append(region);

        bld.append(")");

        return bld.toString();
    }


    public Pack() {}
}
