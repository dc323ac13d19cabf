/*
 * Maps the columns of a vocabulary spreadsheet onto UserWord fields during an import.
 * setColumnIndex reads header cells and records the column of each field, matching English or
 * Russian titles without regard to case. parseCell then takes each data cell, trims it, and writes
 * it into the field chosen by its column. Cells that hold several values are split by splitValues
 * on semicolons and newlines, with duplicates dropped, and joined with "#". The static helpers
 * build two-element [message, error flag] arrays for sheet errors and group row indexes under "row
 * (name)" keys.
 */
package parser;

import android.content.Context;

import app.cache.DatabaseHelper;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.progress.AppComponent;

import com.torrefen.lite.R;

import common.ListenerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SheetParser {
    public DictionaryEntry rowReader;
    public ListenerFactory cache;

    /**
     * All seven column fields start at 0, so a title never seen leaves its field at column 0;
     * because parseCell tests learnedColumn first, column 0 then goes to the earliest matching
     * field.
     */
    public int learnedColumn;
    public int tagsColumn;
    public int wordColumn;
    public int transcriptionColumn;
    public int translationColumn;
    public int additionalTranslationColumn;
    public int examplesColumn;

    public final ListenerFactory getCache() {
        // Creates the ListenerFactory with argument 8 on first use and reuses it afterwards.
        return cache != null ? cache : (cache = new ListenerFactory(8));
    }

    public final void parseCell(int columnIndex, UserWord word, ArrayList tags, String value, DatabaseHelper helper, AppComponent app) {
        // The empty check runs before trimming, so a whitespace-only value goes on to trimToNull;
        // a word whose dictId is below 1 is never filled.
        if (value.length() == 0 || word.dictId < 1) return;

        value = app.getAppSettings().trimToNull(value);
        if (value == null) return;

        if (columnIndex == learnedColumn) {
            Integer rate = null;
            // A "V" in either case marks the word closed with rate 100; any other value is parsed
            // as an integer after "%" and ".0" are removed, so "85%" gives 85 and "40.0" gives 40.
            boolean closed = value.equalsIgnoreCase("V");
            if (!closed) {
                try {
                    rate = Integer.parseInt(value.replace("%", "").replace(".0", ""));
                } catch (Exception e) {
                    // An unparsable value such as "abc" prints the trace and leaves rate null, so
                    // the word is left unchanged.
                    e.printStackTrace();
                }
            }
            if (closed || rate != null) {
                if (closed) rate = 100;
                if (rate != null) {
                    // Clamps the rate to 0..100: "150" becomes 100 and "-5" becomes 0.
                    if (rate > 100) rate = 100;
                    if (rate < 0) rate = 0;
                }

                word.closed = closed;
                word.rate = rate;
            }

        } else if (columnIndex == tagsColumn) {
            // makes sure the cache exists
            getCache();
            List<String> values = splitValues(value, new String[]{";", "\n"}, null, app);
            if (values == null || values.size() == 0) return;

            ArrayList<String> connections = new ArrayList<>();
            // The tag list is set only if connections is non-empty once runAsync has returned.
            helper.runAsync(new CacheDatabase(values, app, tags, word, helper, connections));
            if (connections.size() != 0) word.setTagList(connections);

        } else if (columnIndex == wordColumn) {
            word.name = value;

        } else if (columnIndex == transcriptionColumn) {
            word.transcription = value;

        } else if (columnIndex == translationColumn) {
            // makes sure the cache exists
            getCache();
            List<String> values = splitValues(value, new String[]{";", "\n"}, null, app);
            if (values == null || values.size() == 0) return;

            // Joins the split values with "#": "cat; kitty" becomes "cat#kitty", and "cat;cat"
            // becomes "cat" because splitValues drops duplicates.
            String translation = null;
            if (values.size() != 0) {
                StringBuilder builder = new StringBuilder();
                for (String v : values) {
                    if (builder.length() > 0) builder.append("#");
                    builder.append(v);
                }
                translation = builder.toString();
            }

            word.translation = translation;

        } else if (columnIndex == additionalTranslationColumn) {
            // makes sure the cache exists
            getCache();
            List<String> values = splitValues(value, new String[]{";", "\n"}, null, app);
            if (values == null || values.size() == 0) return;

            String translation = null;
            if (values.size() != 0) {
                StringBuilder builder = new StringBuilder();
                for (String v : values) {
                    if (builder.length() > 0) builder.append("#");
                    builder.append(v);
                }
                translation = builder.toString();
            }

            word.translationAddition = translation;

        } else if (columnIndex == examplesColumn) {
            // makes sure the cache exists
            getCache();
            List<String> values = splitValues(value, new String[]{";", "\n"}, null, app);
            if (values == null || values.size() == 0) return;

            ArrayList<String> examples = new ArrayList<>();
            ArrayList<String> examplesTranslations = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                String string = values.get(i);
                string = app.getAppSettings().trimToNull(string);
                if (string == null) continue;
                // An item with no em dash is kept whole and gets "-" as its translation; "Hello —
                // Hi" becomes example "Hello" with translation "Hi", and an empty side also
                // becomes "-".
                if (!string.contains("\u2014")) {
                    examples.add(string);
                    examplesTranslations.add("-");
                } else {
                    String[] pair = string.split("\u2014");
                    if (pair.length > 0) {
                        String example = pair[0];
                        example = app.getAppSettings().trimToNull(example);
                        if (example == null) example = "-";
                        examples.add(example);
                    }
                    if (pair.length > 1) {
                        String exampleTranslation = pair[1];
                        exampleTranslation = app.getAppSettings().trimToNull(exampleTranslation);
                        if (exampleTranslation == null) exampleTranslation = "-";
                        examplesTranslations.add(exampleTranslation);
                    }
                }
            }

            if (examples.size() != 0 || examplesTranslations.size() != 0) {
                // Examples go to note and their translations to alias, each joined with "#".
                word.note = app.getAppSettings().joinNonEmpty("#", examples);
                word.alias = app.getAppSettings().joinNonEmpty("#", examplesTranslations);
            }
        }
    }

    public final void setColumnIndex(int index, String value, AppComponent app) {
        value = app.getAppSettings().trimToNull(value);
        if (value == null) return;

        // makes sure the cache exists
        getCache();

        // Titles are matched in this order, and the first match wins; a title that matches nothing
        // is ignored.
        if (value.equalsIgnoreCase("Learned") || value.equalsIgnoreCase("Выучено")) {
            learnedColumn = index;
        } else if (value.equalsIgnoreCase("Tags") || value.equalsIgnoreCase("Теги")) {
            tagsColumn = index;
        } else if (value.equalsIgnoreCase("Word") || value.equalsIgnoreCase("Слово")) {
            wordColumn = index;
        } else if (value.equalsIgnoreCase("Transcription") || value.equalsIgnoreCase("Транскрипция")) {
            transcriptionColumn = index;
        } else if (value.equalsIgnoreCase("Translation") || value.equalsIgnoreCase("Перевод")) {
            translationColumn = index;
        } else if (
               value.equalsIgnoreCase("Additional translation")
            || value.equalsIgnoreCase("Дополнительный перевод")
        ) {
            additionalTranslationColumn = index;
        } else if (
                   value.equalsIgnoreCase("Examples")
                || value.equalsIgnoreCase("Примеры")
        ) {
            examplesColumn = index;
        }
    }

    /**
     * Recursively splits on every separator found and adds the trimmed, unique leaves to list; for
     * "a;b\nc" the ";" split gives a, b and c, and the repeat pass over "\n" only re-finds values
     * already present, so the result is [a, b, c].
     */
    public static List splitValues(String value, String[] separators, List list, AppComponent app) {
        // Null or empty input, or no separators, returns null rather than an empty list.
        if (value == null || value.length() == 0 || separators.length == 0) return null;
        if (list == null) list = new ArrayList();

        for (String separator : separators) {
            if (value.contains(separator)) {
                for (String separator2 : separators) {
                    if (value.contains(separator2)) {
                        // String.split treats each separator as a regular expression; ";" and "\n"
                        // match literally.
                        String[] columnArray = value.split(separator2);
                        for (String columnArrayValue : columnArray)
                            splitValues(columnArrayValue, separators, list, app);
                    }
                }
                return list;
            }
        }

        value = app.getAppSettings().trimToNull(value);
        if (value != null && !list.contains(value))
            list.add(value);

        return list;
    }

    /**
     * A null message becomes ""; a null error throws NullPointerException when it is unboxed.
     */
    public static Object[] toResult(String message, Boolean error) {
        if (message == null) message = "";
        return new Object[] { message, error.booleanValue() };
    }

    /**
     * Builds e.g. "<title>. <sheet number>(2) "Main". <rule>" with error flag false; the name is
     * added only when non-null and non-empty.
     */
    public static Object[] buildSheetError(Context c, String name, int index) {
        String msg = c.getResources().getString(R.string.error_in_the_sheet_title_of_the_document);
        msg += ". " + c.getResources().getString(R.string.sheet_number);
        msg += "(" + index + ")";
        if (name != null && name.length() > 0) msg += " \"" + name + "\"";
        msg += ". " + c.getResources().getString(R.string.it_must_contain_two_characters_such_as);
        return toResult(msg, false);
    }

    public static Object[] buildColumnsError(Context c, String name, int index) {
        String msg = c.getResources().getString(R.string.the_application_cant_find_the_name_of_the_columns) + ". ";
        msg += c.getResources().getString(R.string.the_main_row_should_be_at_the_top_of_the_sheet) + ". ";
        msg += c.getResources().getString(R.string.sheet_number);
        msg += "(" + index + ")";
        // name is dereferenced here without a null check, unlike buildSheetError, so it must be
        // non-null.
        if (name.length() > 0) msg += " \"" + name + "\"";
        return toResult(msg, false);
    }

    public static void addRowIndex(HashMap<String, List<Integer>> list, int rowIndex, String name, Integer index) {
        // Row 3 on sheet "Words" gives the key "3 (Words)", so equal rows on different sheets stay
        // apart.
        String key = rowIndex + " (" + name + ")";

        List<Integer> listIndex = list.get(key);
        if (listIndex == null) listIndex = new ArrayList<>();

        listIndex.add(index);
        // The put is needed for a key seen for the first time, since its new list is not yet in
        // the map.
        list.put(key, listIndex);
    }
}
