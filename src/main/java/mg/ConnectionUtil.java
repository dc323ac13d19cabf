/*
 * Every entry point ends in configure(context, connection, post), whose body is empty, so calling
 * any of these names leaves the connection exactly as the request set it up. The two-argument
 * configure and prepare pass post as true; the others forward post as given.
 */
package mg;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

/**
 * The hook every content-server request (GetWordPackages, GetWordsWithImagesByNames,
 * GetImagesByWordName, ...) passes its connection through after opening it and before connecting.
 * The requests set their method, timeouts and headers themselves, and the server's certificate is
 * trusted through the JVM's own settings, so nothing is left to add here.
 */
public final class ConnectionUtil {

    private ConnectionUtil() {
    }

    /**
     * The body is empty, so the call returns at once with the connection unchanged and nothing
     * thrown; anything added here reaches every request that calls any of these names.
     */
    public static void configure(Context context, HttpsURLConnection connection, boolean post) {
    }

    public static void configureConnection(Context context, HttpsURLConnection connection, boolean post) {
        configure(context, connection, post);
    }

    // The names the account and sync tasks call (the same hook).

    public static void configure(Context context, HttpsURLConnection connection) {
        // post is fixed to true for these callers.
        configure(context, connection, true);
    }

    public static void prepare(Context context, HttpsURLConnection connection) {
        configure(context, connection, true);
    }

    public static void prepareForm(Context context, HttpsURLConnection connection, boolean post) {
        configure(context, connection, post);
    }

    public static void authorize(Context context, HttpsURLConnection connection, boolean post) {
        configure(context, connection, post);
    }
}
