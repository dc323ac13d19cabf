// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package executor;

public class ResultDelivery implements Runnable {
    public ResultDelivery(int kind, ResultConsumer consumer, Object result) {
    }

    @Override
    public void run() {
    }
}
