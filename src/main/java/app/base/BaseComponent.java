/*
 * Abstract base that adds no members to AbstractComponent, so subclasses inherit it unchanged.
 */
package app.base;

import core.AbstractComponent;

public abstract class BaseComponent extends AbstractComponent {
}
