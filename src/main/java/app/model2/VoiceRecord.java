/*
 * Voice data for one word in a dictionary, stored as a base64 string and linked by voiceSupportId.
 * It carries the base ids but no sync scheduling fields.
 */
package app.model2;

/**
 * Voice node
 *
 */
public final class VoiceRecord extends BaseEntity {



    // region Fields
    public long dictionaryId;
    public long wordId;

    public long voiceSupportId;

    public String       dataBase64;

    public long     region;

    //endregion Fields


    // region Methods

    @Override
    public final String toString() {

        StringBuilder   bld = new StringBuilder();
        bld.append("Voice{");
        bld.append("dictionaryId=").append(dictionaryId);
        bld.append(", wordId=").append(wordId);
        bld.append(", voiceSupportId=").append(voiceSupportId);
        // Logs only the string's length, or null, so the encoded data itself never enters the
        // text.
        bld.append(", dataBase64.len='").append(dataBase64 == null ? null : dataBase64.length()).append('\'');

        bld.append(", reg=").append(region);
        bld.append('}');

        return bld.toString();
    }

    // endregion Methods
}
