// Stand-in for a Play Billing internal (its result codes), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.billing;

public class BillingResultCodes {
    public static final Object disconnected = new Object();
}
