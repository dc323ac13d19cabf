/*
 * Handles clicks for five screens, with each branch reading its inputs from the same five Object
 * fields. Mode 0 saves a profile with accountType 2 between openDatabase and closeDatabase, then
 * runs a callback. Mode 1 copies a UserWord's translations, images, examples and transcription
 * into the AWordAdd form, but only when the typed tag matches the tag stored on the clear button.
 * Mode 2 passes a word list to AWordPackage unless that activity is destroyed. Mode 4 builds
 * sample words, saves them and their tags, then runs a listener. Any other mode asks for
 * confirmation before deleting a dictionary row.
 */
package app.listeners;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import androidcompat.StringUtils;
import app.cache.DatabaseHelper;
import app.cache.WordDao;
import app.core.ProfileInstallerHelper;
import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserProfile;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.tasks.ErrorTaskHolder;
import app.widget.WordRowView;
import com.torrefen.AStart;
import com.torrefen.AWordAdd;
import com.torrefen.AWordPackage;
import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * One listener class serving several click handlers: mode picks the branch, and the five Object
 * fields are cast to different types in each branch. A mismatch between mode and the objects
 * passed only fails, with ClassCastException, when the view is clicked. Any mode other than 0, 1, 2
 * and 4 takes the default branch.
 */
public final class ActionClickListener5 implements View.OnClickListener {
    /**
     * Final and set once in the constructor, so a given instance always runs the same branch of
     * onClick.
     */
    public final int mode;

    /**
     * Holds an AStart in mode 0, an AWordAdd in mode 1, an AWordPackage in mode 2, an
     * ErrorTaskHolder in mode 4, and otherwise a WordRowView.
     */
    public final Object context;

    /**
     * Holds a String[] read at indexes 0 to 2 in mode 0, a tag list in mode 1, a word list in mode
     * 2, a DictionaryEntry in mode 4, and otherwise a Context.
     */
    public final Object values;

    /**
     * Holds a FallbackClickListener, a UserWord, a SparseArray, a language code String, or a
     * DatabaseHelper, depending on the mode.
     */
    public final Object listener;

    /**
     * Holds a UserProfile, a boolean[] whose element 0 may be set, a Long[] whose element 0 is the
     * ignore count, a completion listener, or an AppComponent, depending on the mode.
     */
    public final Object holder;

    /**
     * Holds a completion listener, a list of image byte arrays, a ShowMoreView, a DatabaseHelper,
     * or a pending Button, depending on the mode.
     */
    public final Object output;

    /**
     * The constructor stores its arguments without checking them, so it cannot catch a wrong type
     * for the chosen mode.
     */
    public ActionClickListener5(int mode, Object context, Object values, Object listener, Object holder, Object output) {
        this.mode = mode;
        this.context = context;
        this.values = values;
        this.listener = listener;
        this.holder = holder;
        this.output = output;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AStart act = (AStart) this.context;
                String[] values = (String[]) this.values;
                FallbackClickListener listener = (FallbackClickListener) this.listener;
                UserProfile entity = (UserProfile) this.holder;
                View.OnClickListener callback = (View.OnClickListener) this.output;

                // Stays false if openDatabase throws, and closeDatabase runs only when
                // openDatabase returned true. This leaves the database in whatever state it was in
                // before the call.
                boolean needRestore = false;

                // When values[0] is null, nothing is saved and only the fallback listener runs.
                if (values[0] == null) {
                    listener.onClick(null);
                } else {
                    try {
                        needRestore = act.getUiHelper().openDatabase();
                        // This writes to the caller's UserProfile object itself, so accountType
                        // stays 2 on that object after the click.
                        entity.accountType = 2;
                        // The strings go in the order values[0], values[2], values[1]. For
                        // example, {"a","b","c"} is passed as "a", "c", "b".
                        act.getUiHelper().getProfileDao().saveProfile(entity.srvId, entity.localId, values[0],
                                values[2], values[1], entity.name, entity.email, entity.accountType, entity.lastModified, entity.blockSharing);
                        // Runs only if saveProfile returns normally. If the save throws, the
                        // finally block still runs but the callback is skipped.
                        callback.onClick(null);
                    } finally {
                        // Sits in finally so that a database opened here is closed even when the
                        // save or the callback throws.
                        if (needRestore) {
                            act.getUiHelper().closeDatabase();
                        }
                    }
                }
                break;
            }
            case 1: {
                AWordAdd act = (AWordAdd) this.context;
                ArrayList tagList = (ArrayList) this.values;
                UserWord word = (UserWord) this.listener;
                boolean[] flags = (boolean[]) this.holder;
                ArrayList<byte[]> imgList = (ArrayList<byte[]>) this.output;

                // The form is filled only when the submitted tag text equals the clear button's
                // tag, ignoring case. If either one is null or they differ, the click does
                // nothing.
                String curTag = null;
                if (act.submitTag.getText() != null)
                    curTag = act.submitTag.getText().toString();

                if (curTag != null
                        && act.tagClearButton.getTag() != null
                        && curTag.equalsIgnoreCase((String) act.tagClearButton.getTag())) {

                    act.selectWords(tagList);

                    String trans = word.translation;
                    // A translation that is null or only whitespace sets flags[0] in the caller's
                    // array and simulates a click on tagSelectButton.
                    if (trans == null || trans.trim().length() == 0) {
                        flags[0] = true;
                        act.tagSelectButton.performClick();
                    }

                    // Pending selections are removed before the loop below adds new image ids
                    // through addPendingId and selectedIds.
                    act.removeSelectedPending();

                    if (imgList.size() > 0) {
                        // Counts only the images that were actually added
                        int added = 0;
                        for (int i = 0, size = imgList.size(); i < size; i++) {
                            byte[] imgData = imgList.get(i);
                            // An image already in translationImages is skipped, so it gets no id
                            // and does not increase added.
                            if (!act.getAppComponent().getImageCache().containsImage(
                                    imgData, act.translationImages)) {
                                // Adding the count of images already added keeps ids distinct
                                // within this loop. If generateId() returned 1000 for two new
                                // images, they would get 1000 and 1001.
                                long imgId = StringUtils.generateId() + added;
                                added++;
                                act.addPendingId(imgId);
                                // Creates the map and the id list on first use, so later steps
                                // never write into null.
                                act.translationImages = (act.translationImages == null) ? new HashMap<Long, byte[]>() : act.translationImages;
                                act.translationImages.put(imgId, imgData);
                                act.selectedIds = (act.selectedIds != null) ? act.selectedIds : new ArrayList<Long>();
                                act.selectedIds.add(imgId);
                            }
                        }
                    }

                    act.addTranslation(word.translation, 1, true);
                    act.addAdditionalTranslation(word.translationAddition, 1, true);

                    String note = word.note;
                    String example = word.alias;
                    // The helper is created, with argument 8, only when absent, so an existing
                    // helper is reused.
                    act.imageHelper = (act.imageHelper != null) ? act.imageHelper : new ProfileInstallerHelper(8);
                    // The word's note and alias are passed as a two-element array, together with
                    // the example edits and their server lists, and merged into those fields.
                    ProfileInstallerHelper.mergeTexts(act.exampleEdit, act.exampleTranslationEdit, new String[]{note, example},
                            act.examplesSrv, act.examplesTranslationsSrv, true,
                            new WordAddTask(act, 0), act.getAppComponent());

                    // Clearing the field first means a word without a transcription leaves it
                    // empty rather than keeping earlier text.
                    act.transcriptionEdit.setText(null);
                    String transcription = AppSettings.formatTranscription(word.transcription);
                    // The transcription section is toggled and filled only when
                    // formatTranscription returns non-null.
                    if (transcription != null) {
                        act.toggleSection(false, act.transcriptionMain,
                                act.transcriptionShow, act.transcriptionEditLayout,
                                null);
                        act.transcriptionEdit.setText(transcription);
                    }

                    // Because && binds tighter than ||, the section animates when either image map
                    // is non-empty. When both are null or empty, refreshImages runs instead.
                    if (act.translationImages != null && act.translationImages.size() > 0
                            || act.additionImages != null && act.additionImages.size() > 0) {
                        act.animateSection(true, act.translationSection,
                                new WordAddTask(act, 1));
                    } else {
                        act.refreshImages();
                    }

                }
                break;
            }
            case 2: {
                AWordPackage act = (AWordPackage) this.context;
                ArrayList wordList = (ArrayList) this.values;
                SparseArray ignoreList = (SparseArray) this.listener;
                Long[] ignoreCnt = (Long[]) this.holder;
                ShowMoreView awardCallback = (ShowMoreView) this.output;

                // Once act.destroyed is true, the click does nothing. ignoreCnt[0] is unboxed to
                // pass the count.
                if (!act.destroyed) {
                    act.loadWords(wordList, ignoreList, ignoreCnt[0], awardCallback);
                }
                break;
            }
            case 4: {
                ErrorTaskHolder obj = (ErrorTaskHolder) this.context;
                final DictionaryEntry obj2 = (DictionaryEntry) this.values;
                final String langCode = (String) this.listener;
                final View.OnClickListener listener = (View.OnClickListener) this.holder;
                final DatabaseHelper helper = (DatabaseHelper) this.output;

                // This list stays empty unless the entry is English and the code matches below. In
                // that case nothing is saved, but the listener at the end still runs.
                final ArrayList<UserWord> words = new ArrayList<>();

                // Sample English words with Russian translations
                if (obj2.langId == Language.ENGLISH.id) {
                    // The match ignores case, so both "ru" and "RU" produce the five sample words.
                    if (langCode.equalsIgnoreCase("ru")) {
                        // Every sample word gets dictId set to obj2.id before it is added. Fields
                        // that hold several values join them with "#".
                        UserWord word = new UserWord();
                        word.name = "Apple";
                        word.translation = "\u042F\u0431\u043B\u043E\u043A\u043E";
                        word.transcription = "\u0374\u00e6pl";
                        word.translationAddition = "";
                        word.dictId = obj2.id;
                        // The first word is tagged with firstDictionary's id as a decimal string,
                        // such as id 12 giving tag "12", but only when that dictionary exists and
                        // its id is positive.
                        BaseEntity firstDict = (Dictionary) obj.firstDictionary;
                        if (firstDict != null && firstDict.id > 0) {
                            String tag = ((Dictionary) obj.firstDictionary).id + "";
                            word.setTags(new String[]{tag});
                        }
                        words.add(word);

                        word = new UserWord();
                        word.name = "Phone";
                        word.translation = "\u0422\u0435\u043B\u0435\u0444\u043E\u043D" + "#" + "\u0437\u0432\u043E\u043D\u0438\u0442\u044C" + " " + "\u043F\u043E" + " " + "\u0442\u0435\u043B\u0435\u0444\u043E\u043D\u0443";
                        word.transcription = "foun";
                        word.translationAddition = "\u043C\u043E\u0431\u0438\u043B\u044C\u043D\u0438\u043A" + "#" + "\u0441\u043E\u0442\u043E\u0432\u044B\u0439";
                        // The note and the alias each hold six "#"-joined parts.
                        word.note = "Well, my cell phone is old." + "#" +
                                "She ran up an enormous phone bill." + "#" +
                                "A pleasant female voice came over the phone." + "#" +
                                "by the phone, over the phone" + "#" +
                                "Can you get the phone, please?" + "#" +
                                "At that very moment the phone rang.";
                        word.alias = "\u0417\u043D\u0430\u0435\u0442\u0435, \u043C\u043E\u0439 \u0441\u043E\u0442\u043E\u0432\u044B\u0439 \u0442\u0435\u043B\u0435\u0444\u043E\u043D \u0434\u043E\u0432\u043E\u043B\u044C\u043D\u043E \u0441\u0442\u0430\u0440\u044B\u0439." + "#" +
                                "\u041E\u043D\u0430 \u043D\u0430\u0433\u043E\u0432\u043E\u0440\u0438\u043B\u0430 \u043F\u043E \u0442\u0435\u043B\u0435\u0444\u043E\u043D\u0443 \u043E\u0433\u0440\u043E\u043C\u043D\u0443\u044E \u0441\u0443\u043C\u043C\u0443." + "#" +
                                "\u0412 \u0442\u0440\u0443\u0431\u043A\u0435 \u043F\u043E\u0441\u043B\u044B\u0448\u0430\u043B\u0441\u044F \u043F\u0440\u0438\u044F\u0442\u043D\u044B\u0439 \u0436\u0435\u043D\u0441\u043A\u0438\u0439 \u0433\u043E\u043B\u043E\u0441." + "#" +
                                "\u043F\u043E \u0442\u0435\u043B\u0435\u0444\u043E\u043D\u0443" + "#" +
                                "\u0421\u043D\u0438\u043C\u0438, \u043F\u043E\u0436\u0430\u043B\u0443\u0439\u0441\u0442\u0430, \u0442\u0440\u0443\u0431\u043A\u0443." + "#" +
                                "\u0412 \u044D\u0442\u043E\u0442 \u0441\u0430\u043C\u044B\u0439 \u043C\u043E\u043C\u0435\u043D\u0442 \u0437\u0430\u0437\u0432\u043E\u043D\u0438\u043B \u0442\u0435\u043B\u0435\u0444\u043E\u043D.";
                        word.dictId = obj2.id;
                        words.add(word);

                        word = new UserWord();
                        word.name = "House";
                        word.transcription = "haus";
                        word.translation = "\u0414\u043E\u043C";
                        word.translationAddition = "\u0437\u0434\u0430\u043D\u0438\u0435" + "#" + "\u043F\u043E\u0441\u0442\u0440\u043E\u0439\u043A\u0430" + "#" + "\u0436\u0438\u043B\u0438\u0449\u0435";
                        word.note = "I call this a good house." + "#" +
                                "The house is close to the park." + "#" +
                                "The house went for very little." + "#" +
                                "The house is not too big." + "#" +
                                "She let him out of the house." + "#" +
                                "They have a house of their own.";
                        word.alias = "\u042F \u043D\u0430\u0445\u043E\u0436\u0443, \u0447\u0442\u043E \u044D\u0442\u043E \u0445\u043E\u0440\u043E\u0448\u0438\u0439 \u0434\u043E\u043C." + "#" +
                                "\u0414\u043E\u043C \u0440\u0430\u0441\u043F\u043E\u043B\u043E\u0436\u0435\u043D \u0440\u044F\u0434\u043E\u043C \u0441 \u043F\u0430\u0440\u043A\u043E\u043C." + "#" +
                                "\u0414\u043E\u043C \u0431\u044B\u043B \u043F\u0440\u043E\u0434\u0430\u043D \u0437\u0430 \u0431\u0435\u0441\u0446\u0435\u043D\u043E\u043A." + "#" +
                                "\u0414\u043E\u043C \u043D\u0435 \u043E\u0447\u0435\u043D\u044C \u0431\u043E\u043B\u044C\u0448\u043E\u0439." + "#" +
                                "\u041E\u043D\u0430 \u0432\u044B\u043F\u0443\u0441\u0442\u0438\u043B\u0430 \u0435\u0433\u043E \u0438\u0437 \u0434\u043E\u043C\u0430." + "#" +
                                "\u0423 \u043D\u0438\u0445 \u0441\u0432\u043E\u0439 \u0441\u043E\u0431\u0441\u0442\u0432\u0435\u043D\u043D\u044B\u0439 \u0434\u043E\u043C.";
                        word.dictId = obj2.id;
                        words.add(word);

                        word = new UserWord();
                        word.name = "Plane";
                        word.transcription = "ple\u0131n";
                        word.translation = "\u0421\u0430\u043C\u043E\u043B\u0435\u0442" + "#" + "\u043F\u043B\u043E\u0441\u043A\u043E\u0441\u0442\u044C" + "#" + "\u043F\u043B\u043E\u0441\u043A\u0438\u0439";
                        word.translationAddition = "\u0432\u043E\u0437\u0434\u0443\u0448\u043D\u043E\u0435 \u0441\u0443\u0434\u043D\u043E";
                        word.note = "to down a plane" + "#" +
                                "Did you get down the enemy plane?" + "#" +
                                "to go by plane" + "#" +
                                "on a new plane" + "#" +
                                "The control tower was in radio contact with the plane." + "#" +
                                "to try out a plane";
                        word.alias = "\u0441\u0431\u0438\u0442\u044C \u0441\u0430\u043C\u043E\u043B\u0451\u0442" + "#" +
                                "\u0422\u0435\u0431\u0435 \u0443\u0434\u0430\u043B\u043E\u0441\u044C \u0441\u0431\u0438\u0442\u044C \u0432\u0440\u0430\u0436\u0435\u0441\u043A\u0438\u0439 \u0441\u0430\u043C\u043E\u043B\u0451\u0442?" + "#" +
                                "\u043B\u0435\u0442\u0435\u0442\u044C \u0441\u0430\u043C\u043E\u043B\u0451\u0442\u043E\u043C" + "#" +
                                "\u043D\u0430 \u043D\u043E\u0432\u043E\u043C \u0443\u0440\u043E\u0432\u043D\u0435" + "#" +
                                "\u0414\u0438\u0441\u043F\u0435\u0442\u0447\u0435\u0440\u0441\u043A\u0430\u044F \u043F\u043E\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u043B\u0430 \u0440\u0430\u0434\u0438\u043E\u0441\u0432\u044F\u0437\u044C \u0441 \u0441\u0430\u043C\u043E\u043B\u0435\u0442\u043E\u043C." + "#" +
                                "\u0438\u0441\u043F\u044B\u0442\u044B\u0432\u0430\u0442\u044C \u0441\u0430\u043C\u043E\u043B\u0451\u0442";
                        word.dictId = obj2.id;
                        words.add(word);

                        word = new UserWord();
                        word.name = "Sky";
                        word.transcription = "ska\u0131";
                        word.translation = "\u041D\u0435\u0431\u043E";
                        word.translationAddition = "\u043D\u0435\u0431\u0435\u0441\u0430" + "#" + "\u043F\u043E\u0433\u043E\u0434\u0430";
                        word.note = "The sky was of an even lead colour." + "#" +
                                "The sky was full of fire." + "#" +
                                "A lonely star shone out against the black sky." + "#" +
                                "to float across the sky" + "#" +
                                "to stand out against the sky" + "#" +
                                "The sky is the limit for the team.";
                        word.alias = "\u041D\u0435\u0431\u043E \u0431\u044B\u043B\u043E \u0440\u043E\u0432\u043D\u043E\u0433\u043E \u0441\u0432\u0438\u043D\u0446\u043E\u0432\u043E\u0433\u043E \u0446\u0432\u0435\u0442\u0430." + "#" +
                                "\u041D\u0435\u0431\u043E \u0431\u044B\u043B\u043E \u0432\u0441\u0451 \u0432 \u043E\u0433\u043D\u0435." + "#" +
                                "\u041E\u0434\u0438\u043D\u043E\u043A\u0430\u044F \u0437\u0432\u0435\u0437\u0434\u0430 \u044F\u0440\u043A\u043E \u0441\u0432\u0435\u0442\u0438\u043B\u0430 \u0432 \u0447\u0451\u0440\u043D\u043E\u043C \u043D\u0435\u0431\u0435." + "#" +
                                "\u043F\u043B\u044B\u0442\u044C \u043F\u043E \u043D\u0435\u0431\u0443" + "#" +
                                "\u0432\u044B\u0434\u0435\u043B\u044F\u0442\u044C\u0441\u044F \u043D\u0430 \u0444\u043E\u043D\u0435 \u043D\u0435\u0431\u0430" + "#" +
                                "\u042D\u0442\u043E\u0439 \u043A\u043E\u043C\u0430\u043D\u0434\u0435 \u0432\u0441\u0451 \u043F\u043E \u0441\u0438\u043B\u0430\u043C.";
                        word.dictId = obj2.id;
                        // The last word is tagged with lastDictionary's id under the same null and
                        // positive-id check as the first word.
                        BaseEntity lastDict = (Dictionary) obj.lastDictionary;
                        if (lastDict != null && lastDict.id > 0) {
                            String tag = ((Dictionary) obj.lastDictionary).id + "";
                            word.setTags(new String[]{tag});
                        }
                        words.add(word);
                    }
                }

                // Each word is saved through the WordDao, and its tags are gathered for one batch
                // insert.
                if (words.size() > 0) {
                    WordDao wordDao = helper.getWordDao();
                    HashSet<String> tags = new HashSet<>();
                    for (int i = 0, size = words.size(); i < size; i++) {
                        UserWord item = words.get(i);
                        // Null entries are skipped, so a null in the list cannot stop the saves.
                        if (item == null) {
                            continue;
                        }
                        wordDao.saveWord(item, true, true);
                        String[] itemTags = item.getTags();
                        // Collecting into a HashSet removes duplicates. If the first and last
                        // dictionary share id 5, "5" is added only once.
                        if (itemTags != null) {
                            tags.addAll(Arrays.asList(itemTags));
                        }
                    }
                    // Tags are added only when at least one word had tags, through the
                    // DatabaseHelper that owns the word DAO.
                    if (tags.size() > 0) {
                        ((DatabaseHelper) wordDao.owner).getTagDao().addTags(tags.toArray(new String[tags.size()]));
                    }
                }

                // Runs on every path through this branch, including when no sample words were
                // built.
                listener.onClick(null);

                break;
            }
            default: {
                WordRowView vh = (WordRowView) this.context;
                Context context = (Context) this.values;
                DatabaseHelper helper = (DatabaseHelper) this.listener;
                AppComponent component = (AppComponent) this.holder;
                Button pendingButton = (Button) this.output;

                // With no item bound to the row, the click shows nothing.
                if (vh.item != null) {

                    // A new, never-shown Button carries the DispatchClickListener in mode 3 and is
                    // handed to the dialog as its yes action.
                    Button button = new Button(context);
                    button.setOnClickListener(new DispatchClickListener(3, vh, helper,
                            component, pendingButton));
                    // The message is the confirmation string, then ": ", then the language title,
                    // then "?". For example, "<prompt>: <language>?".
                    component.getDialogHelper().showConfirmDialog(context,
                            context.getString(R.string.are_you_sure_you_want_to_delete_the_dictionary) + ": "
                                    + context.getResources().getString(vh.item.getLanguage(component).titleRes) + "?",
                            button, null, null, R.string.yes, R.string.no);

                }

                break;
            }
        }
    }
}
