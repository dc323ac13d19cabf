package app.model2;

import app.decode.DecodeContext;

/**
 * Represents one single Rate entity - just current word rate for user
 *
 */
public final class RateRecord extends BaseEntity {



    //region Fields
    public int rate;

    public boolean enabled;

    public Long updatedAt;
    //endregion Fields



    //region Methods

    @Override
    public final String getKind(DecodeContext ctx) {
        throw null;
    }


    @Override public final Object clone() {
        try {
            // Shallow copy; the Long fields are shared with the original.
            return (RateRecord) super.clone();

        } catch (Exception e) {e.printStackTrace();    return null;}
    }



    @Override
    public final String toString() {
        // Output leaves out enabled and updatedAt.
        StringBuilder bld = new StringBuilder();
        bld.append("[id: ").append(id);

        bld.append(", userSrvId: ").append(userId);

        bld.append(", srvId: ").append(srvId);

        bld.append(", rate: ").append(rate).append("]");

        return bld.toString();
    }

    //endregion
}
