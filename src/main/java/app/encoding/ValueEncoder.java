/*
 * An immutable holder of one int: mode is fixed at construction, and the class has no other state.
 */
package app.encoding;

/**
 * An encoder ServerSyncTask2 creates while it builds the removed-objects request; its mode is
 * kept, nothing else is read from it.
 */
public final class ValueEncoder {
    public final int mode;

    public ValueEncoder(int mode) {
        this.mode = mode;
    }
}
