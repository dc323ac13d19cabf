/*
 * A few real methods sit behind many aliases: applyTextColor and applyBackgroundColor turn a
 * colour id into a themed colour, applyTextSize delegates to AppSettings, formatCount uses the
 * shared integer format, and the string helpers concatenate. Each alias only forwards, so changing
 * a real method changes every screen that uses any of its names. Nothing is kept between calls.
 */
package styling;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidcompat.StringUtils;
import app.listeners.AppConstants;
import app.listeners.AppSettings;

/**
 * Static view and text helpers shared by the screens. Colour arguments are R.color ids, resolved
 * for the current theme (AppSettings.getThemedColorId). The "settings" and "component" arguments
 * some callers pass along are not needed for the work and are ignored.
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    // Text colour: (colour id, resources, view).

    public static void applyTextColor(int colorRes, Resources res, TextView view) {
        // Two steps: getThemedColorId picks which colour id the theme uses, then res turns that id
        // into the colour value.
        view.setTextColor(res.getColor(AppSettings.getThemedColorId(colorRes)));
    }

    /**
     * This name and the others down to setColorFromColorId forward to applyTextColor unchanged.
     */
    public static void setTextColor(int colorRes, Resources res, TextView view) {
        applyTextColor(colorRes, res, view);
    }

    public static void setTextColorRes(int colorRes, Resources res, TextView view) {
        applyTextColor(colorRes, res, view);
    }

    public static void applyColor(int colorRes, Resources res, TextView view) {
        applyTextColor(colorRes, res, view);
    }

    public static void applyTextColorRes(int colorRes, Resources res, TextView view) {
        applyTextColor(colorRes, res, view);
    }

    public static void applyLinkColor(int colorRes, Resources res, TextView view) {
        applyTextColor(colorRes, res, view);
    }

    public static void applyTextStyle(int colorRes, Resources res, TextView view) {
        applyTextColor(colorRes, res, view);
    }

    public static void setColorFromColorId(int colorRes, Resources res, TextView view) {
        applyTextColor(colorRes, res, view);
    }

    // Background colour: (colour id, resources, view).

    public static void applyBackgroundColor(int colorRes, Resources res, View view) {
        // Same lookup as applyTextColor, but set as the view's background, which replaces a
        // background that was not a plain colour.
        view.setBackgroundColor(res.getColor(AppSettings.getThemedColorId(colorRes)));
    }

    /**
     * This name and the others down to styleRelativeLayout forward to applyBackgroundColor
     * unchanged.
     */
    public static void applyLayoutBackground(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void setBackgroundColor(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void setLayoutColor(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void applyRelativeLayoutBackground(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void setContainerColor(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void applyLayoutColor(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void setBackgroundColorRes(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void applyViewBackground(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void applyBackground(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void applyBackgroundColorRes(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void setLayoutBackground(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void styleLinearLayout(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    public static void styleRelativeLayout(int colorRes, Resources res, View view) {
        applyBackgroundColor(colorRes, res, view);
    }

    // Text size in sp, chained: the style passed in is handed back for the next call.

    public static AppSettings applyTextSize(AppSettings style, Object view, Integer size, Object component) {
        // The static AppSettings.applyTextSize does the work; returning style untouched lets a
        // caller chain several size calls on one value.
        AppSettings.applyTextSize(size, view);
        return style;
    }

    public static AppSettings styleText(AppSettings style, Object view, Integer size, Object component) {
        return applyTextSize(style, view, size, component);
    }

    public static AppSettings withTextSize(AppSettings style, Object view, Integer size, Object component) {
        return applyTextSize(style, view, size, component);
    }

    public static AppSettings styleTextSize(AppSettings style, Object view, Integer size, Object component) {
        return applyTextSize(style, view, size, component);
    }

    // Numbers, written with plain digits.

    public static String formatCount(int n, Object settings) {
        // The result depends only on n and AppConstants' shared integer format.
        return AppConstants.DECIMAL_FORMAT_INT.format(n);
    }

    public static String formatNumber(int n, Object settings) {
        return formatCount(n, settings);
    }

    public static void setCount(int n, Object settings, TextView view) {
        // Formats first, then sets the text, so view shows exactly the string formatCount returns.
        view.setText(formatCount(n, settings));
    }

    public static void setCountText(int n, Object settings, TextView view) {
        setCount(n, settings, view);
    }

    public static void setNumber(int n, Object settings, TextView view) {
        setCount(n, settings, view);
    }

    public static void setNumberText(int n, Object settings, TextView view) {
        setCount(n, settings, view);
    }

    public static void applyCountStyle(int n, Object settings, TextView view) {
        setCount(n, settings, view);
    }

    // Strings.

    public static String concat(Object a, Object b, Object c) {
        // Hands the three values to StringUtils.concat in the order given.
        return StringUtils.concat(a, b, c);
    }

    /** The prefix, then the number: concat(7, "0") gives "07". */
    public static String concat(int n, String prefix) {
        // A negative n keeps its sign after the prefix: concat(-3, "0") gives "0-3".
        return prefix + n;
    }

    /**
     * The prefix is added whatever the number's width: padNumber(12, "0") gives "012".
     */
    public static String padNumber(int n, String prefix) {
        return concat(n, prefix);
    }

    /**
     * Prefix, then s, then suffix, in that order.
     */
    public static String wrap(Object prefix, Object s, Object suffix) {
        return StringUtils.concat(prefix, s, suffix);
    }

    public static String wrapText(Object prefix, Object s, Object suffix) {
        return StringUtils.concat(prefix, s, suffix);
    }

    public static StringBuilder concatWithSeparator(String s, String separator) {
        // Returns the builder, not a string, so the caller appends the next piece after the
        // separator; a null s throws, because new StringBuilder does on a null String.
        return new StringBuilder(s).append(separator);
    }

    public static StringBuilder joinLines(String s, String separator) {
        return concatWithSeparator(s, separator);
    }

    public static StringBuilder builderWith(Object value, String s) {
        // Unlike concatWithSeparator, value goes through append(Object), so null becomes "null"
        // instead of throwing.
        return new StringBuilder().append(value).append(s);
    }

    public static String appendLong(StringBuilder sb, Object value, String suffix) {
        // Appends to the caller's builder, which keeps the added text; a builder holding "Rate: "
        // with 5 and "%" returns "Rate: 5%".
        return sb.append(value).append(suffix).toString();
    }

    public static String appendToString(StringBuilder sb, Object value, String suffix) {
        return appendLong(sb, value, suffix);
    }

    public static String appendAndBuild(Object value, String suffix, StringBuilder sb) {
        // Same as appendLong, with the arguments in another order.
        return appendLong(sb, value, suffix);
    }

    public static String formatRate(Object value, String suffix, StringBuilder sb) {
        return appendLong(sb, value, suffix);
    }

    /** The message, then the code. */
    public static String appendCode(Object code, String message) {
        // Example: appendCode(404, "Error ") gives "Error 404"; no separator is added, so message
        // must end in one.
        return message + code;
    }

    // Reading input: the trimmed text, or null when blank.

    public static String readText(EditText edit, Object settings) {
        // Example: "  cat " gives "cat"; callers must handle the null that blank input gives.
        return StringUtils.trimToNull(edit.getText().toString());
    }

    public static String getTrimmedText(EditText edit, Object settings) {
        return readText(edit, settings);
    }

    public static String getText(EditText edit, Object settings) {
        return readText(edit, settings);
    }

    // Layout: the sum of a row's top, the margin, the gravity offset and the block offset.

    public static int align(int position, int margin, int gravityOffset, int blockOffset) {
        // Plain int addition with no clamping: a row top of 100, margin 8, gravity offset 12 and
        // block offset 4 give 124.
        return position + margin + gravityOffset + blockOffset;
    }
}
