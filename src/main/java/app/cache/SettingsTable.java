/*
 * Lets sync and settings code read a setting as a Long with a default or as an Integer, read a map
 * of kinds for valueStr, and save an int.
 */
package app.cache;

import java.util.List;
import java.util.Map;

/**
 * The Settings table as the sync and settings code see it; CacheTable is the implementation.
 */
public interface SettingsTable {
    Long getSettingLong(int kind, Long defaultValue);

    Integer getSettingValue(int kind);

    Map getSettingsMap(String valueStr, List kinds);

    void saveSettingInt(int kind, int value, String valueStr);
}
