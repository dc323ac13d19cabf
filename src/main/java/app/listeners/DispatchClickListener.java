/*
 * Routes a click to one of several actions on the word-add, word-list, session and import screens.
 * They open the painter with image bytes, start a translation, add its result, delete a
 * dictionary, show a word dialog, begin or resume a session, or finish an import. Actions 1 and 2
 * are linked: action 1 builds a listener of action 2 that shares a token array and a flag array
 * with the TranslateTask it starts. All fields are final, so each instance always runs the same
 * action on the same objects.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import app.accountui.TranslateTask;
import app.cache.DatabaseHelper;
import app.core.ProfileInstallerHelper;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.model2.WordBase;
import app.progress.AppComponent;
import app.session.SessionHolder;
import app.util.MultiTypeHolder;
import app.widget.ItemRowLayout;
import app.widget.WordRowView;
import app.widget.WordRowView2;

import com.torrefen.APainter;
import com.torrefen.AWordAdd;
import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The action picks the branch, and the four Object fields are cast back to different types per
 * action. Callers must pass exactly the types that branch expects, or a ClassCastException is
 * thrown.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object data;
    public final Object extra;
    public final Object extra2;

    public DispatchClickListener(int action, Object target, Object data, Object extra, Object extra2) {
        this.action = action;
        this.target = target;
        this.data = data;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final void onClick(View v) {
        // Any action outside 0 to 5 runs the default import branch, so the five-argument
        // constructor can also build it with any other number.
        switch (action) {
            case 0: {
                AWordAdd aWordAdd = (AWordAdd) this.target;
                byte[] bArr = (byte[]) this.data;
                byte[] bArr2 = (byte[]) this.extra;
                Long l = (Long) this.extra2;
                // tagsCleared is set before the painter starts, so repeated taps open it only once
                // until something else clears the flag.
                if (!aWordAdd.tagsCleared) {
                    Intent intent = new Intent(aWordAdd, APainter.class);
                    // The arrays are cloned into the static fields, so later changes to the
                    // caller's arrays do not reach the painter.
                    APainter.savedImageBytes = bArr != null ? bArr.clone() : null;
                    APainter.backgroundBytes = bArr2 != null ? bArr2.clone() : null;
                    aWordAdd.tagsCleared = true;
                    // The Long may be null. Request code 0 identifies the painter's result in the
                    // activity.
                    intent.putExtra("C_TAG_1", l);
                    aWordAdd.startActivityForResult(intent, 0);
                }
                break;
            }
            case 1:
                final AWordAdd aWordAdd2 = (AWordAdd) this.target;
                boolean[] b4 = (boolean[]) this.data;
                String s9 = (String) this.extra;
                Button b5 = (Button) this.extra2;
                // Clicks from a view whose tag differs from the current tagSelectButton tag are
                // ignored.
                if (aWordAdd2.tagSelectButton.getTag().equals(v.getTag())) {
                    // This one-element array is a shared mutable slot. It goes both to
                    // TranslateTask and to the action-2 listener of the new speak button, so
                    // whatever ends up in token[0] is what action 2 reads.
                    String[] token = new String[]{""};
                    // Each accepted click builds a new Button and drops the previous speakButton
                    // reference, so only the latest one goes to the task.
                    aWordAdd2.speakButton = new Button(aWordAdd2);
                    // The tag is the submit text at this moment, copied as a String and not linked
                    // to later edits.
                    aWordAdd2.speakButton.setTag(aWordAdd2.submitTag.getText().toString());
                    // b4 and s9 are passed on unchanged, so action 2 sees the same flag array and
                    // the same source string.
                    aWordAdd2.speakButton.setOnClickListener(new DispatchClickListener(2, aWordAdd2, b4, token, s9));

                    TranslateTask translateTask;
                    translateTask = new TranslateTask(aWordAdd2, aWordAdd2.getDictionaryLayout(),
                            s9, token, aWordAdd2.getDataHelper(), aWordAdd2.getFeedLayout(),
                            aWordAdd2.speakButton, b5);
                    // The task is kept on the activity. It runs on the thread pool, so it is not
                    // serialised behind other AsyncTasks.
                    aWordAdd2.translationTask = translateTask;
                    translateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                }
                break;
            case 2:
                final AWordAdd aWordAdd3 = (AWordAdd) this.target;
                boolean[] b6 = (boolean[]) this.data;
                String[] tokent2 = (String[]) this.extra;
                String s11 = (String) this.extra2;
                // Same guard as action 1: tagSelectButton must carry a non-null tag, or equals
                // throws.
                if (aWordAdd3.tagSelectButton.getTag().equals(v.getTag())) {
                    // The reset runs before any check, so a tap that adds nothing still clears the
                    // form.
                    aWordAdd3.resetInput();
                    // When b6[0] is true the token is added unchecked. Otherwise it must be
                    // non-empty and differ from s11, ignoring case, or nothing is added after the
                    // reset.
                    if (b6[0])
                        aWordAdd3.addTranslation(tokent2[0], 1, true);
                    else { // обязательна проверка на пустоту!
                        if (tokent2[0] != null && tokent2[0].length() > 0) {
                            if (!tokent2[0].equalsIgnoreCase(s11)) {
                                // Example: token "Haus" with s11 "haus" is skipped as equal
                                // ignoring case, while token "house" with s11 "haus" is added.
                                aWordAdd3.addTranslation(tokent2[0], 1, true);
                                aWordAdd3.addAdditionalTranslation(null, 1, true);
                                // The helper is created with 8 only when none exists yet, and is
                                // reused afterwards.
                                aWordAdd3.imageHelper = aWordAdd3.imageHelper != null ?
                                        aWordAdd3.imageHelper : new ProfileInstallerHelper(8);
                                // mergeTexts gets both example fields, the server example lists
                                // and a WordAddTask of kind 0. The transcription is cleared and
                                // the images refreshed only after it returns.
                                ProfileInstallerHelper.mergeTexts(aWordAdd3.exampleEdit, aWordAdd3.exampleTranslationEdit,
                                        null, aWordAdd3.examplesSrv, aWordAdd3.examplesTranslationsSrv,
                                        true, new WordAddTask(aWordAdd3, 0), aWordAdd3.getFeedLayout());
                                aWordAdd3.transcriptionEdit.setText(null);
                                aWordAdd3.refreshImages();
                            }
                        }
                    }
                }
                break;
            case 3:
                WordRowView wordRowView = (WordRowView) this.target;
                // The local variable has the same name as its class. Java resolves the name to the
                // variable, so the next calls go to this instance.
                DatabaseHelper DatabaseHelper = (DatabaseHelper) this.data;
                AppComponent qItem = (AppComponent) this.extra;
                Button b1 = (Button) this.extra2;
                // The row's item state is set in qItem before b1, if given, is clicked, so b1's
                // listener runs after the change.
                DatabaseHelper.getDictionaryDao().deleteDictionary(wordRowView.item.id, qItem, true);
                if (b1 != null)
                    b1.performClick();
                break;
            case 4:
                WordRowView2 wordRowView2 = (WordRowView2) this.target;
                DatabaseHelper DatabaseHelper2 = (DatabaseHelper) this.data;
                BaseEntity wordBase = (WordBase) this.extra;
                AppComponent screen = (AppComponent) this.extra2;
                // The word for wordBase.id must exist, because its dictId selects the dictionary
                // passed to the dialog.
                UserWord word = DatabaseHelper2.getUserWordRepository().findWordById(wordBase.id);
                DictionaryEntry l = DatabaseHelper2.getDictionaryDao().findDictionaryById(word.dictId);
                screen.getWordDialog(wordRowView2.context).show(wordRowView2.context, l, word, DatabaseHelper2);
                break;
            case 5:
                SessionHolder sessionHolder = (SessionHolder) this.target;
                Activity activity = (Activity) this.data;
                ItemRowLayout selectableItemLayout = (ItemRowLayout) this.extra;
                AppComponent qItem2 = (AppComponent) this.extra2;
                // An active session is resumed. Otherwise a new one begins and the row is marked
                // checked, so the checked icon variant is always chosen here.
                if (sessionHolder.active) {
                    // In the resume branch, the row's checked flag and icon are left to
                    // resumeSession.
                    sessionHolder.resumeSession(activity, selectableItemLayout, qItem2);
                }
                else {
                    sessionHolder.beginSession(activity, true, qItem2);
                    selectableItemLayout.checked = true;
                    View checkIndicator = selectableItemLayout.centerSlot;
                    // refreshSelection runs after checked is set, so it sees the new state.
                    qItem2.refreshSelection();
                    checkIndicator.setBackgroundResource((AppSettings.getThemedDrawableId(
                            selectableItemLayout.checked ? R.drawable.ic_menu_checkbox_1 :
                                    R.drawable.ic_menu_checkbox)));
                }
                break;
            default:
                // This is the branch built by the second constructor. The timer is cancelled first
                // so it cannot fire again, then any progress dialog is dismissed.
                final app.importer.ImportPanel DatabaseHelper3 = (app.importer.ImportPanel) this.target;
                Timer timer1 = (Timer) this.data;
                DatabaseHelper DatabaseHelper4 = (DatabaseHelper) this.extra;
                Button b2 = (Button) this.extra2;
                timer1.cancel();
                // holder must be a MultiTypeHolder or null, or this cast throws.
                MultiTypeHolder progressObject = (MultiTypeHolder) DatabaseHelper3.holder;
                if (progressObject != null) {
                    progressObject.dismissDialog();
                }
                // Only when the base was removed, the first dictionary's id is put as the pending
                // button's tag before clicking it (the tag is null when the list is null or empty),
                // and b2 closes the settings, so the main screen opens the new dictionary. After
                // an import into the kept base the screen stays, with the import's message.
                if (DatabaseHelper3.isAvailable()) {
                    Long dictId = null;
                    ArrayList<DictionaryEntry> dictList = DatabaseHelper4.getDictionaryDao().
                            getAllForUser();
                    if (dictList != null && dictList.size() > 0) {
                        dictId = dictList.get(0).id;
                    }
                    // pendingButton is cast to Button, so it must be one whenever it is set.
                    if (DatabaseHelper3.pendingButton != null) {
                        ((Button) DatabaseHelper3.pendingButton).setTag(dictId);
                        ((Button) DatabaseHelper3.pendingButton).performClick();
                    }
                    if (b2 != null)
                        b2.performClick();
                }
        }
    }

    /**
     * This constructor fixes action 6, which matches no numbered case and so runs the default
     * branch.
     */
    public DispatchClickListener(app.importer.ImportPanel DatabaseHelper2, Timer timer, DatabaseHelper o, AppComponent spec, Button b) {
        action = 6;
        target = DatabaseHelper2;
        data = timer;
        extra = o;
        extra2 = b;
    }
}
