// Stand-in for DivKit's expressions runtime provider named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
// No DivKit runs here: no stored value is found.
package com.yandex.div.core.expression.local;

import com.yandex.div.core.view2.errors.ErrorCollector;

public class ExpressionsRuntimeProvider {
    public static Object a(ExpressionsRuntimeProvider provider, ErrorCollector errors, String name) {
        return null;
    }
}
