package core;

/**
 * The common base of the app's small holder components (app.base.BaseComponent). It adds no
 * members.
 */
public abstract class AbstractComponent {
}
