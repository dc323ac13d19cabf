/*
 * A user setting with int, long and string value slots and the owning server user id. It does not
 * extend BaseEntity, so it has no local or sync ids, and clone gives a field-by-field copy.
 */
package app.model2;

/**
 * Represents user setting
 *
 */
public class Setting implements Cloneable {

    //region Fields
    public int settingId;

    public int kind;

    public int value;

    public long valueLong;

    public String valueStr;

    public Long srvUserId;
    //endregion


    @Override public final Object clone() {
        try {
            return (Setting) super.clone();

        } catch (Exception e) {e.printStackTrace();    return null;}
    }

    @Override
    public String toString() {
        // settingId is printed under the label id.
        return "Setting{" +
                "id=" + settingId +
                ", kind=" + kind +
                ", value=" + value +
                ", valueLong=" + valueLong +
                ", valueStr='" + valueStr + '\'' +
                ", srvUserId=" + srvUserId +
                '}';
    }
}
