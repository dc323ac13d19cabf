/*
 * Gives the word editor one Settings row by kind and valueStr, or one user's setting.
 */
package app.cache;

import app.model2.Setting;

/**
 * The Settings table as the word editor sees it; CacheTable is the implementation.
 */
public interface SettingsDao {
    Setting getSetting(int kind, String valueStr);

    Setting getUserSetting(Long userId);
}
