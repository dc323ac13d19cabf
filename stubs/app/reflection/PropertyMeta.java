// Stand-in for Kotlin's KProperty that app.delegates.PropertyGetter/PropertySetter name (type only).
package app.reflection;

public interface PropertyMeta {
}
