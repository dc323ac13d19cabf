/*
 * Routes list item clicks from several screens through a single listener, using the type given at
 * construction to pick a handler that casts hostActivity and ownerObject to the types that screen
 * supplies. In the word list, clicks open the add, edit, package or package-users screens, toggle
 * multi-select, or flip the list mode and restore the scroll position. The word-select list hands
 * a click to the host as a menu action. On the settings screen, clicks change the app language,
 * toggle an app or dictionary flag along with its checkbox, or open account screens. A mismatch
 * between type and owner object fails at the cast.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.importer.MenuAdapter;
import common.LanguageAdapter;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.WordBase;
import app.widget.CollapsibleLayout;
import app.widget.WordRowView2;
import com.torrefen.AMain;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.AWordSelect;
import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;

/**
 * Унифицированный обработчик кликов по элементам списков.
 * Поведение определяется типом, переданным при создании.
 */
public final class ItemClickHandler2 implements AdapterView.OnItemClickListener {

    public static final int TYPE_MAIN_GRID  = 0;  // AMain — список слов
    public static final int TYPE_SELECT     = 1;  // AWordSelect — выбор слова
    public static final int TYPE_SETTINGS   = 2;  // AProperty — выбор языка
    public static final int TYPE_MENU       = 3;  // AProperty — переключатель флагов
    public static final int TYPE_USER_PROFILE = 4; // AProperty — профиль пользователя (любой другой тип)

    /**
     * Chooses the handler; any value other than the first four falls through to the user-profile
     * handler.
     */
    public final int dispatchType;
    /**
     * Cast by each handler to the activity class that its type expects.
     */
    public final Activity hostActivity;
    /**
     * Holds the adapter (or, for the profile type, the raw list) whose items are matched against
     * the clicked position.
     */
    public final Object ownerObject;

    public ItemClickHandler2(Activity host, Object owner, int type) {
        this.dispatchType  = type;
        this.hostActivity = host;
        this.ownerObject  = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (dispatchType) {
            case TYPE_MAIN_GRID:
                runMainGridDispatch((AMain) hostActivity, (MainListAdapter) ownerObject, view, position);
                break;
            case TYPE_SELECT:
                runSelectDispatch((AWordSelect) hostActivity, (WordSelectAdapter) ownerObject, view, position);
                break;
            case TYPE_SETTINGS:
                runSettingsDispatch((AProperty) hostActivity, (LanguageAdapter) ownerObject, view, position);
                break;
            case TYPE_MENU:
                runMenuDispatch((AProperty) hostActivity, (MenuAdapter) ownerObject, view, position);
                break;
            default:
                runUserProfileDispatch((AProperty) hostActivity, (java.util.List) ownerObject, view, position);
                break;
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // TYPE_MAIN_GRID
    // ════════════════════════════════════════════════════════════════════════
    private static void runMainGridDispatch(AMain host, MainListAdapter adapter,
            View view, int position) {
        // Clicks are ignored while this flag is set; each branch that launches another activity
        // sets it, so repeated taps do not open a screen twice.
        if (host.drawerOpenFlag[0]) return;
        host.hideKeyboard();

        // If the host has a pending back-press handler, the click only triggers it and does not
        // act on the clicked row.
        if (host.backPressListener != null) {
            host.backPressListener.onBackPressed();
        } else {
            // Only custom word rows carry a rowType, so clicks on any other view are ignored.
            if (!(view instanceof WordRowView2)) return;
            WordRowView2 row = (WordRowView2) view;
            int rt = row.rowType;

            switch (rt) {
                case 0: // кнопка добавления слова
                    // No dictionary means there is nowhere to add a word, so the click stops here.
                    if (!host.ensureDictionaryExists()) return;
                    host.drawerOpenFlag[0] = true;
                    Intent i0 = new Intent(host, AWordAdd.class);
                    i0.putExtra("dictionary_id", host.getCurrentDictionaryId());
                    String inputText = host.searchInput.getText().toString();
                    // Tags parsed from the search box are passed as a string array under "id", so
                    // the new word starts out with the tags the user is filtering by.
                    java.util.ArrayList<String> tags = host.extractTags(inputText);
                    if (tags != null && !tags.isEmpty()) {
                        i0.putExtra("id", tags.toArray(new String[0]));
                    }
                    String searchQuery = host.getSearchQuery();
                    // A non-empty search query is passed as the word name, together with a flag
                    // that tells the add screen to use it at once.
                    if (searchQuery != null && !searchQuery.isEmpty()) {
                        i0.putExtra("name", searchQuery);
                        i0.putExtra("name_immideately", true);
                    }
                    host.startActivityForResult(i0, 0);
                    break;
                case 1: // слово в списке
                    if (!host.ensureDictionaryExists()) return;
                    if (AMain.multiSelectMode) {
                        host.toggleItemSelection(row);
                    } else {
                        // The adapter position counts header rows that are not in adapter.items;
                        // each active header flag shifts the index down by one. With position 5,
                        // pendingSearch and searchFocused set, the item index is 3.
                        int adjPos = position;
                        if (host.pendingSearch) adjPos--;
                        if (host.wasRestored) adjPos--;
                        if (host.searchFocused) adjPos--;
                        // An index outside the item list yields null, so a click on a header or a
                        // stale position opens nothing.
                        WordBase wd = (adjPos >= 0 && adjPos < adapter.items.size())
                            ? adapter.items.get(adjPos) : null;
                        if (wd != null) {
                            host.drawerOpenFlag[0] = true;
                            Intent i1 = new Intent(host, AWordEdit.class);
                            i1.putExtra("id", wd.id);
                            host.startActivityForResult(i1, 0);
                        }
                    }
                    break;
                case 2:
                    // Flips the list mode and saves the grid's scroll state before the UI is
                    // rebuilt, so the state can be restored afterwards.
                    AMain.initialLaunchFlag = !AMain.initialLaunchFlag;
                    AMain.gridState = host.gridView.onSaveInstanceState();
                    // Item count from before the refresh, stored in a one-element array so the
                    // posted scroll task can read it after refreshUi() rebuilds the adapter.
                    int[] curSize = {0};
                    if (host.gridView.getAdapter() != null) {
                        java.util.List<?> items = ((MainListAdapter) host.gridView.getAdapter()).items;
                        if (items != null) curSize[0] = items.size();
                    }
                    host.refreshUi();
                    int ci = AppSettings.getSortingMode(host);
                    // Posting to the grid delays the scroll until after messages already queued on
                    // the UI thread; a sorting mode of 0 skips the scroll.
                    if (ci > 0) host.gridView.post(new MainScrollTask(host, curSize, ci));
                    break;
                case 4: // пользователи пакета
                    host.drawerOpenFlag[0] = true;
                    Intent i3 = new Intent(host, AWordPackageUsers.class);
                    i3.putExtra("id", host.getCurrentDictionaryId());
                    host.startActivityForResult(i3, 0);
                    break;
                case 3: // кнопка пакета
                    host.drawerOpenFlag[0] = true;
                    Intent i2 = new Intent(host, AWordPackage.class);
                    i2.putExtra("id", host.getCurrentDictionaryId());
                    host.startActivityForResult(i2, 0);
                    break;
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // TYPE_SELECT
    // ════════════════════════════════════════════════════════════════════════
    private static void runSelectDispatch(AWordSelect host, WordSelectAdapter adapter,
            View view, int position) {
        host.hideKeyboard();
        if (view instanceof WordRowView2) {
            WordRowView2 row = (WordRowView2) view;
            int rt = row.rowType;
            switch (rt) {
                case 0:
                    host.hideKeyboard();
                    // The word-select host receives a listener instead of acting at once; rowType
                    // 0 passes a dispatcher fixed to action 0.
                    host.addMenuButton(new ClickDispatcher(host, 0));
                    break;
                case 1:
                    host.hideKeyboard();
                    // The clicked position and the adapter travel with the listener, so the item
                    // is resolved only when the host invokes it.
                    host.addMenuButton(
                        new SelectItemClickListener(host, position, adapter));
                    break;
                case 2:
                    host.hideKeyboard();
                    // Mirrors the word-list mode switch: flip the flag, save the scroll state and
                    // remember the old item count before reloading the list.
                    host.firstLoad = !host.firstLoad;
                    AWordSelect.gridState = host.gridView.onSaveInstanceState();
                    int[] curSize2 = {0};
                    if (host.gridView.getAdapter() != null) {
                        java.util.List<?> items = ((WordSelectAdapter) host.gridView.getAdapter()).items;
                        if (items != null) curSize2[0] = items.size();
                    }
                    host.loadWordList();
                    int ci = AppSettings.getSortingMode(host);
                    if (ci > 0) {
                        // Unlike the word-list branch, this scroll task also receives the extra
                        // arguments 2 and false.
                        host.gridView.post(new GridScrollTask(host,
                            curSize2, ci, 2, false));
                    }
                    break;
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // TYPE_SETTINGS — выбор языка
    // ════════════════════════════════════════════════════════════════════════
    private static void runSettingsDispatch(AProperty host, LanguageAdapter adapter,
            View view, int position) {
        @SuppressWarnings("unchecked")
        java.util.ArrayList<Language> languages = (java.util.ArrayList<Language>) adapter.languages;
        // Positions map one-to-one onto the adapter's language list; an out-of-range position
        // yields null and the click does nothing.
        Language lang = (position >= 0 && position < languages.size())
            ? languages.get(position) : null;
        if (lang != null) {
            // After the language changes, the main menu is rebuilt and panel 1 is shown under the
            // settings title, so visible text reflects the new language.
            host.getAppContainer().getSettings().changeLanguage(host, lang.id);
            host.populateMainMenu();
            host.switchPanel(1, 0,
                host.getString(R.string.settings), false);
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // TYPE_MENU — переключатель флагов
    // ════════════════════════════════════════════════════════════════════════
    private static void runMenuDispatch(AProperty host, MenuAdapter menuAdapter,
            View view, int position) {
        java.util.ArrayList<Integer> keys = menuAdapter.items;
        // Each menu row maps to an integer key; an out-of-range position becomes -1 and the click
        // is ignored.
        int payloadType = (position >= 0 && position < keys.size()) ? keys.get(position) : -1;
        if (payloadType < 0) return;

        // The clicked view is cast to CollapsibleLayout, whose expanded field serves as the row's
        // checkbox state.
        CollapsibleLayout row = (CollapsibleLayout) view;
        DictionaryEntry sel = host.getSelectedDictionary();
        // Both kinds of flag depend on the selected dictionary's language, so nothing happens when
        // no dictionary is selected.
        if (sel == null) return;

        // Keys below 100 are app settings stored per language id; keys of 100 and above are
        // dictionary flags kept in the dictionary store.
        if (payloadType < 100) {
            // Settings flag — тогглим и сохраняем
            int lang = sel.getLanguage(host.getAppContainer()).id;
            // The new value is the opposite of what the row shows now: a checked row (expanded
            // true) saves false.
            boolean newVal = !row.expanded;
            String key = AppSettings.getSettingKey(payloadType, lang);
            // A null key means the setting has no stored key for this type and language, so
            // neither preferences nor the in-memory flag change.
            if (key != null) {
                android.content.SharedPreferences prefs =
                    host.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
                android.content.SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(key, newVal);
                editor.apply();
                // The in-memory flag is updated together with the saved preference, so code
                // reading AppSettings sees the new value without reloading preferences.
                AppSettings.setFlagByIndex(payloadType, newVal);
            }
        } else {
            // Флаг словаря — тогглим в DictionaryStore
            String lang = sel.getLanguage(host.getAppContainer()).langKey.toLowerCase();
            String flagLang = null;
            int type;
            // Maps menu keys to dictionary flag types: 100→3, 101→4, 102→5 (with no language),
            // 103→26; any other key maps to 0 and writes nothing.
            switch (payloadType) {
                case 103: type = 26; flagLang = lang; host.getDatabaseHelper().getDictionaryStore(); break;
                case 100: type = 3;  flagLang = lang; host.getDatabaseHelper().getDictionaryStore(); break;
                case 101:            host.getDatabaseHelper().getDictionaryStore(); flagLang = lang; type = 4; break;
                case 102: type = 5;  host.getDatabaseHelper().getDictionaryStore(); break;
                default:             flagLang = lang; type = 0; break;
            }
            if (type > 0) {
                // The stored value is the new state as an int, 1 when the row is turning checked
                // and 0 when it is turning unchecked, matching row.expanded after the toggle
                // below.
                host.getDatabaseHelper().getDictionaryStore().setFlagForType(type, row.expanded ? 0 : 1, flagLang);
            }
        }

        // Toggle visual
        row.expanded = !row.expanded;
        // The row's expanded state and checkbox icon are flipped even when no key or flag type
        // matched, so the icon can change without anything being saved.
        row.contentLayout.setBackgroundResource(AppSettings.resolveDrawable(row.expanded
            ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
    }

    // ════════════════════════════════════════════════════════════════════════
    // TYPE_USER_PROFILE — профиль пользователя
    // ════════════════════════════════════════════════════════════════════════
    private static void runUserProfileDispatch(AProperty host, java.util.List<?> items,
            View view, int position) {
        @SuppressWarnings("unchecked")
        java.util.List<app.model2.UserProfile> profiles = (java.util.List<app.model2.UserProfile>) items;
        // Position 0 is a fixed first row that opens database info with no profile; rows after it
        // map to profiles at position - 1.
        if (position == 0) {
            host.showUserDbInfo(null);
        } else {
            // Positions beyond the profile list open the account screen: user info when a
            // subscription exists, sign-in otherwise. With 3 profiles, positions 1–3 select
            // profiles 0–2 and position 4 lands here.
            if (position > profiles.size()) {
                Intent intent;
                if (AppFlags.hasSubscription()) {
                    intent = new Intent(host, AUserInfo.class);
                } else {
                    intent = new Intent(host, ASignIn.class);
                }
                host.startActivityForResult(intent, 0);
            } else {
                int idx = Math.max(position - 1, 0);
                int si = (idx >= profiles.size()) ? 0 : idx;
                app.model2.UserProfile profile = profiles.get(si);
                // A profile whose server id matches the current subscription is the signed-in
                // user, so it opens the account screen instead of the database info view.
                if (profile != null
                        && AppFlags.hasSubscription()
                        && AppFlags.subscriptionId.equals(profile.srvId)) {
                    Intent intent;
                    if (AppFlags.hasSubscription()) {
                        intent = new Intent(host, AUserInfo.class);
                    } else {
                        intent = new Intent(host, ASignIn.class);
                    }
                    host.startActivityForResult(intent, 0);
                } else {
                    host.showUserDbInfo(profile);
                }
            }
        }
    }
}
