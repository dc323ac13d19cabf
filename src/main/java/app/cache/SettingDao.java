/*
 * Reads Settings rows for the word screen by kind and valueStr, for several kinds or one, or reads
 * the setting of one user.
 */
package app.cache;

import app.model2.Setting;

/**
 * The Settings table as the word screen sees it; CacheTable is the implementation.
 */
public interface SettingDao {
    Setting[] getSettings(int[] kinds, String valueStr);

    Setting getSetting(int kind, String valueStr);

    Setting getUserSetting(Long userId);
}
