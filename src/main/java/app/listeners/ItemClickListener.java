/*
 * Handles taps on a list of languages. Only kind 0 does anything; any other kind is ignored. For
 * kind 0 it takes the tapped Language from the adapter's holder list and then acts according to
 * the ALanguageAdd screen's mode. Mode 0 runs an entry action task for that language through the
 * dialog helper. Modes 1 and 2 store the language id as the preferred language and close the
 * screen by clicking its close layout.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.model2.Language;

import com.torrefen.ALanguageAdd;

import java.util.List;

/**
 * kind 0 handles the language list in ALanguageAdd, and data must be a MultiModeAdapter whose
 * holder is a List of Language.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    public final Object target;
    public final Object data;

    public ItemClickListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                ALanguageAdd languageAdd = (ALanguageAdd) target;
                MultiModeAdapter adapter = (MultiModeAdapter) data;
                List list = (List) adapter.holder;
                Language selectedLanguage = null;
                // A position outside the list leaves selectedLanguage null instead of throwing,
                // and each mode then skips the work that needs a language.
                if (position >= 0 && position < list.size()) {
                    selectedLanguage = (Language) list.get(position);
                }
                // Modes other than 0, 1 and 2 do nothing.
                switch (languageAdd.mode) {
                    case 0:
                        if (selectedLanguage != null) {
                            languageAdd.getDialogHelper().runTask(new EntryActionTask(0, languageAdd, selectedLanguage));
                            break;
                        }
                        break;
                    // Mode 1 closes the screen only after a language has been applied, so a tap
                    // that resolves to no language leaves the screen open.
                    case 1:
                        if (selectedLanguage != null) {
                            languageAdd.getSettings().getPreferences().changeLanguage(languageAdd, selectedLanguage.id);
                            if (languageAdd.closeLayout != null) {
                                languageAdd.closeLayout.performClick();
                                break;
                            }
                        }
                        break;
                    // Mode 2 closes the screen even when no language was resolved, as long as
                    // closeLayout exists.
                    case 2:
                        if (selectedLanguage != null) {
                            languageAdd.getSettings().getPreferences().changeLanguage(languageAdd, selectedLanguage.id);
                        }
                        if (languageAdd.closeLayout != null) {
                            languageAdd.closeLayout.performClick();
                            break;
                        }
                        break;
                }
                break;
        }
    }
}
