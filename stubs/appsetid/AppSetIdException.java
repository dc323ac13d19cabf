// Stand-in for Google Play services' App Set ID client internals (its exception), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package appsetid;

public class AppSetIdException extends Exception {
    public AppSetIdException(String message) {
        super(message);
    }
}
