/*
 * Voice settings for a dictionary: a language code plus optional type, ssmlGender and nameKind
 * codes, on top of the base id fields. It has no sync scheduling and no clone override.
 */
package app.model2;

/** Voice support record */
public final class VoiceSupport extends BaseEntity {

    //region Fields

    public long dictionaryId;

    /**
     * Boxed, so an unset code stays null.
     */
    public Integer type;

    public String langCode;

    public Integer ssmlGender;

    public Integer nameKind;
    //endregion Fields



    @Override
    public final String toString() {
        StringBuilder   bld = new StringBuilder();

        bld.append("VoiceSupport{");
        bld.append("dictionaryId=").append(dictionaryId);
        bld.append(", langCode='").append(langCode).append('\'');
        bld.append(", ssmlGender=").append(ssmlGender);
        bld.append(", nameKind=").append(nameKind);
        bld.append(", type=").append(type);
        bld.append('}');

        return bld.toString();
    }


}
