/*
 * Holds two one-element immutable sets, both containing only Language.ENGLISH, built once when the
 * class loads.
 */
package app.listeners;

import java.util.Collections;
import app.model2.Language;

import java.util.Set;

public abstract class LanguageSets {
    public static final Set supportedLanguages;
    public static final Set defaultLanguages;

    static {
        Language lang = Language.ENGLISH;
        supportedLanguages = Collections.singleton(lang);
        defaultLanguages = Collections.singleton(lang);
    }
}
