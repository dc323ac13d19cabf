/*
 * Compares two UserWord objects by the field the mode picks, flips the sign for odd modes and
 * falls back to the name when that gives a tie.
 */
package export;

import java.util.Comparator;

import app.model2.UserWord;
import app.stream.KeyExtractor;

/**
 * Orders words by a word sort mode (the SETT_SORTING_WORDS values, named by
 * KeyExtractor.getSortModeName): 0/1 knowledge rate, 2/3 name, 4/5 date added, 6/7 knowledge
 * level; even modes ascending, odd descending. Ties are ordered by name.
 */
public final class RowComparator implements Comparator<Object> {
    public final int sortMode;
    public final KeyExtractor keyExtractor;

    public RowComparator(int sortMode, KeyExtractor keyExtractor) {
        this.sortMode = sortMode;
        this.keyExtractor = keyExtractor;
    }

    @Override
    public int compare(Object o1, Object o2) {
        UserWord a = (UserWord) o1;
        UserWord b = (UserWord) o2;
        int result;
        // Modes 2 and 3 land in default with 0, so only the name below orders them.
        switch (sortMode / 2) {
            case 0:
                result = Integer.compare(a.rate, b.rate);
                break;
            case 2:
                result = Long.compare(a.createdTime, b.createdTime);
                break;
            case 3:
                result = Integer.compare(a.levelKnowledge, b.levelKnowledge);
                break;
            default:
                result = 0;
                break;
        }
        if (sortMode % 2 == 1) {
            result = -result;
        }
        if (result == 0) {
            result = compareNames(a.name, b.name);
            // For mode 3 the primary result is always 0, so the name order itself is reversed;
            // other odd modes keep ties ascending, e.g. mode 5 with equal dates sorts the names A
            // to Z.
            if (sortMode == 3) {
                result = -result;
            }
        }
        return result;
    }

    /**
     * Null names sort before any text.
     */
    private static int compareNames(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareToIgnoreCase(b);
    }
}
