// Stand-in for the AppMetrica analytics SDK's AppMetricaConfig (built from an API key; nothing reads
// it, since the stand-in AppMetrica.activate does nothing).
package io.appmetrica.analytics;

public final class AppMetricaConfig {
    private AppMetricaConfig() {
    }

    /**
     * Drops the key that AppMetrica's config would keep.
     */
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static final class Builder {
        Builder() {
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig();
        }
    }
}
