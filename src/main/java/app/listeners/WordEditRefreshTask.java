/*
 * Runs a deferred step for the word-edit screen. Mode 0 jumps the view pager back to its first
 * page. Any other mode refreshes a visible AWordEdit from the database. It reloads the dictionary
 * and the word, and closes the screen with a result if the word is gone or has changed since
 * rotateTimeStart. It then redraws the chips and images, starts auto-saving, and restores the
 * voice state for the word.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.cache.DictionaryDao;
import app.common.support.CompatUtils;
import app.model2.VoiceRecord;
import app.model2.VoiceSupport;

import com.torrefen.AWordEdit;

import java.util.Timer;

public final class WordEditRefreshTask implements Runnable {
    public final AWordEdit edit;
    public final int mode;
    public WordEditRefreshTask(AWordEdit edit, int mode) {
        this.mode = mode;
        this.edit = edit;
    }

    @Override
    public final void run() {
        switch (this.mode) { case 0:
            edit.viewPager.setCurrentItem(0);
            return; default: final AWordEdit wordEdit = this.edit;
            // isVisible is a shared one-element array, so the screen can switch this flag off
            // after the task was posted and the refresh is skipped.
            if (!wordEdit.isVisible[0])
                return;

            // The loading flag is cleared before either early close below, so it is reset on every
            // visible run.
            wordEdit.isLoadingFlag = false;

            if (wordEdit.currentDictionary != null) {
                DictionaryDao dao = wordEdit.getTranslationApi().getDictionaryDao();
                Long dictionaryId = wordEdit.currentDictionary.id;
                wordEdit.currentDictionary = dao.findDictionaryById(dictionaryId);
            }

            if (wordEdit.wordEntry != null) {
                // The id is captured before wordEntry is overwritten, so it is still available for
                // the result intent when the lookup returns null.
                long id = wordEdit.wordEntry.id;
                wordEdit.wordEntry = wordEdit.getTranslationApi().getWordTable().findUserWord(id);
                // If the word no longer exists, the screen closes with extra name=2. If its
                // lastModified is later than rotateTimeStart, it closes with name=1. Both paths
                // return before any UI refresh.
                if (wordEdit.wordEntry == null) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("name", 2);
                    wordEdit.setResult(Activity.RESULT_OK, intent);
                    wordEdit.closeLayout.performClick();
                    return;
                } else if (wordEdit.wordEntry.lastModified > wordEdit.rotateTimeStart) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("name", 1);
                    wordEdit.setResult(Activity.RESULT_OK, intent);
                    wordEdit.closeLayout.performClick();
                    return;
                }
            }


            // These redraws run only when the word still exists and is unchanged, or when there is
            // no word entry at all.
            wordEdit.applyTheme();
            wordEdit.refreshTranslationChips();
            wordEdit.refreshTranslationAdditionChips();
            wordEdit.refreshTagChips(true);
            wordEdit.showImages();

            // The tag select panel is toggled off only when tagShow is not already visible.
            if (wordEdit.tagShow.getVisibility() != View.VISIBLE)
                wordEdit.toggleTagSelectPanel(false);
            // Each run of this branch starts a new Timer that runs AutoSaveTask in mode 0 after
            // 150 ms and then every 150 ms.
            new Timer().schedule(new AutoSaveTask(wordEdit, 0), 150L, 150L);
            wordEdit.getAppHelper().attach(wordEdit);


            if (wordEdit.wordEntry != null) {
                // After a save, the voice is reloaded by the dictionary's voice-support id: its
                // file name is stored, lastSearchedWord takes the current text, and the voice
                // table is reloaded. The menu is updated whether or not a support record exists.
                if (wordEdit.wordSaved) {
                    final VoiceSupport support = CompatUtils
                            .loadSettingsRecord(wordEdit.wordEntry.dictId, wordEdit.translationApi);

                    if (support != null) {
                        wordEdit.voiceFileName = wordEdit.getTranslationApi().getVoiceTable()
                                .loadVoiceFileName(support.id);

                        wordEdit.voiceDictionaryId = support.id;
                        wordEdit.lastSearchedWord = wordEdit.getWordText();
                        wordEdit.getTranslationApi().getVoiceTable().reload();
                    }

                    wordEdit.updateVoiceMenu();
                } else {
                    // Without a save, the menu is updated first. It is updated again only if a
                    // stored VoiceRecord for this word supplies the missing voice data.
                    wordEdit.updateVoiceMenu();

                    if (wordEdit.voiceFileName == null || wordEdit.voiceFileName.isEmpty()) {
                        VoiceSupport support = CompatUtils
                                .loadSettingsRecord(wordEdit.wordEntry.dictId,
                                        wordEdit.translationApi);

                        VoiceRecord voice = null;

                        if (support != null)
                            voice = wordEdit.getTranslationApi().getDatabaseTable()
                                    .findVoiceRecord(support.id, wordEdit.wordEntry.id);

                        if (voice != null) {
                            // The record's base64 data becomes voiceFileName, so a later speak
                            // plays it instead of generating new audio.
                            wordEdit.voiceFileName = voice.dataBase64;
                            wordEdit.lastSearchedWord = wordEdit.wordEntry.name;
                            wordEdit.voiceDictionaryId = voice.voiceSupportId;
                            wordEdit.updateVoiceMenu();
                        }
                    }
                }

                // Resetting wordSaved makes the next refresh take the lookup path unless a save
                // sets it again.
                wordEdit.wordSaved = false;
            }

            // Runs on every path that gets past the early returns, including when wordEntry is
            // null.
            wordEdit.getAppHelper().getSettingsHelper().removeGoogleSearchTarget(wordEdit);
        }
    }
}
