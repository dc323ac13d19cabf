package app.model2;

import java.util.ArrayList;

/**
 * Common Word fields

 */
public class WordBase extends SyncableEntity {


    /** Human-readable name  */
    public String name;


    /** Translation for this word  */
    public String translation;


    /** Addition to the translation */
    public String   translationAddition;


    /** #tags# attached to this word */
    public String tags;



    public boolean closed;


    public int rate;


    /** Word transcription */
    public String transcription;


    public int  levelKnowledge;


    public long lastModified;



    /** Method need to filter 'tags' and set up right '#' symbols */

    public final void setTags(String[] tags) {
        this.tags    =   joinTags(tags);
    }


    public final void setTagList(ArrayList<String> tags) {
        // A null list throws NullPointerException, while setTags accepts null.
        this.tags    =   joinTags(tags.toArray(new String[tags.size()]));
    }



    //region Methods for tags

    /** @return Formed string of tags or null.
     * (but not ""!!!) */
    public static String joinTags(String[] tagArr) {
        // Null, empty or all-blank input gives null, never "". Tags are trimmed and blank ones
        // dropped, e.g. {" a", "", "b"} gives "#a#b#".
        if (tagArr != null && tagArr.length != 0) {
            StringBuilder   bld =
                    new StringBuilder();

            for (String tag : tagArr) {

                // No ONE BUT HAVE '#'
                if ((tag = ( tag == null ? null : tag.trim() ) ) != null && tag.length() > 0) {
                    bld.append("#").append(tag);
                }
            }

            if (bld.length() > 0) {
                bld.append("#");
                return bld.toString();
            }
        }

        return null;
    }


    public final void addTag(long tag)     {
        // Same "#tag#" format as joinTags; matching on "#tag#" keeps tag 1 from matching 12.
        if ( ! hasTags() ) {
            tags = "#" + tag + "#";
        }

        else if ( ! tags.contains("#" + tag + "#") ) {
            tags += ( tag + "#" );
        }
    }


    public final boolean hasTags() { return tags != null  &&  tags.length() > 0; }

    /** True when the tag id is in the word's tags. */
    public final boolean hasTag(long tag) { return hasTags() && tags.contains("#" + tag + "#"); }

    /** Adds the tag id (addTag); a null id adds nothing. */
    public final void putTag(Long tag) { if (tag != null) addTag(tag); }

    /** @return true if removed from list; false if nothing was found
     */
    public final boolean removeTag(long tag) {
        if (hasTags() ) {
            if (    tags.contains("#" + tag + "#")   ) {
                // Removing the only tag leaves "#", which the length check turns into null.
                String ntg  = tags.replaceAll("#" + tag + "#", "#").trim();
                tags = ntg.length() > 1 ? ntg : null;

                return true;
            }
        }

        return false;
    }


    /** @return NULL or an array */
    public final String[]   getTagArray() {
        // The split keeps a leading empty element: "#a#b#" gives ["", "a", "b"]. Trailing empty
        // elements are dropped.
        return tags == null  ||  tags.isEmpty() ? null : tags.split("#");
    }

    //endregion for TAGS



    /** Level of knowledge, never negative */
    public final int getPositiveLevelKnowledge() {
        // A negative stored level reads as 0.
        return Math.max(levelKnowledge, 0);
    }



    // Methods
    public WordBase() {super();}

    public WordBase(BaseEntity from) {     super(from);  }



    @Override
    public String toString() {
        return "WordBase{" +
                "name='" + name + '\'' +
                ", translation='" + translation + '\'' +
                ", translation_addition='" + translationAddition + '\'' +
                ", tags='" + tags + '\'' +
                ", closed=" + closed +
                ", rate=" + rate +
                ", transcription='" + transcription + '\'' +
                ", levelKnowledge=" + levelKnowledge +
                '}';
    }
}
