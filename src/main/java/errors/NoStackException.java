/*
 * Holds one shared NoStackException, created once at class load, whose stack trace is the empty
 * NO_TRACE array.
 */
package errors;

public final class NoStackException extends StacklessException {
    public static final NoStackException INSTANCE;

    static {
        NoStackException noStackException = new NoStackException();
        INSTANCE = noStackException;
        noStackException.setStackTrace(StacklessException.NO_TRACE);
    }
}
