/*
 * Finds a Language by its order with a linear scan of Language.values(). getLanguageById adds the
 * EN fallback on top of toLanguage.
 */
package app.util;

import app.listeners.Language;

/**
 * Maps a stored app-language id (the "SETTINGS_LANGUAGE_APP" setting) to the interface language.
 * The ids are the Language orders, which match the ids of the dictionary languages.
 */
public final class ConnectionUtil {

    private ConnectionUtil() {
    }

    /**
     * Unknown ids, including the unset id 0, give EN, so this never returns null.
     */
    public static Language getLanguageById(int id) {
        Language language = toLanguage(id);
        return language != null ? language : Language.EN;
    }

    /**
     * The language whose order is id, or null when there is none.
     */
    public static Language toLanguage(int id) {
        // The first language with a matching order wins, so a duplicate order would hide the later
        // one. values() builds a new array on every call.
        for (Language language : Language.values()) {
            if (language.order == id) {
                return language;
            }
        }
        return null;
    }
}
