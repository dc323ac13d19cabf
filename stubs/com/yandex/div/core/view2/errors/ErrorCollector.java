// Stand-in for DivKit's error collector (type only) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package com.yandex.div.core.view2.errors;

public class ErrorCollector {
}
