/*
 * Hands out one constant storage type. getStatus and getConfigValue are other names for
 * getStorageType and return the same value.
 */
package app.storage;

/**
 * The storage type the app keeps its folders on (XLS, Backup, Cache). 0 is the external (from
 * Android 11 the app-specific external) storage; any other value or null means internal files.
 * The app offers no choice of storage, so the type is fixed at 0.
 */
public final class ConfigLoader {

    /**
     * Being a final constant, the value is never null, so callers never take the internal-files
     * branch.
     */
    public static final Integer STORAGE_TYPE = 0;

    private ConfigLoader() {
    }

    public static Integer getStorageType() {
        return STORAGE_TYPE;
    }

    public static Integer getStatus() {
        return getStorageType();
    }

    public static Integer getConfigValue() {
        return getStorageType();
    }
}
