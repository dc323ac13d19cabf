/*
 * Forwards every onMessage call to onResult with the same text, so a subclass implements only
 * onResult.
 */
package app.callbacks;

/**
 * A MessageCallback whose subclasses take the message as onResult.
 */
public abstract class StringCallback extends MessageCallback {
    public abstract void onResult(String result);

    @Override
    public void onMessage(String message) {
        onResult(message);
    }
}
