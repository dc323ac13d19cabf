// Stand-in for Google Play services' Task as the sign-in result uses it (Task<GoogleSignInAccount>),
// under the name ASignIn imports: a finished task holding a result or an exception.
package tasks;

import errors.AuthException;

public final class GoogleSignInTask {
    private Object result;
    private Exception exception;

    public GoogleSignInTask() {
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /** The result; throws the task's exception when it failed. */
    public Object getResult() throws AuthException {
        // A task given neither a result nor an exception returns null here; Play services throws
        // IllegalStateException while unfinished.
        if (exception instanceof AuthException) {
            throw (AuthException) exception;
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
