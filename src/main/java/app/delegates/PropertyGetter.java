/*
 * Reads the value of a property, described by a PropertyMeta, from an object.
 */
package app.delegates;

import app.reflection.PropertyMeta;

public interface PropertyGetter {
    Object getValue(Object obj, PropertyMeta propertyMeta);
}
