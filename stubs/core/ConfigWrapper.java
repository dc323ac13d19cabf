// Stand-in for the library object di.SwitchingProvider builds around a Config.
package core;

public class ConfigWrapper {
    public final Config config;

    public ConfigWrapper(Config config) {
        this.config = config;
    }
}
