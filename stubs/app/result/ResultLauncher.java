// Stand-in for AndroidX's ActivityResultLauncher as the Facebook LoginButton holds it, named by
// app.loginview.ClickDispatcher.startLogin (library code no app path reaches): its contract and launch.
package app.result;

public class ResultLauncher {
    public Object contract;

    /**
     * Does nothing here; AndroidX's launcher starts the request for a result.
     */
    public void launch(Object input) {
    }
}
