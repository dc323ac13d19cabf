/*
 * Wraps a generic Setting so that its packed voice text can be read as two numbers. The copy
 * constructor takes the stored fields, and ssmlGender and nameKind stay null until load() runs.
 */
package app.settings;

import app.model2.Setting;

/**
 * A kind-35 setting: the server voice chosen for a dictionary. value holds the voice type,
 * valueLong the dictionary id, srvUserId the user, and valueStr "gender#nameKind"; load() reads
 * valueStr into ssmlGender and nameKind.
 */
public final class AppSettingsReader extends Setting {
    public Integer ssmlGender;
    public Integer nameKind;

    public AppSettingsReader() {
    }

    public AppSettingsReader(Setting setting) {
        settingId = setting.settingId;
        kind = setting.kind;
        value = setting.value;
        valueLong = setting.valueLong;
        valueStr = setting.valueStr;
        srvUserId = setting.srvUserId;
    }

    /**
     * Parses valueStr "gender#nameKind"; a missing or non-numeric part gives null.
     */
    public void load() {
        // Both are reset first, so a null valueStr or a second load keeps nothing from an earlier
        // parse.
        ssmlGender = null;
        nameKind = null;
        if (valueStr == null) {
            return;
        }
        // For example, "1#3" gives 1 and 3, "2" gives 2 and null, and "#3" gives null (the empty
        // part fails to parse) and 3.
        String[] parts = valueStr.split("#");
        ssmlGender = parse(parts.length > 0 ? parts[0] : null);
        nameKind = parse(parts.length > 1 ? parts[1] : null);
    }

    private static Integer parse(String s) {
        if (s == null) {
            return null;
        }
        try {
            // trim lets a part such as " 2 " parse as 2; anything that is still not an integer
            // gives null.
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
