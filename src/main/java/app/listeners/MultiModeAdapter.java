/*
 * Feeds several different ListViews from one BaseAdapter, chosen by the final mode field that each
 * constructor fixes. The untyped fields extra, holder and owner mean different things per mode, so
 * getCount and getView cast them with the same mode switch the constructor used. Mode 0 builds a
 * filtered, sorted Language list for ALanguageAdd; mode 1 shows the user's dictionaries plus three
 * fixed rows for the drawer; mode 2 shows training types for ATrainSelect; mode 3 expects its list
 * and helpers to be assigned from outside. Rows are reused through convertView and rebound on each
 * call.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.ALanguageAdd;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.ATrainSelect;
import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;
import app.clicklistener.ClickDispatcher;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.sorting.SortComparator;
import styling.ViewStyler;
import app.widget.SelectedWordsView;
import app.widget.WordItemView;
import app.widget.WordRowView;

import androidcompat.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  Data source implementation for multi-row ListView
 */


public final class MultiModeAdapter extends BaseAdapter {

    // 0 = languages to add, 1 = drawer dictionaries, 2 = training types, 3 = language list set from outside
    public final int mode;

    /**
     * Per mode: 0 the ALanguageAdd passed as hostActivity, used as the context of new rows; 1 the
     * host Activity, used as the Context of new rows; 2 the Context for new rows; 3 the ArrayList
     * of Language rows, which also gives the row count.
     */
    public Object extra;
    /**
     * Per mode: 0 the Language list to show; 1 the ANavigationDrawerFragment; 2 the ATrainSelect
     * screen; 3 the AppComponent handed to new WordItemView rows.
     */
    public Object holder;
    /**
     * Per mode: 0 the ALanguageAdd whose mode and settings drive binding; 1 the list of dictionary
     * entries; 2 the list of training type codes in row order; 3 the AProperty used to build new
     * rows.
     */
    public Object owner;

    /**
     * Mode 3 leaves extra, holder and owner null; extra must be set to an ArrayList before the
     * list calls getCount, and owner and holder before the first row is built.
     */
    public MultiModeAdapter() {
        super();
        this.mode = 3;
    }

    @Override
    public final int getCount() {
        // Each case sizes the field that holds that mode's list. Mode 1 adds three fixed rows
        // after the dictionaries: with 4 entries the count is 7, and getView turns positions 4, 5
        // and 6 into the add, statistics and settings rows.
        switch (mode) {
            case 0:
                return ((List) holder).size();

            case 1:
                return ((ArrayList) owner).size() + 3;

            case 2:
                return ((ArrayList) owner).size();

            default:
                return ((ArrayList) extra).size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // Every mode returns null, so row data cannot be read through getItem; mode 1 rows keep
        // their entry in WordRowView.item instead.
        switch (mode) {
            case 0:
                return null;

            case 1:
                return null;

            case 2:
                return null;

            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Every mode returns 0, so item ids cannot tell rows apart.
        switch (mode) {
            case 0:
                return 0L;

            case 1:
                return 0L;

            case 2:
                return 0L;

            default:
                return 0L;
        }
    }

    /**
     * One adapter instance backs several lists; the row view and its content depend on the mode.
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        switch (mode) {
            case 0: {
                // Mode 0 reads holder, the list built and possibly replaced by the filter in the
                // ALanguageAdd constructor.
                List<Language> values = (List<Language>) holder;

                ALanguageAdd languageAdd = (ALanguageAdd) owner;
                final Language item = position >= 0 && position <= values.size() ? values.get(position) : null;

                WordItemView wordItemView;

                // A recycled view is rebound instead of rebuilt; new rows take extra as their
                // context and the owner's settings.
                if (convertView == null) {
                    wordItemView = new WordItemView(((ALanguageAdd) extra), languageAdd.getSettings());
                } else {
                    wordItemView = (WordItemView) convertView;
                }
                // The flag is true only when the ALanguageAdd screen is in its mode 2.
                wordItemView.bindItem(item, languageAdd.mode == 2);

                // Padding is reapplied on every bind, so recycled rows get it too, but only when
                // the row has a text view and the screen has settings.
                int padding = AppFlags.PADDING_MEDIUM;
                AppComponent settings = languageAdd.getSettings();
                View textView = wordItemView.textView;
                if (textView != null && settings != null) {
                    textView.setPaddingRelative(padding, padding, padding, padding);
                }

                return wordItemView;
            }

            case 1: {
                // Mode 1 reads the dictionary list from owner and the drawer fragment from holder.
                ArrayList<DictionaryEntry> dictionaryEntries = (ArrayList<DictionaryEntry>) owner;
                ANavigationDrawerFragment drawerActivity = (ANavigationDrawerFragment) holder;

                DictionaryEntry dictionaryEntry = null;
                // Positions past the last entry leave dictionaryEntry null; those are the fixed
                // rows that follow the dictionaries.
                if (position >= 0 && position < dictionaryEntries.size()) {
                    dictionaryEntry = dictionaryEntries.get(position);
                }

                Button btnArrows;
                Button btnDots;
                WordRowView wordRowView;
                // The two buttons exist only for newly built rows, so the listeners below are
                // attached once, at creation, and a recycled row keeps the ones it got then.
                if (convertView == null) {

                    btnArrows = new Button(drawerActivity.getHostActivity());
                    btnDots = new Button(drawerActivity.getHostActivity());

                    wordRowView = new WordRowView((Context) extra, dictionaryEntry, drawerActivity.shareButton, btnArrows,
                            btnDots, drawerActivity.getSettings(), drawerActivity.getDialogHelper());

                } else {
                    btnArrows = null;
                    btnDots = null;
                    wordRowView = (WordRowView) convertView;
                }

                if (btnArrows != null) {
                    btnArrows.setOnClickListener(new ClickDispatcher(1, this, wordRowView));
                }

                if (btnDots != null) {
                    // PositionClickListener receives the position this row was built for.
                    btnDots.setOnClickListener(new PositionClickListener(this, position));
                }

                // 1 = dictionary, 0 = add, 3 = statistics, 2 = settings
                int state = -1;
                if (dictionaryEntry != null) {
                    state = 1;
                }

                // Fixed rows come from the distance past the list: with 4 entries, position 4
                // gives state 0 (add), 5 gives state 3 (statistics), and 6 or beyond gives state 2
                // (settings).
                if (state < 0) {
                    if (position == dictionaryEntries.size()) {
                        state = 0;
                    } else if (position == dictionaryEntries.size() + 1) {
                        state = 3;
                    } else {
                        state = 2;
                    }
                }

                app.listeners.Language appLanguage = drawerActivity.themeHelper;
                boolean searchVisible = drawerActivity.searchVisible;
                Long selectedId = drawerActivity.getSelectedDictionaryId();
                DatabaseHelper dialogHelper = drawerActivity.getDialogHelper();
                AppComponent settings = drawerActivity.getSettings();
                TextView percentView = wordRowView.centerText;
                View actionIconView = wordRowView.arrowContainer;
                View dictionaryInfoView = wordRowView.labelGroup;
                View dictionaryIconView = wordRowView.rightGroup;
                Context rowContext = wordRowView.context;
                TextView titleView = wordRowView.actionHint;
                wordRowView.item = dictionaryEntry;
                wordRowView.state = state;
                TextView countView = wordRowView.secondaryText;
                // The count text is cleared and hidden first so a recycled dictionary row does not
                // keep its count when reused for a fixed row; only the dictionary branch makes it
                // visible again.
                countView.setText(null);
                countView.setVisibility(View.GONE);
                // Without settings nothing is styled or filled in; the row then carries only its
                // new item and state.
                if (settings != null) {
                    wordRowView.root.setBackgroundColor(AppSettings.getColor(rowContext, R.color.white2));
                    wordRowView.setBackgroundColor(rowContext.getResources().getColor(AppSettings.themedColor(R.color.color_10)));
                    titleView.setTextColor(rowContext.getResources().getColor(AppSettings.themedColor(R.color.color_1)));
                    ViewStyler.setTextColor(R.color.color_2, rowContext.getResources(), percentView);
                    // Fixed rows show the title text and the action icon, hide the dictionary info
                    // and turn delete mode off.
                    if (state == 0) {
                        titleView.setVisibility(View.VISIBLE);
                        dictionaryIconView.setVisibility(View.INVISIBLE);
                        dictionaryInfoView.setVisibility(View.GONE);
                        wordRowView.setDeleteMode(false, settings);
                        titleView.setText(R.string.add);
                        actionIconView.setVisibility(View.VISIBLE);
                    } else if (state == 2) {
                        titleView.setVisibility(View.VISIBLE);
                        dictionaryIconView.setVisibility(View.INVISIBLE);
                        dictionaryInfoView.setVisibility(View.GONE);
                        titleView.setText(R.string.settings);
                        actionIconView.setVisibility(View.VISIBLE);
                        wordRowView.setDeleteMode(false, settings);
                    } else if (state == 3) {
                        titleView.setVisibility(View.VISIBLE);
                        dictionaryIconView.setVisibility(View.INVISIBLE);
                        dictionaryInfoView.setVisibility(View.GONE);
                        titleView.setText(R.string.statistics);
                        actionIconView.setVisibility(View.VISIBLE);
                        wordRowView.setDeleteMode(false, settings);
                    } else if (state == 4) {
                        titleView.setVisibility(View.VISIBLE);
                        dictionaryIconView.setVisibility(View.INVISIBLE);
                        dictionaryInfoView.setVisibility(View.GONE);
                        titleView.setText(R.string.sets_of_words);
                        actionIconView.setVisibility(View.VISIBLE);
                        wordRowView.setDeleteMode(false, settings);
                    } else {
                        // State 1, a dictionary row: language title, word count, selection
                        // highlight and a progress circle.
                        titleView.setVisibility(View.INVISIBLE);
                        dictionaryIconView.setVisibility(View.VISIBLE);
                        dictionaryInfoView.setVisibility(View.VISIBLE);
                        actionIconView.setVisibility(View.INVISIBLE);
                        percentView.setVisibility(View.VISIBLE);
                        // Delete mode follows the drawer's searchVisible flag, unlike the fixed
                        // rows where it is always off.
                        wordRowView.setDeleteMode(searchVisible, settings);
                        Language language = WordHelper.findLanguage(dictionaryEntry.langId);
                        // The word count is queried from the word DAO by the entry id on each
                        // bind, then formatted with the app settings.
                        int wordCount = dialogHelper.getWordDao().countWords(dictionaryEntry.id);
                        String countText = ViewStyler.formatCount(wordCount, settings.getAppSettings());
                        long count = wordCount;
                        String wordsLabel;
                        if (appLanguage != null) {
                            // The plural label depends on the drawer's themeHelper language; with
                            // no language set, no label is appended and the count stands alone.
                            if (appLanguage == app.listeners.Language.RU) {
                                // Russian plural form for the word count
                                String[] forms = {"\u0441\u043b\u043e\u0432\u043e", "\u0441\u043b\u043e\u0432\u0430",
                                        "\u0441\u043b\u043e\u0432"};
                                // The sign is dropped so the remainders below are non-negative
                                // array indices.
                                if (count < 0L) {
                                    count *= -1L;
                                }
                                int lastTwo = (int) (count % 100L);
                                int lastOne = (int) (count % 10L);
                                int[] formIndex = {2, 0, 1, 1, 1, 2};
                                // When the last two digits are 5 to 19, form 2 is used; otherwise
                                // the last digit picks through formIndex, with 6 to 9 mapped to
                                // slot 5. Examples: 21 gives lastTwo 21 and lastOne 1, so form 0;
                                // 3 gives form 1; 12 gives form 2; 0 and 7 give form 2.
                                wordsLabel = forms[lastTwo > 4 && lastTwo < 20 ? 2 : formIndex[lastOne >= 6 ? 5 : lastOne]];
                            } else {
                                // Other languages use the singular string only for exactly 1 and
                                // words2 for every other count, including 0.
                                wordsLabel = rowContext.getResources().getString(count == 1L ? R.string.a_word : R.string.words2);
                            }
                        } else {
                            wordsLabel = null;
                        }
                        if (wordsLabel != null) {
                            countText = StringUtils.concat(countText, " ", wordsLabel);
                        }
                        // The title is null when WordHelper.findLanguage finds no language for the
                        // entry's langId.
                        wordRowView.primaryText.setText(language != null ? rowContext.getString(language.titleRes) : null);
                        if (dictionaryEntry.isMarked()) {
                            // Marked entries get two leading spaces: the first character is
                            // covered by the mark icon span and the second leaves a gap before the
                            // count; a null count text becomes empty.
                            String markedText = "  ".concat(countText == null ? "" : countText);
                            SpannableStringBuilder builder = new SpannableStringBuilder(markedText);
                            Drawable drawable = AppSettings.getMarkDrawable(rowContext);
                            // The icon is a square of the count view's line height so it sits in
                            // line with the text.
                            drawable.setBounds(0, 0, countView.getLineHeight(), countView.getLineHeight());
                            builder.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            countView.setText(builder);
                        } else {
                            countView.setText(countText);
                        }
                        countView.setVisibility(View.VISIBLE);
                        wordRowView.highlightIfSelected(selectedId, settings);
                        int progress = dictionaryEntry.status;
                        String percentText;
                        // Below 100 the percentage is written inside the circle; from 100 up the
                        // text is null and only the full circle drawable is shown.
                        if (progress < 100) {
                            percentText = AppSettings.formatPercent(progress);
                        } else {
                            percentText = null;
                        }
                        percentView.setText(percentText);
                        // Picks the circle for the highest multiple of 5 not above progress: 67
                        // gives circle_65, 100 or more the themed circle_100, and anything below
                        // 5, negatives included, circle_0.
                        if (progress >= 100) {
                            percentView.setBackgroundResource(AppSettings.themedDrawable(R.drawable.circle_100));
                        } else if (progress >= 95) {
                            percentView.setBackgroundResource(R.drawable.circle_95);
                        } else if (progress >= 90) {
                            percentView.setBackgroundResource(R.drawable.circle_90);
                        } else if (progress >= 85) {
                            percentView.setBackgroundResource(R.drawable.circle_85);
                        } else if (progress >= 80) {
                            percentView.setBackgroundResource(R.drawable.circle_80);
                        } else if (progress >= 75) {
                            percentView.setBackgroundResource(R.drawable.circle_75);
                        } else if (progress >= 70) {
                            percentView.setBackgroundResource(R.drawable.circle_70);
                        } else if (progress >= 65) {
                            percentView.setBackgroundResource(R.drawable.circle_65);
                        } else if (progress >= 60) {
                            percentView.setBackgroundResource(R.drawable.circle_60);
                        } else if (progress >= 55) {
                            percentView.setBackgroundResource(R.drawable.circle_55);
                        } else if (progress >= 50) {
                            percentView.setBackgroundResource(R.drawable.circle_50);
                        } else if (progress >= 45) {
                            percentView.setBackgroundResource(R.drawable.circle_45);
                        } else if (progress >= 40) {
                            percentView.setBackgroundResource(R.drawable.circle_40);
                        } else if (progress >= 35) {
                            percentView.setBackgroundResource(R.drawable.circle_35);
                        } else if (progress >= 30) {
                            percentView.setBackgroundResource(R.drawable.circle_30);
                        } else if (progress >= 25) {
                            percentView.setBackgroundResource(R.drawable.circle_25);
                        } else if (progress >= 20) {
                            percentView.setBackgroundResource(R.drawable.circle_20);
                        } else if (progress >= 15) {
                            percentView.setBackgroundResource(R.drawable.circle_15);
                        } else if (progress >= 10) {
                            percentView.setBackgroundResource(R.drawable.circle_10);
                        } else if (progress >= 5) {
                            percentView.setBackgroundResource(R.drawable.circle_5);
                        } else {
                            percentView.setBackgroundResource(R.drawable.circle_0);
                        }
                    }
                }

                return wordRowView;
            }

            case 2: {
                // Mode 2 reads the training type codes from owner, the Context from extra and the
                // ATrainSelect screen from holder.
                ArrayList<Integer> trainTypes = (ArrayList<Integer>) owner;
                Context context = (Context) extra;
                ATrainSelect trainSelect = (ATrainSelect) holder;

                SelectedWordsView selectedWordsView;

                final int type;

                // The row layout is built once per new view: a RelativeLayout container stored as
                // header holds a square icon layout stored as footer and a vertical column of
                // title and count text views.
                if (convertView == null) {
                    selectedWordsView = new SelectedWordsView(context);
                    // Rows are at least one icon plus one spacing tall.
                    int rowHeight = AppFlags.ICON_SIZE + AppFlags.SPACING;
                    int iconSize = AppFlags.ICON_SIZE;
                    RelativeLayout container = new RelativeLayout(context);
                    selectedWordsView.header = container;
                    selectedWordsView.setPaddingRelative(0, 0, 0, AppFlags.ROW_PADDING_BOTTOM);
                    selectedWordsView.setMinimumHeight(rowHeight);
                    selectedWordsView.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout iconLayout = new LinearLayout(context);
                    selectedWordsView.footer = iconLayout;
                    iconLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout textLayout = new LinearLayout(context);
                    textLayout.setOrientation(LinearLayout.VERTICAL);
                    textLayout.setGravity(Gravity.CENTER_VERTICAL);
                    textLayout.setMinimumHeight(rowHeight);
                    textLayout.setPaddingRelative(AppFlags.TEXT_PADDING_START, 0, AppFlags.SPACING, 0);
                    TextView titleView = new TextView(context);
                    selectedWordsView.titleView = titleView;
                    titleView.setText(R.string.empty);
                    titleView.setMaxLines(2);
                    TextView subtitleView = new TextView(context);
                    selectedWordsView.selectedCountView = subtitleView;
                    subtitleView.setTextColor(context.getResources().getColor(R.color.color_3));
                    subtitleView.setText(R.string.empty);
                    subtitleView.setMaxLines(2);
                    textLayout.addView(titleView);
                    textLayout.addView(subtitleView);
                    // The icon is iconSize square and centred vertically at the start edge; the
                    // text column fills the width and is centred vertically too.
                    container.addView(iconLayout, iconSize, iconSize);
                    container.addView(textLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    selectedWordsView.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((RelativeLayout.LayoutParams) iconLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    ((RelativeLayout.LayoutParams) iconLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    textLayout.setLayoutParams(layoutParams);
                    AppSettings.setTextSize(15, titleView);
                    AppSettings.setTextSize(13, subtitleView);
                    container.setPaddingRelative(AppFlags.ROW_PADDING_START, 0, AppFlags.PADDING_MEDIUM, 0);
                    // The theme is applied with the plain context at creation and again below with
                    // the screen on every bind.
                    selectedWordsView.applyTheme(context);
                } else {
                    selectedWordsView = (SelectedWordsView) convertView;
                }

                // Out-of-range positions fall back to the first type; the list is never empty
                // because the constructor always adds several codes.
                if (position >= 0 && position < trainTypes.size()) {
                    type = trainTypes.get(position);
                } else {
                    type = trainTypes.get(0);
                }

                selectedWordsView.mode = type;
                selectedWordsView.applyTheme(trainSelect);

                int textResId;
                int imageResId;

                // Each type code maps to a title and an icon; code 0, and any code without a case,
                // falls to the default search-in-translations pair. Code 7 has no case, and the
                // constructor never adds it.
                switch (type) {

                    case 1:
                        textResId = R.string.search_in_words;
                        imageResId = R.drawable.ic_menu_search_word_in_translations;
                        break;

                    case 2:
                        textResId = R.string.match_words_and_translations;
                        imageResId = R.drawable.ic_menu_match_words_and_translations;
                        break;

                    case 3:
                        textResId = R.string.write_word_by_translation;
                        imageResId = R.drawable.ic_menu_write_word_by_translation;
                        break;

                    case 4:
                        textResId = R.string.sound_word_translate;
                        imageResId = R.drawable.ic_menu_speak_word;
                        break;

                    case 5:
                        textResId = R.string.sound_translate_word;
                        imageResId = R.drawable.ic_menu_speak_translation;
                        break;

                    case 6:
                        textResId = R.string.write_translation_by_word;
                        imageResId = R.drawable.ic_menu_write_translation_by_word;
                        break;

                    case 8:
                        textResId = R.string.writing_words_in_examples;
                        imageResId = R.drawable.ic_menu_write_word_in_example;
                        break;

                    default:
                        textResId = R.string.search_in_translations;
                        imageResId = R.drawable.ic_menu_search_translation_in_words;
                }

                selectedWordsView.titleView.setText(textResId);

                // The icon is drawn as the background of the footer layout, resolved for the
                // current theme.
                selectedWordsView.footer.setBackgroundDrawable(AppSettings.getDrawableForTheme(trainSelect, imageResId));

                // The examples type shows the selected limit as its count; every other type shows
                // pendingRate (the selected word count).
                if (type == 8) {
                    selectedWordsView.setSelectedCount(context, trainSelect.selectedLimit, trainSelect.themeManager);
                } else {
                    selectedWordsView.setSelectedCount(context, trainSelect.pendingRate, trainSelect.themeManager);
                }

                return selectedWordsView;
            }

            default: {
                // Mode 3 reads the languages from extra, and these rows are always bound with the
                // flag set to true.
                ArrayList<Language> languageList = (ArrayList<Language>) extra;
                Language language = null;
                if (position >= 0 && position <= languageList.size()) {
                    language = languageList.get(position);
                }

                WordItemView itemView;
                if (convertView == null) {
                    // New rows are built from owner as AProperty and holder as AppComponent, which
                    // the outside code must have set.
                    itemView = new WordItemView(((AProperty) owner), (AppComponent) holder);
                } else {
                    itemView = (WordItemView) convertView;
                }

                itemView.bindItem(language, true);
                return itemView;
            }
        }

    }

    public MultiModeAdapter(final ALanguageAdd languageAdd, ALanguageAdd hostActivity) {
        super();
        // In mode 0, owner and extra both hold ALanguageAdd instances, and holder starts as the
        // mutable list filled below.
        this.mode = 0;
        this.owner = languageAdd;
        this.extra = hostActivity;
        Language[] defaults = Language.values();

        List<Language> items = new ArrayList<Language>();
        this.holder = items;

        int languageMode = languageAdd.mode;
        // ALanguageAdd mode 0 lists only languages without a dictionary; modes 1 and 2 list every
        // language; any other mode leaves the list empty.
        if (languageMode != 0) {
            if (languageMode == 1 || languageMode == 2) {
                Collections.addAll(items, defaults);
            }
        } else {
            // Existing dictionaries are read once and matched by langId against each language id;
            // null entries are skipped, and a null list keeps every language.
            DictionaryDao dictionaryDao = languageAdd.getDialogHelper().getDictionaryDao();
            List<DictionaryEntry> existingDictionaries = dictionaryDao.getAllForUser();

            // Only languages that have no dictionary yet
            for (Language lang : defaults) {
                boolean exists = false;
                if (lang != null && existingDictionaries != null) {
                    for (int i = 0, size = existingDictionaries.size(); i < size; i++) {
                        DictionaryEntry dictionaryEntry = existingDictionaries.get(i);
                        if (dictionaryEntry != null) {
                            if (dictionaryEntry.langId == lang.id) {
                                exists = true;
                                break;
                            }
                        }
                    }
                }

                if (exists) {
                    continue;
                }
                ((List) this.holder).add(lang);
            }
        }

        // When the search input has text, holder is replaced by WordHelper.filterTypes for that
        // text, so the list built above survives only when getText returns null.
        if (languageAdd.searchInput.getText() != null) {
            String currentText = languageAdd.searchInput.getText().toString();
            this.holder = WordHelper.filterTypes(languageAdd, currentText);
        }

        // The final list is sorted in place, so whatever filterTypes returns must be mutable. Mode
        // 2 sorts with SortComparator(3), and every other mode with ListOrderComparator over this
        // adapter.
        if (languageAdd.mode == 2) {
            Collections.sort((List<Language>) this.holder, new SortComparator(3));
        } else {
            Collections.sort((List<Language>) this.holder, new ListOrderComparator(this, 0));
        }
    }

    public MultiModeAdapter(final ANavigationDrawerFragment drawerActivity, Activity hostActivity) {
        super();
        this.mode = 1;
        // The dictionary list is read once here into owner; getCount and getView never query it
        // again, so later changes need a new list in owner.
        this.holder = drawerActivity;
        this.extra = hostActivity;
        DictionaryDao dictionaryDao = drawerActivity.getDialogHelper().getDictionaryDao();
        this.owner = dictionaryDao.getAllForUser();
    }

    public MultiModeAdapter(final ATrainSelect trainSelect, Context context) {
        super();
        this.mode = 2;
        this.holder = trainSelect;
        // Row order is insertion order: 0, 1, 2, 3, 6, then 8 only when AppFlags.EXAMPLES_ENABLED,
        // then 4 and 5, giving 7 or 8 rows.
        ArrayList<Integer> items = new ArrayList<Integer>();
        this.owner = items;
        items.add(0);
        items.add(1);
        items.add(2);
        items.add(3);
        items.add(6);
        if (AppFlags.EXAMPLES_ENABLED) {
            items.add(8);
        }
        items.add(4);
        items.add(5);
        // extra holds the Context that getView uses to build new rows.
        this.extra = context;
    }
}
