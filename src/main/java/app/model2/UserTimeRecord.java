/*
 * A user's time entry: record id, the user's server id, a time index and the sync time. It is
 * plain Cloneable data, and toString leaves syncedAt out of its short log line.
 */
package app.model2;

/**
 * A user time record
 *
 */
public final class UserTimeRecord implements Cloneable {




    //region Fields

    public long recordId;
    public long userSrvId;

    public int timeIndex;

    public long syncedAt;

    //endregion fields



    @Override public final Object clone() {
        try {
            return (UserTimeRecord) super.clone();

        } catch (Exception e) {e.printStackTrace();    return null;}
    }



    @Override
    public final String toString() {
        StringBuilder bld = new StringBuilder();
        bld.append("(id: ").append(recordId);

        bld.append(", srvUserId: ").append(userSrvId);

        bld.append(", ti: ").append(timeIndex).append(")");

        return bld.toString();
    }
}
