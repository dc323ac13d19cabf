/*
 * Click listener whose action picks one command on the word edit screen. Action 0 opens the
 * painter screen. Action 1 shows dialog 2022 and gives it a button wired to action 2. Actions 2
 * and 3 call the screen's image search and share. Action 4 reloads the word and refreshes its
 * statistics page. Any other value clicks closeLayout.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.torrefen.APainter;
import com.torrefen.AWordEdit;

public final class EditClickListener2 implements View.OnClickListener {
    public final int action;
    public final AWordEdit edit;

    public EditClickListener2(AWordEdit edit, int action) {
        this.action = action;
        this.edit = edit;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AWordEdit edit = this.edit;
        switch(action) {
            case 0:
                // searchBlocked stops a second painter launch while the flag is set. Its two
                // static byte fields are cleared so the painter opens without a saved image or
                // background.
                if(!edit.searchBlocked) {
                    APainter.savedImageBytes = null;
                    APainter.backgroundBytes = null;
                    edit.searchBlocked = true;
                    Intent intent2 = new Intent(edit, APainter.class);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Request code 0 identifies the painter result when it returns.
                    edit.startActivityForResult(intent2, 0);
                    return;
                }
                return;
            case 1:
                Button b = new Button(edit);
                // The button runs action 2, the web image search, once storage access is granted.
                b.setOnClickListener(new EditClickListener2(edit, 2));
                edit.getAppHelper().getDialogHelper().showDialog(edit, 2022, b);
                return;
            case 2:
                edit.searchImageOnGoogle();
                return;
            case 3:
                edit.shareWord();
                return;
            case 4:
                // The statistics of the word were reset (ActionClickListener 1): the word is read
                // again and its statistics page shows the new state.
                edit.wordEntry = edit.getTranslationApi().getWordDao().getWord(edit.wordEntry.id);
                // A null result from getWord, or a stats panel that is not ready, skips the
                // rebind. wordEntry still holds the null.
                if (edit.wordEntry != null && edit.getStatsPanel().isReady()) {
                    edit.getStatsPanel().bindWordProgress(edit, edit.wordEntry, edit.isLearned(), edit.getTranslationApi(), edit.getAppHelper(), true);
                }
                return;
            default:
                edit.closeLayout.performClick();
        }
    }
}
