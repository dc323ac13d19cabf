/*
 * Decodes one shared tag record from a JSONObject keyed by short names, turning optional counts
 * and 0/1 flags into fields with fixed defaults. Every read is preceded by a non-null check on
 * ctx.tagContext(), so a context without one fails before any field is set. Identity for equals
 * and hashCode rests only on tagId and tagName, so the counts and flags can change without
 * affecting it.
 */
package model.list;

import app.decode.DecodeContext;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class TagSharedSyn
{
    /**
     * Set to 0L rather than null when "ti" is absent, so it is never null after construction.
     */
    public final Long tagId;
    public final String tagName;
    public final String userName;
    /**
     * The three counts stay mutable and are null when their key is missing, unlike countOfWords,
     * which defaults to 0.
     */
    public Long countOfDownloads;
    public Long countOfLikes;
    public Long countOfDislikes;
    public final int countOfWords;
    public Boolean tappedLike;
    public Boolean tappedDislike;
    public final Boolean myTag;

    public TagSharedSyn(JSONObject from, DecodeContext ctx)
            throws JSONException
    {
        // Throws NullPointerException when ctx.tagContext() returns null, even for an object with
        // none of the known keys.
        Objects.requireNonNull(ctx.tagContext());
        if (from.has("ti")) {
            Objects.requireNonNull(ctx.tagContext());
            this.tagId = from.getLong("ti");
        } else
            this.tagId = 0L;

        Objects.requireNonNull(ctx.tagContext());
        if (from.has("tn")) {
            Objects.requireNonNull(ctx.tagContext());
            this.tagName = from.getString("tn");
        } else
            this.tagName = null;

        Objects.requireNonNull(ctx.tagContext());
        if (from.has("un")) {
            Objects.requireNonNull(ctx.tagContext());
            this.userName = from.getString("un");
        } else
            this.userName = null;

        Objects.requireNonNull(ctx.tagContext());
        if (from.has("cdl")) {
            Objects.requireNonNull(ctx.tagContext());
            this.countOfDownloads = from.getLong("cdl");
        } else
            this.countOfDownloads = null;

        Objects.requireNonNull(ctx.tagContext());
        if (from.has("cl")) {
            Objects.requireNonNull(ctx.tagContext());
            this.countOfLikes = from.getLong("cl");
        } else
            this.countOfLikes = null;

        Objects.requireNonNull(ctx.tagContext());
        if (from.has("cd")) {
            Objects.requireNonNull(ctx.tagContext());
            this.countOfDislikes = from.getLong("cd");
        } else
            this.countOfDislikes = null;

        Integer countOfWords;
        Objects.requireNonNull(ctx.tagContext());
        if (from.has("cw")) {
            Objects.requireNonNull(ctx.tagContext());
            countOfWords = from.getInt("cw");
        } else
            countOfWords = null;
        // An absent "cw" unboxes to the default 0, and a present value is stored as read, e.g.
        // {"cw":12} gives 12.
        this.countOfWords = countOfWords != null ? countOfWords : 0;

        Integer tappedLike;
        Objects.requireNonNull(ctx.tagContext());
        if (from.has("tl")) {
            Objects.requireNonNull(ctx.tagContext());
            tappedLike = from.getInt("tl");
        } else
            tappedLike = null;
        // True only for exactly 1: {"tl":2} or a missing key both give false, not null.
        this.tappedLike = tappedLike != null && tappedLike.equals(1);

        Integer tappedDislike;
        Objects.requireNonNull(ctx.tagContext());
        if (from.has("td")) {
            Objects.requireNonNull(ctx.tagContext());
            tappedDislike = from.getInt("td");
        } else
            tappedDislike = null;
        this.tappedDislike = tappedDislike != null && tappedDislike.equals(1);

        Integer myTag;
        Objects.requireNonNull(ctx.tagContext());
        if (from.has("mt")) {
            Objects.requireNonNull(ctx.tagContext());
            myTag = from.getInt("mt");
        } else
            myTag = null;
        // Unlike the tapped flags, anything other than 1 leaves myTag null rather than FALSE.
        this.myTag = (myTag != null && myTag.equals(1)) ? Boolean.TRUE : null;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null)
            return false;
        // Compares exact runtime classes rather than using instanceof.
        if (TagSharedSyn.class != o.getClass())
            return false;

        TagSharedSyn that = (TagSharedSyn) o;

        if (this.tagId == null) {
            if (that.tagId != null)
                return false;
        } else if (!tagId.equals(that.tagId))
            return false;
        if (tagName == null) {
            if (that.tagName != null)
                return false;
        } else if (!tagName.equals(that.tagName))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Standard 31-based combination of the two identity fields: with both null, 31 + 0 = 31,
        // then 31 * 31 + 0 = 961.
        int result = 31 + (tagId == null ? 0 : tagId.hashCode());
        result = 31 * result + (tagName == null ? 0 : tagName.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        // Includes every field, so it shows the mutable counts and flags that equals ignores.
        return "TagSharedSyn{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", userName='" + userName + '\'' +
                ", countOfDownloads=" + countOfDownloads +
                ", countOfLikes=" + countOfLikes +
                ", countOfDislikes=" + countOfDislikes +
                ", countOfWords=" + countOfWords +
                ", tappedLike=" + tappedLike +
                ", tappedDislike=" + tappedDislike  +
                ", myTag=" + myTag  +
                "}";
    }
}
