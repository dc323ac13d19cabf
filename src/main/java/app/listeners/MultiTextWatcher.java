/*
 * Text watcher shared by several screens; mode selects the screen and how owner is cast. Modes 0
 * to 3 and the default react in onTextChanged: they refresh a language list, rebuild a results
 * adapter, debounce a search, remove a typed line break or toggle a view. Modes 3, 4 and 5 react
 * in afterTextChanged: they schedule a lookup or update a password strength display. Mode 3 uses
 * both callbacks, which run in that order for each edit, and coordinates them through the screen's
 * stopped flag.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import app.dispatch.MessageHandler;

import com.google.android.material.search.SearchView;
import com.torrefen.AFirstSelectLang;
import com.torrefen.ALanguageAdd;
import com.torrefen.AMain;
import com.torrefen.AWordAdd;
import com.torrefen.synch.ARegister;
import com.torrefen.synch.AUserChangePass;

import java.util.Timer;

public final class MultiTextWatcher implements TextWatcher {
    public final KeyEvent.Callback owner;

    /**
     * Must match the owner's type, since each branch casts owner without checking.
     */
    public final int mode;

    public MultiTextWatcher(KeyEvent.Callback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:

                AFirstSelectLang view = (AFirstSelectLang) owner;
                int id = AFirstSelectLang.DEFAULT_MODE;

                view.updateLanguageList();
                break;
            case 1:
                ALanguageAdd activity = (ALanguageAdd) owner;
                int i0 = ALanguageAdd.DEFAULT_MODE;

                // Every keystroke builds a new adapter and a new item listener bound to it.
                MultiModeAdapter adapter = new MultiModeAdapter(activity, activity);
                activity.resultGrid.setAdapter(adapter);
                activity.resultGrid.setOnItemClickListener(new ItemClickListener(0, activity, adapter));
                break;
            case 2:
                AMain dashboard = (AMain) owner;

                // The delayed search is scheduled only while searchOnInputChange is true.
                if (dashboard.searchOnInputChange) {
                    // Empty or null text waits 1 ms and other text waits 100 ms, so clearing the
                    // field refreshes at once while typing is debounced.
                    int delay = dashboard.searchInput.getText() == null ||
                            dashboard.searchInput.getText().toString().isEmpty() ? 1 : 100;
                    dashboard.pendingAction = new MessageHandler(new UpdateTask(dashboard, 0));
                    // Cancelling the previous timer drops its pending task, so only the last
                    // keystroke within the delay starts a search.
                    if (dashboard.searchTimer != null)
                        dashboard.searchTimer.cancel();
                    dashboard.searchTimer = new Timer();
                    dashboard.searchTimer.schedule(
                            new DelayedTask(dashboard, 0), delay);
                }
                break;
            case 3:
                AWordAdd wordView = (AWordAdd) owner;
                // A typed line break in the word field is removed and starts the lookup
                if (s.length() < 1 ||
                        start >= s.length() ||
                        start < 0 ||
                        !s.subSequence(start, start + 1).toString()
                                .equalsIgnoreCase("\n")) {
                } else {
                    wordView.stopped = false;
                    // The text is rebuilt from the parts before and after the break. For ca, a
                    // break, then t, with start 2, the parts are ca and t; for a break at the very
                    // end, the tail is empty.
                    String beforeCursor = start > 0 && start <= s.length() ? s.subSequence(0, start).toString() : "";
                    StringBuilder sb = new StringBuilder(beforeCursor);
                    String afterCursor = start < s.length() - 1 ? s.subSequence(start + 1, s.length()).toString() : "";
                    String newText = sb.append(afterCursor).toString();
                    wordView.setWordText(newText);
                    // A short 25 ms lookup replaces the long delay used for normal typing.
                    AWordAdd.startLookupWithDelay(wordView, 25);
                    wordView.refreshErrorText();
                    if (wordView.submitTag.getText() != null) {
                        int selectionEnd = wordView.submitTag.getText().length();
                        wordView.submitTag.setSelection(selectionEnd);
                    }
                    // Leaving stopped false makes the afterTextChanged call for this same edit
                    // skip its 1500 ms lookup and just set the flag back to true.
                    wordView.stopped = false;
                }
                break;
            case 4:
                break;
            case 5:
                break;
            default:
                SearchView searchView = (SearchView) owner;
                searchView.m.setVisibility(s.length() <= 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                AWordAdd wordView = (AWordAdd) owner;
                // For ordinary edits, stopped is still true from the previous call, so a lookup is
                // scheduled 1500 ms out. The tag row is then hidden and its input reset on every
                // edit.
                if (wordView.stopped)
                    AWordAdd.startLookupWithDelay(wordView, 1500);
                wordView.stopped = true;
                wordView.setTagLayoutVisible(false);
                wordView.resetTagInput();
                break;
            case 4:
                ARegister registerActivity = (ARegister) owner;
                // A null text is passed on as null rather than as an empty string.
                String word = registerActivity.passInput.getText() == null ? null : registerActivity.passInput.getText().toString();
                registerActivity.showPasswordStrength(word);
                break;
            case 5:
                AUserChangePass changeActivity = (AUserChangePass) owner;
                String wordText = changeActivity.newPassword.getText() == null ? null : changeActivity.newPassword.getText().toString();
                changeActivity.showPasswordStrength(wordText);
                break;
            default:
                break;
        }
    }
}
