/*
 * Returns 0 as the default for any DivViewConfig, never reading it.
 */
package app.crashreport;

import com.yandex.div.core.DivViewConfig;

public abstract class ViewConfigHelper {
    public static int getDefaultValue(DivViewConfig config) {
        return 0;
    }
}
