/*
 * Handles clicks on the voice panel, with the action picked by actionId. Action 0 picks a random
 * word among up to five of the selected server dictionary and runs DictionaryServerTask2 with the
 * selected server voice, guarded by the panel's playing flag. Action 1 sends non-premium users to
 * the subscriptions screen and otherwise saves the voice support and opens the voice download
 * screen. Action 2 shows a delete confirmation backed by VoicePackAction. Any other action speaks
 * a random word or translation through the device text-to-speech helper and starts the refresh
 * timer.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import app.cache.DatabaseHelper;
import app.cache.WordDao;
import app.dictionary.DictionaryServerTask2;
import app.dialog.DialogHelper;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.model2.VoiceSupportCache;
import app.model2.WordBase;
import app.progress.AppComponent;

import com.torrefen.lite.R;
import com.torrefen.property.voice.APropertyVoiceLoad;
import com.torrefen.synch.ASynchSubscriptions;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Click handler of the voice panel: plays a sample of the server voice (0), opens the voice
 * download (1), asks to delete the selected sound package (2) or plays a sample of the device
 * voice (any other action).
 */
public final class VoicePackClickListener implements View.OnClickListener {

    public VoicePackClickListener(VoicePropertyPanel target, Activity context, DatabaseHelper dbHelper, AppComponent dataSource, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.context = context;
        this.dbHelper = dbHelper;
        this.dataSource = dataSource;
    }

    /**
     * Fixes the action to 1, the download path; the parameter order of the three constructors is
     * what tells them apart.
     */
    public VoicePackClickListener(VoicePropertyPanel target, Activity context, AppComponent dataSource, DatabaseHelper dbHelper) {
        this.actionId = 1;
        this.target = target;
        this.context = context;
        this.dataSource = dataSource;
        this.dbHelper = dbHelper;
    }

    /**
     * Fixes the action to 2, the delete confirmation path.
     */
    public VoicePackClickListener(VoicePropertyPanel target, AppComponent dataSource, Activity context, DatabaseHelper dbHelper) {
        this.actionId = 2;
        this.target = target;
        this.dataSource = dataSource;
        this.context = context;
        this.dbHelper = dbHelper;
    }

    public final int actionId;
    public final VoicePropertyPanel target;
    public final Activity context;
    public final AppComponent dataSource;
    public final DatabaseHelper dbHelper;

    @Override
    public final void onClick(final View v) {
        switch (actionId) {
            case 0:
                // A tag equal to Integer 1 blocks the click; equals(1) compares against a boxed
                // Integer, so a tag of any other type never matches.
                if (target.serverListenIcon.getTag() == null || !target.serverListenIcon.getTag().equals(1)) {
                    // playing stops a second click from starting another sample; every early exit
                    // below sets it back to false, while the path that starts the task leaves it
                    // true.
                    if (!target.playing) {
                        target.playing = true;
                        BaseEntity dict = VoicePropertyPanel.getSelectedVoice(target.serverDictSpinner, dbHelper);

                        if (dict == null) {
                            target.playing = false;
                            return;
                        }

                        // Load up to five words of the selected dictionary
                        WordDao wordDao = dbHelper.getWordDao();
                        Long subscriptionId = AppConstants.getSubscriptionId();
                        long dictionaryId = dict.id;
                        List<UserWord> list = null;
                        wordDao.open();
                        try {
                            // Fetches at most five Word rows of this dictionary that pass the
                            // subscription filter, ordered by the register column.
                            Cursor cursor = DatabaseHelper.database.query("Word", wordDao.columns,
                                    "dictionary_id=" + dictionaryId + " AND " + wordDao.buildFilter(null, subscriptionId),
                                    null, null, null, "register", "5");
                            if (cursor != null) {
                                list = WordDao.readWords(cursor);
                                cursor.close();
                            }
                        } finally {
                            wordDao.close();
                        }

                        // With rows found, one is chosen at random: nextInt(size) yields 0 to size
                        // - 1, so three rows give index 0, 1 or 2.
                        if (list != null && list.size() != 0){
                            // Get random word
                            UserWord word = list.get(new Random().nextInt(list.size()));
                            // A missing or empty name ends the attempt with the flag reset.
                            if (word != null && word.name != null && !word.name.isEmpty()) {

                                VoiceSupportCache supp = target.getSelectedServerVoice();
                                if (supp == null) {
                                    target.playing = false;
                                    return;
                                }

                                // Show progress
                                target.showProgress(context);

                                // Progress is shown before the task starts; the callback gets the
                                // chosen word, and DeferredTask with action 1 is handed over as
                                // the task's second runnable.
                                SettingsLoadCallback settingsLoadCallback =
                                        new SettingsLoadCallback(target, context, word, dataSource);

                                DeferredTask returnRunnable =
                                        new DeferredTask(target, context, dataSource, 1);

                                // The request holds just the one word plus the voice's language
                                // code, gender, type and name kind, in the order this constructor
                                // expects.
                                DictionaryServerTask2 task =
                                        new DictionaryServerTask2
                                                (
                                                        context,
                                                        Collections.singletonList(word.name),
                                                        supp.langCode,
                                                        supp.ssmlGender,
                                                        supp.type,
                                                        supp.nameKind,
                                                        dataSource, settingsLoadCallback
                                                        , returnRunnable
                                                );

                                // No string parameters are passed; everything the task needs came
                                // through its constructor.
                                task.execute(new String[0]);
                            } else {
                                target.playing = false;
                            }
                        } else {
                            target.playing = false;
                        }
                    }
                }
                break;
            case 1:
                final boolean RuntimeAccessPrivilege = AppConstants.flag;
                // Check if we are premium user

                boolean premium = AppSettings.isPremiumActive(context);

                // Non-premium users are sent to the subscriptions screen with request code 0 and
                // nothing is saved.
                if (!premium) {
                    Intent intent = new Intent(context, ASynchSubscriptions.class);
                    context.startActivityForResult(intent, 0);
                } else {
                    VoiceSupportCache cacheModel = target.getSelectedServerVoice();
                    if (cacheModel != null) {
                        int[] counters = VoicePropertyPanel.countVoiceStats(
                                target.selectedVoiceId, cacheModel, dbHelper);
                        // The first counter must be at least 1 and larger than the second: counts
                        // 5 and 3 continue, while 3 and 3 or 0 and 0 stop here.
                        if (counters[0] >= 1 && counters[0] > counters[1]) {
                            BaseEntity dict = VoicePropertyPanel.getSelectedVoice(target.serverDictSpinner, dbHelper);
                            if (dict != null) {
                                // saveVoiceSupport returns an id; only a value of 1 or more opens
                                // the download screen, which receives it as vs next to the
                                // dictionary id.
                                long vs = target.saveVoiceSupport(dbHelper);
                                if (vs >= 1) {
                                    Intent intent = new Intent(context, APropertyVoiceLoad.class);
                                    intent.putExtra("dictionary_id", dict.id);

                                    intent.putExtra("vs", vs);

                                    context.startActivityForResult(intent, 0);
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                DialogHelper dialogHelper = dataSource.getDialogHelper();
                // This listener deletes nothing itself; the removal lives in the VoicePackAction
                // handed to the dialog helper together with the message and yes/no labels.
                dialogHelper.showConfirmDialog
                        (
                                context,
                                context.getResources().getString(
                                        R.string.are_you_sure_you_want_to_delete_the_selected_sound_package),
                                null,
                                new VoicePackAction(target, context, dataSource, dbHelper),
                                context.getResources().getString(R.string.yes),
                                context.getResources().getString(R.string.no),
                                true, true, null, null);

                break;
            case 3:
            default:
                // Same tag rule as the server icon: a tag equal to Integer 1 ignores the click.
                if (target.deviceListenIcon.getTag() == null ||
                        !target.deviceListenIcon.getTag().equals(1)) {

                    // Get the selected dictionary for getting a random word in that dictionary
                    DictionaryEntry dict = VoicePropertyPanel.getSelectedVoice(target.deviceDictSpinner, dbHelper);

                    boolean translation = false;
                    // Without a selected dictionary the first stored dictionary is used and
                    // translation is turned on, so the word's translation is spoken by the default
                    // voice instead of the word name; with no dictionaries at all, dict stays null
                    // and nothing is spoken.
                    if (dict == null) {
                        if (dbHelper.getDictionaryTable().getDictionaries() != null
                                && dbHelper.getDictionaryTable().getDictionaries().size() > 0) {
                            dict = (DictionaryEntry) dbHelper.getDictionaryTable().getDictionaries().get(0);
                        }

                        translation = true;
                    }

                    if (dict != null) {
                        // Pick random word from the dictionary
                        WordDao wordDao = dbHelper.getWordDao();
                        Long subscriptionId = AppConstants.getSubscriptionId();
                        long dictionaryId = dict.id;
                        WordBase word = null;
                        wordDao.open();
                        try {
                            // Orders by RANDOM() with a limit of 1, so the loop below reads at
                            // most one row and word stays null when the dictionary has no matching
                            // words.
                            Cursor cursor = DatabaseHelper.database.query("Word", wordDao.columns,
                                    "dictionary_id=" + dictionaryId + " AND " + wordDao.buildFilter(null, subscriptionId),
                                    null, null, null, "RANDOM()", "1");
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    word = WordDao.readWord(cursor);
                                }
                                cursor.close();
                            }
                        } finally {
                            wordDao.close();
                        }

                        if (word != null) {
                            String voiceText = word.name;

                            if (translation) {
                                voiceText = word.translation;

                                // If the translation has multiple values, use the first non-empty one
                                if (voiceText.contains("#")) {
                                    // Takes the first part that is non-empty after trimming: " #
                                    // hello # world" gives "hello"; if every part is blank, the
                                    // whole string with its # signs is kept.
                                    for (String text : voiceText.split("#")) {
                                        if (text != null) {
                                            text = text.trim();
                                        }

                                        if (text != null && !text.isEmpty()) {
                                            voiceText = text;
                                            break;
                                        }
                                    }
                                }
                            }

                            // A selected dictionary speaks the word name through speak with that
                            // dictionary; the fallback uses speakDefault.
                            if (!translation) {
                                // Speak with the selected dictionary
                                target.getTtsHelper(context, dataSource).speak(voiceText, dict);
                            } else {
                                target.getTtsHelper(context, dataSource).speakDefault(voiceText);
                            }

                            Toast.makeText(context, voiceText, Toast.LENGTH_SHORT).show();

                            // After speaking, the text is toasted, setDeviceListenIcon is called
                            // with true and the refresh timer is started.
                            target.setDeviceListenIcon(context, true, dataSource);
                            target.startRefreshTimer(context, dataSource);
                        }
                    }
                }
                break;
        }
    }
}
