/*
 * Declares one abstract method, onMessage, through which a writer hands a single message text,
 * possibly null, to its caller.
 */
package app.callbacks;

/**
 * A callback that receives one message text (or null). The database backup writer
 * (TaggedWrapper kind 20) reports its result through it; StringCallback and
 * app.tasks.TaskCallback are the names the callers extend.
 */
public abstract class MessageCallback {
    public abstract void onMessage(String message);
}
