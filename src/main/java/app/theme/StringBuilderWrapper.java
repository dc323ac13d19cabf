/*
 * Maps theme spinner entries to stored theme codes. Both methods give the entry back unchanged, so
 * entry 3 is stored as code 3.
 */
package app.theme;

/**
 * Colour theme codes. The theme spinner of the settings screen offers entries 1 (yellow),
 * 2 (blue), 3 (red) and 4 (night); a day theme is stored under the preference "STC" as its code,
 * which AppSettings.loadPreferences reads into AppConstants.themeStyle.
 */
public final class StringBuilderWrapper {

    private StringBuilderWrapper() {
    }

    /** The stored code of theme spinner entry themeEntry. */
    public static int toCode(int themeEntry) {
        // The identity mapping ties stored codes to the spinner order, so reordering the entries
        // would change what the stored codes mean.
        return themeEntry;
    }

    /** The theme code (as in AppConstants.themeColor) of theme spinner entry themeEntry. */
    public static int themeColorOf(int themeEntry) {
        return toCode(themeEntry);
    }
}
