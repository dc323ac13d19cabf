package app.listeners;

import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.common.support.CompatUtils;
import app.importer2.DatabaseImporter;
import app.model2.BaseEntity;
import app.progress.AppComponent;
import app.session.SessionHolder;
import app.task.DispatchRunnable;
import com.torrefen.APainter;
import com.torrefen.AWordAdd;
import com.torrefen.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Timer task that either fills in the word on AWordAdd (kind 0)
 * or shares a backup file of the application (any other kind).
 */
public final class WordAddOrShareTask extends TimerTask {

    // The kind of the task
    public final int kind;

    // AWordAdd in kind 0, SessionHolder otherwise
    public final Object target;
    // String[] of words in kind 0, ArrayList of words otherwise
    public final Object wordList;
    // Boolean[] in kind 0, the sharing Activity otherwise
    public final Object extraArray;

    // In kind 0 loads the last search record, otherwise passed to the backup builder
    public final boolean flag;

    // Uri of an image in kind 0, AppComponent otherwise
    public final Object data;
    // Text for the lookup or for the backup
    public final String text;

    /**
     * Constructor for kind 0 (AWordAdd).
     *
     * @param target AWordAdd instance.
     * @param text text for the lookup.
     * @param wordList array of words.
     * @param extraArray Boolean array, element 0 selects the short lookup delay.
     * @param image Uri of an image to open in APainter, or null.
     * @param flag true to load the last search record.
     */
    public WordAddOrShareTask(AWordAdd target, final String text, final String[] wordList, final Boolean[] extraArray, final Uri image, boolean flag) {
        this.kind = 0;
        this.target = target;
        this.text = text;
        this.wordList = wordList;
        this.extraArray = extraArray;
        this.data = image;
        this.flag = flag;
    }

    /**
     * Constructor for kind 1 (sharing).
     *
     * @param target the sharing Activity.
     * @param data SessionHolder instance.
     * @param text text passed to the backup builder.
     * @param wordList list of words for the backup.
     * @param extraArray AppComponent instance.
     * @param flag not used.
     * @param kind flag passed to the backup builder.
     */
    public WordAddOrShareTask(Activity target, SessionHolder data, final String text, ArrayList wordList, AppComponent extraArray, DatabaseImporter flag, boolean kind) {
        // Fields are filled crosswise: the Activity goes to extraArray, the SessionHolder to
        // target, the AppComponent to data and the boolean kind to flag. run() reads them back
        // from these fields.
        this.kind = 1;
        this.target = data;
        this.wordList = wordList;
        this.extraArray = target;
        this.text = text;
        this.flag = kind;
        this.data = extraArray;
    }

    /**
     * The main execution method of the task. Its behavior changes based on the 'kind'.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AWordAdd add = ((AWordAdd)this.target);
                Uri image = (Uri) this.data;
                String[] wordList = (String[])this.wordList;

                // While the activity is not resumed nothing runs, including the image and
                // last-search steps.
                if (!add.resumed)
                    return;

                // The fields are filled only while the input is empty, so text already typed is
                // kept.
                if (add.submitTag != null && add.submitTag.getText() != null && add.submitTag.getText().length() == 0) {
                    // Passed text wins over wordList[0] and always uses the short 25 ms delay.
                    final String wordText = add.getAppData().getTextSettings().trimToNull(this.text);
                    if (wordText != null) {
                        add.setWordText(wordText);
                        AWordAdd.startLookupWithDelay(add, 25);
                    } else if (wordList[0] != null){
                        add.setWordText(wordList[0]);

                        final Boolean[] extraArray = (Boolean[])this.extraArray;
                        // A null extraArray[0] counts as false. False gives a 1500 ms delay with
                        // all text selected, so typing replaces it. True gives 25 ms with the
                        // cursor at the end.
                        boolean isEditingFromOriginalState = (extraArray[0] != null && extraArray[0]) ? true : false;
                        int delay = (!isEditingFromOriginalState) ? 1500 : 25;

                        AWordAdd.startLookupWithDelay(add, delay);

                        if (!isEditingFromOriginalState)
                            add.submitTag.selectAll();
                        else {
                            if (wordList[0] != null && add.submitTag.getText() != null)
                                add.submitTag.setSelection(add.submitTag.getText().length());
                        }
                    }

                    // The picker hides when no text came in and the dictionary item has a language.
                    int visible = (wordText == null && (add.dictionaryItem != null ? add.dictionaryItem.getLanguage(add.getAppData()) : null) != null) ? View.GONE : View.VISIBLE;
                    add.dictionaryLayout.setVisibility(visible);

                    // Fewer than two dictionaries hide the picker, whatever the rule above
                    // decided.
                    if (add.getDictionaries().size() < 2)
                        add.dictionaryLayout.setVisibility(View.GONE);

                    // new Handler() binds to the calling thread's Looper and throws on a thread
                    // without one.
                    Handler handler = new Handler();
                    handler.postDelayed(new DispatchRunnable(8, this, wordText, false), 100);
                }

                if (image != null) {
                    // Both static buffers are cleared before APainter starts. Afterwards the
                    // "Image" extra is removed from the launching intent.
                    APainter.savedImageBytes = null;
                    APainter.backgroundBytes = null;
                    Intent intent = new Intent(add, APainter.class);
                    intent.putExtra("date", image);
                    add.startActivityForResult(intent, 0);

                    Intent intent2 = add.getIntent();
                    if (intent2 != null)
                        intent2.removeExtra("Image");
                }

                // The last-search fields change only when a record is found.
                if (this.flag) {
                    BaseEntity word = CompatUtils.loadSettingsRecord(add.getDictionaryId(), add.dataHelper);
                    if (word != null) {
                        add.lastVoiceFile = add.getDataHelper().getVoiceDao().findVoiceFile(word.id);
                        add.lastSearchId = word.id;
                        add.lastSearchWord = add.getEnteredWord();
                        add.getDataHelper().getVoiceDao().clearCache();
                    }
                }

                // Runs on every resumed run, whether or not the input was empty.
                add.refreshViews();
                if (add.getEnteredWord() != null)
                    add.showWord(add.getEnteredWord());

                break;

            default: // Share a backup file
                Activity activity = (Activity) this.extraArray;
                try {
                    // Elements must be Strings. Any other element throws ArrayStoreException,
                    // which is caught below.
                    String[] stringArray = ((ArrayList<String>)this.wordList).toArray(new String[0]);
                    String filePath = DatabaseImporter.buildBackupPath(activity, text, flag, stringArray);
                    // A null path or a missing file ends quietly. The finally block still posts
                    // DelayedTask after 700 ms.
                    if (filePath == null) {
                        return;
                    }
                    File file = new File(filePath);
                    if (!file.exists()) {
                        return;
                    }

                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));

                    ((AppComponent) this.data).getAppInfo();
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name));
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    String string = "\n" + activity.getString(R.string.promote_text) + "\n\nhttps://play.google.com/store/apps/details?id=com.torrefen.lite" + "\n\n";
                    new AppConstants();
                    intent.putExtra("android.intent.extra.TEXT", string);
                    activity.startActivity(Intent.createChooser(intent, "send"));

                } catch (Exception e) {
                    // Every failure is only printed; nothing is reported to the user.
                    e.printStackTrace();
                } finally {
                    // Runs on every exit of the share operation
                    new Handler().postDelayed(new DelayedTask(this, 25), 700);
                }
                break;
        }
    }
}
