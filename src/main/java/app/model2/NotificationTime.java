/*
 * Mutable alarm schedule: a time, the next alarm time, a record id and one flag per weekday; clone
 * returns a field-by-field copy, or null if copying fails, and toString shows only the two times.
 */
package app.model2;

public class NotificationTime implements Cloneable {
    public long recordId;
    public long time;
    public long nextAlarmTime;

    public boolean sunday;
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;

    @Override
    public Object clone()
    {
        try {
            return (NotificationTime)super.clone();
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "NotificationTime{" +
                "time=" + time +
                ", next_alarm_time=" + nextAlarmTime +
                '}';
    }
}
