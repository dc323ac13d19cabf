/*
 * A single-method callback; each implementation decides how to react to each restore code.
 */
package app.events;

/**
 * Told the error code with which a database restore failed (1038: made by a later version, 1039:
 * database version not supported, others: a general restore error).
 */
public interface Callback {
    void onError(int code);
}
