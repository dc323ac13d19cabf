/*
 * Compares two languages by nativeTitle with the collator of the default locale, so accents and
 * letter case follow that locale's rules rather than plain char order.
 */
package app.sorting;

import java.text.Collator;
import java.util.Comparator;

import app.model2.Language;

/**
 * Kind 3 (MultiModeAdapter, ALanguageAdd mode 2: the native language list, whose rows show each
 * language's own name): languages by their own names (Language.nativeTitle), in the order of the
 * default locale's collator.
 */
public final class SortComparator implements Comparator<Language> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Language first, Language second) {
        // A collator is fetched for every comparison, so a change of default locale shows up in
        // the next sort.
        return Collator.getInstance().compare(first.nativeTitle, second.nativeTitle);
    }
}
