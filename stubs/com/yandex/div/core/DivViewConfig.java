// Stand-in for DivKit's view config that app.crashreport.ViewConfigHelper names (type only).
package com.yandex.div.core;

public interface DivViewConfig {
}
