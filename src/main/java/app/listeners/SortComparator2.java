/*
 * Comparator over WordBase that picks the key by mode: 0 and 1 use rate, 2 and 3 the lower-cased
 * name, 4 and 5 lastModified, and 6 and 7 the positive knowledge level. Even modes sort ascending
 * and odd modes descending. Any other mode sorts by name ascending. Ties on rate or level fall
 * back to ascending name, while ties on date or name keep the order Collections.sort, which is
 * stable, already had.
 */
package app.listeners;

import app.model2.WordBase;
import app.stream.KeyExtractor;

import java.util.Comparator;
import java.util.Objects;

public final class SortComparator2 implements Comparator {
    public final int mode;
    public final KeyExtractor keyExtractor;

    public SortComparator2(int n, KeyExtractor keyExtractor) {
        this.mode = n;
        this.keyExtractor = keyExtractor;
    }

    @Override
    public final int compare(Object first, Object second) {
        WordBase wordBase = (WordBase) first;
        WordBase wordBase2 = (WordBase) second;
        // keyExtractor is only null-checked, so a null one throws NullPointerException on the
        // first comparison.
        Objects.requireNonNull(this.keyExtractor);
        if (this.mode != 2 && this.mode != 3) {
            if (this.mode != 4 && this.mode != 5) {
                if (this.mode != 6 && this.mode != 7) {
                    // modes 0/1 sort by rate, ties and all other modes fall back to the name
                    if (this.mode != 0 && this.mode != 1 || wordBase.rate == wordBase2.rate) return (wordBase.name != null ? wordBase.name.toLowerCase() : "").compareTo(wordBase2.name != null ? wordBase2.name.toLowerCase() : "");
                    Integer rate = wordBase.rate;
                    Integer rate2 = wordBase2.rate;
                    if (this.mode == 0) {
                        return rate.compareTo(rate2);
                    }
                    return rate2.compareTo(rate);
                }
                // Example, mode 7: comparing levels 3 and 5 gives 5.compareTo(3) > 0, so the
                // level-5 word comes first. Equal levels order by name without case, so "apple"
                // comes before "Bear".
                if (wordBase.getPositiveLevelKnowledge() == wordBase2.getPositiveLevelKnowledge()) return (wordBase.name != null ? wordBase.name.toLowerCase() : "").compareTo(wordBase2.name != null ? wordBase2.name.toLowerCase() : "");
                Integer level = wordBase.getPositiveLevelKnowledge();
                Integer level2 = wordBase2.getPositiveLevelKnowledge();
                if (this.mode == 6) {
                    return level.compareTo(level2);
                }
                return level2.compareTo(level);
            }
            // Both dates must be non-null, because Long.compareTo throws NullPointerException
            // otherwise.
            Long l = wordBase.lastModified;
            Long l2 = wordBase2.lastModified;
            if (this.mode == 4) {
                return l.compareTo(l2);
            }
            return l2.compareTo(l);
        }
        // A null name counts as the empty string, so it sorts first in mode 2 and last in mode 3.
        String string = wordBase.name != null ? wordBase.name.toLowerCase() : "";
        String string2 = wordBase2.name != null ? wordBase2.name.toLowerCase() : "";
        if (this.mode != 2) return string2.compareTo(string);
        return string.compareTo(string2);
    }
}
