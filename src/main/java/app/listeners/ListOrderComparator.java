/*
 * Orders languages, tags or backup file names, chosen by kind. The two-argument form is for the
 * screens, while the no-argument form sets kind 2 for backup names. Kind 2 reads dates, which must
 * be filled before the comparator is used. Every kind other than 0 and 2 falls to the tag-name
 * ordering.
 */
package app.listeners;

import android.content.Context;

import app.model2.Dictionary;
import app.model2.Language;

import java.text.Collator;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders the lists the screens show, by kind:
 * 0 languages by their title in the app language (owner: the language adapter, whose extra is the
 * activity); 1 and 3 tags by name, ignoring case (owner: the tag screen);
 * the no-argument form orders backup file names by the time in dates, newest first, with names
 * whose time is unknown after them by name; two different names never compare equal, since the
 * comparator serves a TreeMap.
 */
public final class ListOrderComparator implements Comparator<Object> {
    public final Object owner;
    public final int kind;
    public Map dates;

    public ListOrderComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public ListOrderComparator() {
        this(null, 2);
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0: {
                Context context = (Context) ((MultiModeAdapter) owner).extra;
                // Collator.getInstance uses the default locale, so titles sort by that language's
                // rules rather than by character codes.
                return Collator.getInstance().compare(((Language) first).getTitle(context),
                        ((Language) second).getTitle(context));
            }
            case 2: {
                Calendar date1 = (Calendar) dates.get(first);
                Calendar date2 = (Calendar) dates.get(second);
                // Two different dates put the later one first, so a name dated later sorts before
                // an earlier one.
                if (date1 != null && date2 != null && date1.compareTo(date2) != 0) {
                    return date2.compareTo(date1);
                }
                if (date1 != null && date2 == null) {
                    return -1;
                }
                if (date1 == null && date2 != null) {
                    return 1;
                }
                // When both dates are missing or equal, plain String order decides, which keeps
                // different names from comparing as equal.
                return ((String) first).compareTo((String) second);
            }
            default: {
                String name1 = ((Dictionary) first).dictName;
                String name2 = ((Dictionary) second).dictName;
                // A null name counts as an empty string, so unnamed tags come first.
                return (name1 != null ? name1 : "").compareToIgnoreCase(name2 != null ? name2 : "");
            }
        }
    }
}
