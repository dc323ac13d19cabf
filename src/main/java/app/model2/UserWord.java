package app.model2;

import app.decode.DecodeContext;

import java.util.Objects;

/**
 * Entity - represent a word from user's database
 *
 */
public final class UserWord extends WordBase {


    public UserWord(BaseEntity from) {     super(from);  }

    //region Fields

    /** Id of dictionary where this word is */
    public                     long     dictId;

    public String note;

    public String alias;

    /** Group ids in '#id#id#' form */
    public String groupIds;

    public long createdTime;

    public long updatedTime;

    /** Additional 'tree' field */
    public     Long    parentId;

    //endregion Fields



    @Override
    public final String getKind(DecodeContext ctx) {
        // Throws NullPointerException when the context has no kinds; otherwise the kind is always
        // "w".
        Objects.requireNonNull(ctx.getKinds());
        return "w";
    }


    //region Setters
    public final void setDictId(long dictId)    {     this.dictId = dictId; }
    //endregion


    @Override public final Object clone() {
        try {
            return (UserWord) super.clone();

        } catch (Exception e) {e.printStackTrace();    return null;}
    }



    @Override
    public final String toString() {
        StringBuilder bld = new StringBuilder();
        // syncAt is printed under the label srvLastModif.
        bld.append("[name: ").append(name);
        bld.append(", userSrvId: ").append(userId);
        bld.append(", dict: ").append(dictId);
        bld.append(", id->srv: ").append(id).append("->").append(srvId);
        bld.append(", transl: ").append(translation);
        bld.append(", closed: ").append(closed);
        bld.append(", tag: ").append(tags);
        bld.append(", srvLastModif: ").append(syncAt);
        bld.append("]");
        return bld.toString();
    }


    // Method related to word group ===================================================
    public final void addGroupId(long groupId) {
        // Ids are kept as "#1#5#"; matching on "#id#" keeps id 1 from matching 11. E.g. adding 7
        // to "#1#5#" gives "#1#5#7#".
        if (! hasGroupIds())    groupIds    =   "#" + groupId  +   "#";

        else if (! groupIds.contains("#" + groupId +  "#")) groupIds    +=  (groupId +   "#");
    }


    public final boolean hasGroupId(long groupId) {
        return hasGroupIds() && groupIds.contains("#" + groupId + "#");
    }


    /**
     * An empty string counts as having no groups.
     */
    public final boolean hasGroupIds() { return groupIds != null && groupIds.length() > 0; }

    /** The word pack ids are the group ids: hasGroupIds. */
    public final boolean hasPacks() { return hasGroupIds(); }

    public final boolean hasPack(long packId) { return hasGroupId(packId); }

    /** Adds the word pack id (addGroupId); a null id adds nothing. */
    public final void putPack(Long packId) { if (packId != null) addGroupId(packId); }


    /** @return true if removed from list; false if nothing was found */
    public final boolean removeGroupId(long groupId) {
        if ( hasGroupId(groupId) ) {
            // Replacing "#id#" with "#" keeps the neighbouring separators: removing 5 from
            // "#1#5#7#" gives "#1#7#". Removing the last id leaves "#", which becomes null.
            String  ids = groupIds.replaceAll("#" + groupId + "#", "#").trim();
            groupIds = ids.length() > 1 ? ids : null;
            return true;
        }

        return false;
    }

    // ================================================================================


    public UserWord() {super();}

    // Other names the callers use.

    public final String[] getTags() {
        return getTagArray();
    }

    public final String[] tags() {
        return getTagArray();
    }

    public final int getLevel() {
        return levelKnowledge;
    }
}
