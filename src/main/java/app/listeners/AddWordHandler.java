/*
 * Handler whose mode picks one of two jobs on the add-word screen. Mode 0 starts a word search. It
 * wires three off-screen buttons to listeners that share one-element flags and result lists, then
 * hands the buttons and lists to an UpdateTask on the thread pool. Any other mode slides the
 * refreshAdditionalTranslations view in while a TranslateTask or UpdateTask is running and out
 * once neither is. The view's tag (1 shown, 0 hidden) keeps each animation from starting twice.
 */
package app.listeners;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import app.accountui.TranslateTask;
import app.model2.UserWord;
import app.cytadex.UpdateTask;

import com.torrefen.AWordAdd;

import java.util.ArrayList;

public final class AddWordHandler extends Handler {
    /**
     * 0 runs the search path; every other value runs the refresh-view path.
     */
    public final int mode;
    public final AWordAdd add;

    public AddWordHandler(AWordAdd add, int mode) {
        this.mode = mode;
        this.add = add;
    }

    @Override
    public final void handleMessage(Message msg) {
        String text;
        switch(mode) {
            case 0:
                int i = AWordAdd.DEFAULT_FLAG;
                AWordAdd wordAdd = this.add;
                text = wordAdd.getInputWord();
                // An empty or null input only cancels the pending tasks, so no stale search keeps
                // running.
                if(text != null && text.length() != 0) {
                    String str = wordAdd.selectedWord;
                    // Case-insensitive match: with selectedWord "Cat" and input "cat" the method
                    // returns before any task is cancelled or started.
                    if(str != null && str.equalsIgnoreCase(text)) {
                        return;
                    }
                    wordAdd.selectedWord = text;
                    // Pending tasks are cancelled before the new searchTask is created, so only
                    // the search for the latest text is left running.
                    wordAdd.cancelPendingTasks();
                    // One-element array so both listeners built below read and write the same
                    // flag.
                    boolean[] found = {false};
                    wordAdd.prepareWord(text);
                    // arrayList4 goes to the button's listener, to ActionClickListener5 and to the
                    // UpdateTask, so all three work on the same list. The same holds for word and
                    // arrayList5 below.
                    ArrayList arrayList4 = new ArrayList();
                    Button button = new Button(wordAdd);
                    // Each button is tagged with the current submitTag text.
                    button.setTag(wordAdd.submitTag.getText().toString());
                    button.setOnClickListener(new DispatchClickListener2(3, wordAdd, button, arrayList4));
                    UserWord word = new UserWord();
                    ArrayList arrayList5 = new ArrayList();
                    wordAdd.tagSelectButton = new Button(wordAdd);
                    wordAdd.tagSelectButton.setTag(wordAdd.submitTag.getText().toString());
                    wordAdd.tagSelectButton.setOnClickListener(new DispatchClickListener(1, wordAdd, found, text, button));
                    wordAdd.tagClearButton = new Button(wordAdd);
                    wordAdd.tagClearButton.setTag(wordAdd.submitTag.getText().toString());
                    wordAdd.tagClearButton.setOnClickListener(new ActionClickListener5(1, wordAdd, arrayList4, word, found, arrayList5));
                    wordAdd.searchTask = new UpdateTask(wordAdd, wordAdd.getPackId(), text, word, arrayList5, arrayList4, Constants.extendedSearch, wordAdd.getExtraWords(), wordAdd.getHelper(), wordAdd.tagClearButton, button, wordAdd.tagSelectButton);
                    wordAdd.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    return;
                }
                wordAdd.cancelPendingTasks();
                return;
            default:
                AWordAdd wordAdd2 = this.add;
                // Without a refreshTimer nothing is shown or hidden.
                if(wordAdd2.refreshTimer == null) {
                    return;
                }
                // Show the refresh view while a lookup is running, hide it otherwise
                if(TranslateTask.translating || UpdateTask.running) {
                    View view = wordAdd2.refreshAdditionalTranslations;
                    // The view is shown only if it is not yet visible and its tag is not 1. Tag 1
                    // means a show animation was already started.
                    if(view != null && view.getVisibility() != View.VISIBLE && (wordAdd2.refreshAdditionalTranslations.getTag() == null || !wordAdd2.refreshAdditionalTranslations.getTag().equals(1))) {
                        wordAdd2.refreshAdditionalTranslations.setTag(1);
                        // Alpha starts at 0 before the view becomes visible. The final animation
                        // argument is 0 when showing and 1 when hiding.
                        wordAdd2.refreshAdditionalTranslations.setAlpha(0);
                        wordAdd2.refreshAdditionalTranslations.setVisibility(View.VISIBLE);
                        Animation animation = new WordAddResizeAnimation(wordAdd2, wordAdd2.refreshAdditionalTranslations.getLayoutParams(), Constants.refreshViewHeight, 0);
                        animation.setDuration(300);
                        wordAdd2.refreshAdditionalTranslations.startAnimation(animation);
                        return;
                    }
                    return;
                }
                View view2 = wordAdd2.refreshAdditionalTranslations;
                if(view2 == null || view2.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Hides only when the tag is set and is not 0, so a view already being hidden is
                // not animated again.
                if (wordAdd2.refreshAdditionalTranslations.getTag() == null || wordAdd2.refreshAdditionalTranslations.getTag().equals(0)) {
                    return;
                }
                wordAdd2.refreshAdditionalTranslations.setTag(0);
                Animation animation2 = new WordAddResizeAnimation(wordAdd2, wordAdd2.refreshAdditionalTranslations.getLayoutParams(), Constants.refreshViewHeight, 1);
                animation2.setDuration(300);
                wordAdd2.refreshAdditionalTranslations.startAnimation(animation2);
        }
    }
}
