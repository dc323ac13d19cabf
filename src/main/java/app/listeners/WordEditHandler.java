/*
 * Handler for AWordEdit, where the action picks the work done on each message. Action 0 shows tag
 * suggestions, action 1 starts a lookup for the typed name, and any other action shows or hides
 * the translation loading indicator. The lookup builds three buttons whose listeners share lists
 * and a one-flag array with an UpdateTask run on the thread-pool executor. The indicator branch
 * reads the static flags TranslateTask.translating and UpdateTask.running, and uses the view's tag
 * so repeated messages do not restart its show or hide animation.
 */
package app.listeners;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import com.torrefen.AWordEdit;

import app.model2.UserWord;
import app.cytadex.UpdateTask;
import app.accountui.TranslateTask;

import java.util.ArrayList;
import java.util.HashSet;

public final class WordEditHandler extends Handler {
  public final int action;

  public final AWordEdit wordEdit;

  public WordEditHandler(AWordEdit wordEdit, int action) {
    this.action = action;
    this.wordEdit = wordEdit;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (this.action) {
      case 0: {
        HashSet languages = AWordEdit.CYRILLIC_LANGUAGES;
        this.wordEdit.showTagSuggestions();
        return;
      }
      case 1: {
        HashSet languages = AWordEdit.CYRILLIC_LANGUAGES;
        AWordEdit wordEdit1 = this.wordEdit;
        String str = wordEdit1.getNameText();
        // An empty or null name cancels the running tasks and stops, so clearing the field starts
        // no lookup.
        if (str == null || str.length() == 0) {
          wordEdit1.cancelTasks();
          return;
        }
        // A name equal to the last query, ignoring case, is skipped. For example, "Cat" arriving
        // after "cat" starts nothing new.
        if (wordEdit1.lastQuery != null && wordEdit1.lastQuery.equalsIgnoreCase(str))
          return;
        // The query is remembered, then earlier tasks are cancelled before the existence check and
        // the new lookup start.
        wordEdit1.lastQuery = str;
        wordEdit1.cancelTasks();
        wordEdit1.checkWordExists(str);
        ArrayList<String> arrayList = new ArrayList();
        // The same list, flag array and byte list are passed to the listeners and to UpdateTask,
        // so values one of them stores are visible to the others.
        boolean[] arrayOfBoolean = { false };
        Button wordSearchButton = new Button(wordEdit1);
        // Each button is tagged with the name field's text as it is at this moment.
        wordSearchButton.setTag(wordEdit1.nameEdit.getText().toString());
        wordSearchButton.setOnClickListener(new MultiClickListener(3, wordEdit1, wordSearchButton, arrayList));
        UserWord userWord = new UserWord();
        ArrayList<byte[]> arrayList1 = new ArrayList();
        wordEdit1.speakButton = new Button(wordEdit1);
        wordEdit1.speakButton.setTag(wordEdit1.nameEdit.getText().toString());
        wordEdit1.speakButton.setOnClickListener(new MultiActionClickListener(wordEdit1, arrayOfBoolean, str, wordSearchButton, 1));
        wordEdit1.googleSearchButton = new Button(wordEdit1);
        wordEdit1.googleSearchButton.setTag(wordEdit1.nameEdit.getText().toString());
        wordEdit1.googleSearchButton.setOnClickListener(new ActionClickListener(wordEdit1, arrayList, userWord, arrayOfBoolean, arrayList1));
        wordEdit1.speakTask = new UpdateTask(wordEdit1, Long.valueOf(wordEdit1.currentDictionary.id), str, userWord, arrayList1, arrayList, AppConstants.sourceFlag, wordEdit1.getTranslationApi(), wordEdit1.getAppHelper(), wordEdit1.googleSearchButton, wordSearchButton, wordEdit1.speakButton);
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
        // queueing on the serial executor.
        wordEdit1.speakTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
        return;
      }
      default:
        break;
    } 
    // Only actions other than 0 and 1 reach this point, and the indicator is updated only while
    // saveTimer is set.
    if (this.wordEdit.saveTimer != null) {
      // While either translation flag is set the indicator is shown with WordWidthAnimation action
      // 0 over 300 ms; otherwise it is hidden with action 1.
      if (TranslateTask.translating || UpdateTask.running) {
        Integer shownTag = 1;
        View view = this.wordEdit.translationLoadingLayout;
        // Tag 1 marks a show already started, so later messages during the same translation do not
        // restart the animation.
        if (view != null && view.getVisibility() != View.VISIBLE && (this.wordEdit.translationLoadingLayout.getTag() == null || !this.wordEdit.translationLoadingLayout.getTag().equals(shownTag))) {
          this.wordEdit.translationLoadingLayout.setTag(shownTag);
          // Alpha is set to 0 before VISIBLE, so the view starts transparent when the width
          // animation begins.
          this.wordEdit.translationLoadingLayout.setAlpha(0.0F);
          this.wordEdit.translationLoadingLayout.setVisibility(View.VISIBLE);
          ViewGroup.LayoutParams layoutParams = this.wordEdit.translationLoadingLayout.getLayoutParams();
          Animation animation = new WordWidthAnimation(this.wordEdit, layoutParams, AppConstants.WORD_WIDTH, 0);
          animation.setDuration(300L);
          this.wordEdit.translationLoadingLayout.startAnimation(animation);
        } 
      } else {
        Integer hiddenTag = 0;
        View view = this.wordEdit.translationLoadingLayout;
        // The hide runs only when the view is visible and its tag is non-null and not 0, as after
        // a show has set tag 1. Setting tag 0 keeps later messages from starting it again.
        if (view != null && view.getVisibility() == View.VISIBLE && this.wordEdit.translationLoadingLayout.getTag() != null && !this.wordEdit.translationLoadingLayout.getTag().equals(hiddenTag)) {
          this.wordEdit.translationLoadingLayout.setTag(hiddenTag);
          ViewGroup.LayoutParams layoutParams = this.wordEdit.translationLoadingLayout.getLayoutParams();
          Animation animation = new WordWidthAnimation(this.wordEdit, layoutParams, AppConstants.WORD_WIDTH, 1);
          animation.setDuration(300L);
          this.wordEdit.translationLoadingLayout.startAnimation(animation);
        } 
      } 
    } 
  }
}
