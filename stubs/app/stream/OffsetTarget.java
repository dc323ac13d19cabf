// Stand-in for a library-internal scroll-offset target type: the parameter type of the abstract
// library member app.common.support.CompatUtils.onScrollOffset (nothing of the app implements it).
package app.stream;

public interface OffsetTarget {
}
