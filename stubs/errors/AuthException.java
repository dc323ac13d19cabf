// Stand-in for Google Play services' ApiException (a failed call's status), under the name ASignIn
// catches. The message is "<status code>: <status message>", as the SDK's.
package errors;

import com.google.android.gms.common.api.Status;

public class AuthException extends Exception {
    public final Status status;

    public AuthException(Status status) {
        super(status.b + ": " + (status.message != null ? status.message : ""));
        this.status = status;
    }
}
