/*
 * Holds one integer kind, fixed by the constructor and never changed afterwards.
 */
package common;

/**
 * A cache holder of one kind; SheetParser creates one (kind 8) on first use and keeps it.
 */
public final class ListenerFactory {
    public final int kind;

    public ListenerFactory(int kind) {
        this.kind = kind;
    }
}
