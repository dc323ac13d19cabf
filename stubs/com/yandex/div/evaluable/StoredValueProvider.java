// Stand-in for DivKit's stored value provider named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package com.yandex.div.evaluable;

public interface StoredValueProvider {
    Object d(String name);
}
