/*
 * Spinner selection listener with two modes on an untyped target. In mode 0 the target is the
 * first-run language screen, which saves and applies a newly chosen language. In any other mode
 * the target is the navigation drawer fragment, and in multi-select mode the chosen row is
 * forwarded to one of nine section listeners.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.model2.Language;
import com.torrefen.AFirstSelectLang;
import com.torrefen.AMain;
import com.torrefen.ANavigationDrawerFragment;

public final class SpinnerSelectListener2 implements AdapterView.OnItemSelectedListener {
    public final int mode;
    /**
     * Cast to AFirstSelectLang in mode 0 and to ANavigationDrawerFragment otherwise, so a target
     * of the wrong type throws ClassCastException on the first selection.
     */
    public final Object target;

    public SpinnerSelectListener2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                AFirstSelectLang activity = (AFirstSelectLang) target;
                // Out-of-range positions are ignored rather than thrown on.
                if (position < activity.selectableLanguages.size() && position >= 0) {
                    Language selectedLang = (Language) activity.selectableLanguages.get(position);
                    // Choosing the language that is already current saves nothing and skips the
                    // refresh, so re-selecting the same entry has no effect.
                    if (selectedLang != null && selectedLang.id != activity.currentLanguage.id) {
                        activity.getAppHelper().getPreferences().saveLanguageId(activity, selectedLang.id);
                        activity.refreshLanguage();
                    }
                }
                break;
            default:
                ANavigationDrawerFragment fragment = (ANavigationDrawerFragment) target;
                // Outside multi-select mode, every selection in this mode is ignored.
                if (AMain.multiSelectMode) {
                    // Rows 0 to 8 map in order to words, pinned words, my links, cloud,
                    // dictionary, pages, translator, grammar and useful links. Each listener is
                    // called with a null view and skipped when unset; any other position does
                    // nothing.
                    if (position == 0) {
                        if (fragment.wordsListener != null) {
                            fragment.wordsListener.onClick(null);
                        }
                    } else if (position == 1) {
                        if (fragment.pinnedWordsListener != null) {
                            fragment.pinnedWordsListener.onClick(null);
                        }
                    } else if (position == 2) {
                        if (fragment.myLinksListener != null) {
                            fragment.myLinksListener.onClick(null);
                        }
                    } else if (position == 3) {
                        if (fragment.cloudListener != null) {
                            fragment.cloudListener.onClick(null);
                        }
                    } else if (position == 4) {
                        if (fragment.dictionaryListener != null) {
                            fragment.dictionaryListener.onClick(null);
                        }
                    } else if (position == 5) {
                        if (fragment.pagesListener != null) {
                            fragment.pagesListener.onClick(null);
                        }
                    } else if (position == 6) {
                        if (fragment.translatorListener != null) {
                            fragment.translatorListener.onClick(null);
                        }
                    } else if (position == 7) {
                        if (fragment.grammarListener != null) {
                            fragment.grammarListener.onClick(null);
                        }
                    } else if (position == 8) {
                        if (fragment.usefulLinksListener != null) {
                            fragment.usefulLinksListener.onClick(null);
                        }
                    }
                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Clearing the selection does nothing in either mode.
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
