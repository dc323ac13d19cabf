/*
 * Decodes a short word record from a JSONObject, asking ReflectionHelper.hasKey with the parser
 * whether each short key is present and reading it directly when it is. Any absent key leaves its
 * field null, and no field is given a default value.
 */
package model.list;

import app.decode.DecodeContext;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ReflectionHelper;

public final class WordShortSyn
{
    public final Long id;
    public final String name;
    public final String tagLabel;
    public final String tagLabelAlt;
    public final String tagCode;
    public final Boolean inEnglish;
    /**
     * Not assigned by the constructor, so it starts null and is the only mutable field.
     */
    public Boolean hasInDb;
    public final String explanation;
    public final String explanationType;


    public WordShortSyn(JSONObject obj, DecodeContext parser) throws JSONException
    {
        if (ReflectionHelper.hasKey(parser, obj, "i0")) {
            // Each present key is read only after parser.wordContext() is checked non-null, which
            // throws NullPointerException otherwise.
            Objects.requireNonNull(parser.wordContext());
            this.id = obj.getLong("i0");
        } else
            this.id = null;

        if (ReflectionHelper.hasKey(parser, obj, "n")) {
            Objects.requireNonNull(parser.wordContext());
            this.name = obj.getString("n");
        } else
            this.name = null;

        if (ReflectionHelper.hasKey(parser, obj, "tl")) {
            Objects.requireNonNull(parser.wordContext());
            this.tagLabel = obj.getString("tl");
        } else
            this.tagLabel = null;

        if (ReflectionHelper.hasKey(parser, obj, "tla")) {
            Objects.requireNonNull(parser.wordContext());
            this.tagLabelAlt = obj.getString("tla");
        } else
            this.tagLabelAlt = null;

        if (ReflectionHelper.hasKey(parser, obj, "tc")) {
            Objects.requireNonNull(parser.wordContext());
            this.tagCode = obj.getString("tc");
        } else
            this.tagCode = null;

        Boolean inEnglish;
        if (ReflectionHelper.hasKey(parser, obj, "ie")) {
            Objects.requireNonNull(parser.wordContext());
            // A non-integer "ie" value makes getInt throw JSONException.
            inEnglish = obj.getInt("ie") == 1;
        } else
            inEnglish = null;
        // Collapses false to null: {"ie":1} gives true, while {"ie":0} or a missing key gives
        // null.
        this.inEnglish       = (inEnglish != null && inEnglish) ? true : null;

        if (ReflectionHelper.hasKey(parser, obj, "e")) {
            Objects.requireNonNull(parser.wordContext());
            this.explanation = obj.getString("e");
        } else
            this.explanation = null;

        if (ReflectionHelper.hasKey(parser, obj, "et")) {
            Objects.requireNonNull(parser.wordContext());
            this.explanationType = obj.getString("et");
        } else
            this.explanationType = null;
    }


    @Override
    public String toString()
    {
        // Labels use the JSON keys rather than field names, and explanation and explanationType
        // are not printed.
        return "WordShortSyn{" +
                "id=" + id +
                ", n='" + name + '\'' +
                ", tl='" + tagLabel + '\'' +
                ", tla='" + tagLabelAlt + '\'' +
                ", tc='" + tagCode + '\'' +
                ", ie=" + inEnglish +
                ", hasInDb=" + hasInDb  +
                '}';
    }
}
