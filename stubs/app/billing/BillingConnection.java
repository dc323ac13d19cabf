// Stand-in for a Play Billing internal (the service connection), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.billing;

public class BillingConnection {
    public Client client = new Client();

    public void onSetupFinished(Object result) {
    }

    public static class Client {
        public void setState(int state) {
        }

        public void logEvent(int kind, int code, Object result) {
        }
    }
}
