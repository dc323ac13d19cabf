/*
 * Handles item selection in the word menu of the add screen (mode 0) or the edit screen (any other
 * mode). Each selected position is compared against one-element index arrays in a fixed order:
 * voice settings, translate, clear, then refresh or speak. Speaking uses the cached voice file
 * when there is one; otherwise it asks DictionaryServerTask2 to generate audio for the word while
 * a rotating progress icon is shown. The two screens differ in which actions need an active
 * premium state and in what clear does.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;
import app.cache.VoiceRecordTable;
import app.common.support.CompatUtils;
import app.model2.DictionaryEntry;
import app.model2.VoiceRecord;
import app.model2.VoiceSupport;
import app.dictionary.DictionaryServerTask2;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.lite.R;
import com.torrefen.property.voice.APropertyVoiceSeparate;

import java.util.Collections;

public final class WordMenuSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * When flags[0] is true, every selection is ignored.
     */
    public final boolean[] flags;
    public final Activity activity;
    /**
     * Each index array is read through [0] at selection time, so values written after construction
     * take effect. If two arrays hold the same position, the earlier test in the chain wins.
     */
    public final int[] voiceItems;
    public final int[] translateItems;
    public final int[] clearItems;
    public final int[] refreshItems;
    public final int[] speakItems;
    public final int mode;

    public WordMenuSelectListener(Activity activity, boolean[] flags, int[] voiceItems, int[] translateItems, int[] clearItems, int[] refreshItems, int[] speakItems, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.flags = flags;
        this.voiceItems = voiceItems;
        this.translateItems = translateItems;
        this.clearItems = clearItems;
        this.refreshItems = refreshItems;
        this.speakItems = speakItems;
    }

    private final void resetSelection(AdapterView parent) { }
    private final void clearSelection(AdapterView parent) { }

    @Override
    public final void onNothingSelected(final AdapterView parent) { }

    @Override
    public final void onItemSelected(final AdapterView parent, final View arg1, final int position, final long arg3) {
        // activity must be an AWordAdd in mode 0 and an AWordEdit otherwise, or the cast throws
        // ClassCastException.
        switch (this.mode) { case 0:
                final AWordAdd wordAdd = (AWordAdd) activity;
                if (flags[0])
                    return;

                // The voice settings screen is opened with request code 0 and the current
                // dictionary id.
                if (position == voiceItems[0]) {
                    Intent intent = new Intent(wordAdd, APropertyVoiceSeparate.class);
                    intent.putExtra("dictionary_id", wordAdd.getDictionaryId());
                    wordAdd.startActivityForResult(intent, 0);
                } else if (position == translateItems[0]) {
                    if (wordAdd.getWordText() == null)
                        wordAdd.getAppComponent().getDialogs().showMessage(wordAdd,
                                wordAdd.getString(R.string.you_have_not_entered_the_word), null);
                    else {
                        // The cached dictionary item is preferred; if it is absent, the dictionary
                        // is looked up by key.
                        DictionaryEntry item = wordAdd.dictionaryItem;
                        if (item == null) {
                            DictionaryDao dao = wordAdd.getDataHelper().getDictionaryDao();
                            Long dictionaryKey = wordAdd.getDictionaryKey();
                            item = dao.findDictionaryById(dictionaryKey);
                        }

                        wordAdd.getAppComponent().getWordPresenter(wordAdd)
                                .selectWord(wordAdd.getWordText(), item);
                    }
                } else if (position == clearItems[0]) {
                    // On the add screen, clear needs no premium check and only resets the search
                    // and voice state and the form.
                    wordAdd.lastSearchWord = null;
                    wordAdd.lastSearchId = null;
                    wordAdd.lastVoiceFile = null;
                    wordAdd.resetForm();
                } else if (position == refreshItems[0] || position == speakItems[0]) {
                    // Refresh and speak need an active premium state on this screen; otherwise the
                    // selection does nothing and shows no message.
                    if (!wordAdd.getAppComponent().getNetworkState().isPremiumActive(wordAdd))
                        return;

                    if (wordAdd.getWordText() == null)
                        wordAdd.getAppComponent().getDialogs().showMessage(wordAdd,
                                wordAdd.getString(R.string.you_have_not_entered_the_word), null);
                    else if (wordAdd.getWordText() != null) {
                        // With no cached voice, audio is generated; with one, the cached file is
                        // played.
                        if (wordAdd.lastVoiceFile == null || wordAdd.lastVoiceFile.isEmpty()) {
                            final VoiceSupport support = CompatUtils
                                    .loadSettingsRecord(wordAdd.getDictionaryKey(), wordAdd.dataHelper);

                            // Without a voice-support record for the dictionary, nothing happens.
                            if (support != null) {
                                // The same callback goes to both the result handler and the
                                // deferred runner. The add branch passes 7, 0 and 1 where the edit
                                // branch passes 9, 1 and 2.
                                UpdateTask callback = new UpdateTask(this, 7);

                                // Show the spinning progress indicator while the voice is generated
                                if (wordAdd.progressLayout != null) {
                                    // selectedItem is incremented only when a progress layout
                                    // exists.
                                    wordAdd.selectedItem++;
                                    Animation rotation = AnimationUtils.loadAnimation(wordAdd, R.anim.rotate);
                                    // Clearing the old animation first restarts the rotation from
                                    // its start.
                                    wordAdd.progressIcon.clearAnimation();
                                    wordAdd.progressIcon.startAnimation(rotation);
                                    wordAdd.progressLayout.setVisibility(View.VISIBLE);
                                }

                                // The word is sent as a one-item list, with the language, gender,
                                // type and name kind taken from the support record.
                                final DictionaryServerTask2 speakTask = new DictionaryServerTask2(wordAdd,
                                        Collections.singletonList(wordAdd.getWordText()), support.langCode,
                                        support.ssmlGender, support.type, support.nameKind, wordAdd.appHelper,
                                        new DictionaryResultHandler(this, callback, support, 0),
                                        new DeferredTaskRunner(1, this, callback));

                                speakTask.execute();
                            }
                        } else {
                            // Input is cleared and the current player stopped before the cached
                            // voice plays, so two sounds never overlap.
                            wordAdd.getAppComponent().getWordPresenter(wordAdd).clearInput();
                            wordAdd.getAppComponent().getAudioHelper().stopPlayer(null);
                            wordAdd.getAppComponent().getAudioHelper().playVoice(wordAdd.lastVoiceFile);
                        }
                    }
                } break; default: final AWordEdit wordEdit = (AWordEdit) activity;
                // The same suppression flag applies on the edit screen.
                if (flags[0])
                    return;

                if (position == voiceItems[0]) {
                    Intent intent = new Intent(wordEdit, APropertyVoiceSeparate.class);
                    // wordEntry must be non-null here, since its dictId is read directly.
                    intent.putExtra("dictionary_id", wordEdit.wordEntry.dictId);
                    wordEdit.startActivityForResult(intent, 0);
                } else if (position == translateItems[0]) {
                    // Unlike the add screen, the edit screen uses currentDictionary as it is, with
                    // no fallback lookup.
                    if (wordEdit.getWordText() == null)
                        wordEdit.getAppHelper().getDialogs().showMessage(wordEdit,
                                wordEdit.getString(R.string.you_have_not_entered_the_word), null);
                    else
                        wordEdit.getAppHelper().getWordPresenter(wordEdit).selectWord(wordEdit.getWordText(),
                                wordEdit.currentDictionary);
                } else if (position == clearItems[0]) {
                    // On the edit screen, clearing needs an active premium state and also deletes
                    // the stored voice.
                    if (!wordEdit.getAppHelper().getNetworkState().isPremiumActive(wordEdit))
                        return;

                    // The in-memory voice state is cleared even when no stored record is found.
                    wordEdit.lastSearchedWord = null;
                    wordEdit.voiceDictionaryId = null;
                    wordEdit.voiceFileName = null;

                    VoiceSupport support = CompatUtils
                            .loadSettingsRecord(wordEdit.wordEntry.dictId, wordEdit.translationApi);
                    VoiceRecord record = null;

                    if (support != null)
                        record = wordEdit.getTranslationApi().getDatabaseTable()
                                .findVoiceRecord(support.id, wordEdit.wordEntry.id);

                    // Delete the stored voice of this word
                    if (record != null) {
                        VoiceRecordTable table = wordEdit.getTranslationApi().getDatabaseTable();
                        Long recordId = record.id;
                        // The try/finally ends the write section even if the delete throws.
                        table.beginWrite();
                        try {
                            // The row is matched by concatenating the id into the clause, e.g.
                            // "id=42".
                            DatabaseHelper.database.delete("Voice", "id=" + recordId, null);
                        } finally {
                            table.endWrite();
                        }
                    }

                    // The menu is refreshed whether or not a record was deleted.
                    wordEdit.updateVoiceMenu();
                } else if (position == refreshItems[0] || position == speakItems[0]) {
                    if (wordEdit.getWordText() == null)
                        wordEdit.getAppHelper().getDialogs().showMessage(wordEdit,
                                wordEdit.getString(R.string.you_have_not_entered_the_word), null);
                    else if (wordEdit.getWordText() != null) {
                        // The edit screen checks no premium state before speaking; it still
                        // generates audio only when no voice file is cached.
                        if (wordEdit.voiceFileName == null || wordEdit.voiceFileName.isEmpty()) {
                            final VoiceSupport support = CompatUtils
                                    .loadSettingsRecord(wordEdit.wordEntry.dictId,
                                            wordEdit.translationApi);

                            if (support != null) {
                                UpdateTask callback = new UpdateTask(this, 9);

                                // Show the spinning progress indicator while the voice is generated
                                if (wordEdit.progressLayout != null) {
                                    // stateFlag is incremented only when a progress layout exists.
                                    wordEdit.stateFlag++;
                                    Animation rotation = AnimationUtils.loadAnimation(wordEdit, R.anim.rotate);
                                    wordEdit.progressIcon.clearAnimation();
                                    wordEdit.progressIcon.startAnimation(rotation);
                                    wordEdit.progressLayout.setVisibility(View.VISIBLE);
                                }

                                final DictionaryServerTask2 speakTask = new DictionaryServerTask2(wordEdit,
                                        Collections.singletonList(wordEdit.getWordText()), support.langCode,
                                        support.ssmlGender, support.type, support.nameKind,
                                        wordEdit.appHelper, new DictionaryResultHandler(this, callback, support, 1),
                                        new DeferredTaskRunner(2, this, callback));

                                speakTask.execute();
                            }
                        }
                        else {
                            // The input is cleared and the player stopped before the stored voice
                            // file plays.
                            wordEdit.getAppHelper().getWordPresenter(wordEdit).clearInput();
                            wordEdit.getAppHelper().getAudioHelper().stopPlayer(null);
                            wordEdit.getAppHelper().getAudioHelper().playVoice(wordEdit.voiceFileName);
                        }
                    }
                }
        }
    }


}
