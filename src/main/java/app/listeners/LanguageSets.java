package app.listeners;

import app.collections.SetUtils;
import app.model2.Language;

import java.util.Set;

public abstract class LanguageSets {
    public static final Set supportedLanguages;
    public static final Set defaultLanguages;

    static {
        Language lang = Language.ENGLISH;
        supportedLanguages = SetUtils.setOf(lang);
        defaultLanguages = SetUtils.setOf(lang);
    }
}
