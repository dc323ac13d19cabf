/*
 * Filter settings for notifications: a dictionary id, a percent range, a words mode and a set of
 * tag ids kept in one comma-separated string. addTag appends ids to that string without
 * duplicates, and getTags splits it back into an array.
 */
package app.model2;

public class NotificationParams implements Cloneable {

    public long id;
    public long dictionaryId;
    public String tags;
    public int percentFrom;
    public int percentTo;
    public int wordsMode;

    /**
     * Shallow field copy; all fields are primitives or an immutable String, so the copy can be
     * changed without touching the original. On failure it prints the trace and returns null.
     */
    @Override
    public Object clone()
    {
        try {
            return (NotificationParams)super.clone();
        }
        catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /** The name CompatHelper uses for getTags. */
    public String[] getTagArray() {
        return getTags();
    }

    /**
     * Returns null for a null or empty string; otherwise splits on commas. Example: ",5,7,9" gives
     * the four elements "", "5", "7" and "9", the first empty because of the leading comma.
     */
    public String[] getTags() {
        if (tags==null || tags.length()==0) {
            return null;
        }
        if (tags!=null && tags.length()>0) {
            return tags.split(",");
        }
        return null;
    }

    public void setDictionaryId(long dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    /**
     * Unboxes the argument, so a null Long throws NullPointerException.
     */
    public void setDictionaryId(Long dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public void addTag(Long tagId) {
        addTag(tagId.longValue());
    }

    public void clearTags() {
        tags = null;
    }

    /**
     * Example: on null tags, addTag(5) gives ",5,"; addTag(7) then appends to the trailing comma
     * giving ",5,7"; addTag(9) adds a comma first giving ",5,7,9".
     */
    public void addTag(long tagId) {
        if (tags==null || tags.length()<=0) {
            tags = ","+tagId+",";
            return;
        }
        if (tags!=null && tags.length()>0) {
            String s = ","+tags+",";
            // Wrapping in commas matches whole ids only: for tags ",15," and id 5, ",,15,," has no
            // ",5,", so 5 is still added.
            if (s.contains(","+tagId+",")) // do not duplicate tag
                return;
            if (tags.charAt(tags.length()-1)==',') {
                tags += tagId;
                return;
            }
        }
        tags += ","+tagId;
    }

    @Override
    public String toString() {
        return "NotificationParam{" +
                "id=" + id +
                ", dictionary_id=" + dictionaryId +
                ", tags='" + tags + '\'' +
                ", percent_from=" + percentFrom +
                ", percent_to=" + percentTo +
                ", words_mode=" + wordsMode +
                '}';
    }
}
