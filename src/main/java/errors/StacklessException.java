package errors;

public abstract class StacklessException extends Exception {
    public static final boolean IN_TEST_RUN = System.getProperty("surefire.test.class.path") != null;
    public static final StackTraceElement[] NO_TRACE = new StackTraceElement[0];

    // No stack trace is captured for these exceptions
    @Override // java.lang.Throwable
    public final synchronized Throwable fillInStackTrace() {
        // Returning null skips stack capture, so building these exceptions stays cheap.
        return null;
    }
}
