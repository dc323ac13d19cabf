/*
 * Lookup key made of langCode and three optional voice codes. equals and hashCode use the same
 * four fields, so instances can serve as hash map keys. Two keys match only when every field
 * matches, with null matching null.
 */
package app.model2;

/** VoiceSupportCache key data
 *
 */
public final class VoiceSupportCache {


    //region Fields
    public String                           langCode;

    public Integer                          ssmlGender;

    public Integer                          nameKind;

    public Integer                          type;
    //endregion Fields



    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoiceSupportCache   that    = (VoiceSupportCache) o;

        // langCode is dereferenced directly, so both keys need a non-null langCode. Each boxed
        // code matches when both sides are null or equal.
        return langCode.equals(that.langCode)  &&
                ( ssmlGender == null ? that.ssmlGender == null : ssmlGender.equals( that.ssmlGender ) )    &&
                ( nameKind == null ? that.nameKind == null : nameKind.equals( that.nameKind )  ) &&
                ( type == null ? that.type == null : type.equals( that.type ) );
    }



    @Override
    public final int hashCode() {
        // A 31-multiplier fold that uses 0 for a null code. Because it reads the same fields as
        // equals, equal keys always give the same hash.
        int result = langCode.hashCode();
        result = 31 * result + (ssmlGender != null ? ssmlGender.hashCode() : 0);
        result = 31 * result + (nameKind != null ? nameKind.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }



    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("VoiceSupportCache{");
        sb.append("langCode='").append(langCode).append('\'');
        sb.append(", ssmlGender=").append(ssmlGender);
        sb.append(", nameKind=").append(nameKind);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
