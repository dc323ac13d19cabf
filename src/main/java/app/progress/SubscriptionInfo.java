/*
 * Holds one period's values as plain public fields, with no checks or logic. A new instance has
 * every flag false, every number 0 and both strings null until a caller fills them.
 */
package app.progress;

/**
 * The stored state of one subscription period, shown as a row of the subscriptions screen:
 * whether it is bought (subscribed, with its purchase data and time span), its length in months,
 * and what the row's end side shows: "from" and the date dateMillis when hasDate, else label.
 */
public final class SubscriptionInfo {
    public long beginTime;
    public long endTime;
    public boolean subscribed;
    public String purchaseData;
    public int durationMonths;
    public boolean hasDate;
    public long dateMillis;
    public String label;

    public SubscriptionInfo() {
    }
}
