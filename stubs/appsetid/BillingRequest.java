// Stand-in for a Google measurement internal (a trigger-registration callback / a string-builder node, named BillingRequest by mistake), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package appsetid;

public class BillingRequest {
    public Object next;
    public Object value;

    public BillingRequest() {
    }

    public BillingRequest(int kind, boolean flag) {
    }

    public void onFailure(Throwable throwable) {
    }

    public void finish() {
    }
}
