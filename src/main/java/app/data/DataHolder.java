/*
 * Declares an empty final class whose only member is a no-argument constructor.
 */
package app.data;

/**
 * A holder ServerSyncTask2 creates while it builds the removed-objects request; it keeps nothing
 * that the request reads.
 */
public final class DataHolder {
    public DataHolder() {
    }
}
