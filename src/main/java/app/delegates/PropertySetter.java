/*
 * Extends PropertyGetter, so every setter can also read the property it writes.
 */
package app.delegates;

import app.reflection.PropertyMeta;

public interface PropertySetter extends PropertyGetter {
    void setValue(Object obj, PropertyMeta propertyMeta, Object obj2);
}
