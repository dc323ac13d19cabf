// Stand-in for a Google measurement (app-measurement SDK) internal (a trigger registrar task), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class RegistrarTask implements Runnable {
    public RegistrarTask(TriggerRegistrar registrar, int kind) {
    }

    @Override
    public void run() {
    }
}
