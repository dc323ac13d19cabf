package app.tasks;

import app.callbacks.MessageCallback;

/**
 * A MessageCallback under the name the settings screen's callbacks extend (onMessage).
 */
public abstract class TaskCallback extends MessageCallback {
}
