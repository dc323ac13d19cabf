/*
 * Routes clicks from many screens through one listener. The kind picks a branch and decides how
 * target, payloadA and payloadB are cast, so each construction must pair a kind with objects of
 * the types its branch expects, or the click throws ClassCastException. Branches build tag chips
 * bound through ButtonBinder, drop image ids, toggle item and reminder-day selections, start
 * registration or password tasks, choose a sync action, open ATags with a dictionary id and tags,
 * and paste clipboard text. The extra constructors fix the slot layout for the password screens
 * and for kinds 12 and 13.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.accountui.RegisterClickListener;
import accountui.RetypePassClickListener;
import app.cache.DatabaseHelper;
import app.dictionary.DictionaryServerTask2;
import app.importer.ActionClickListener;
import app.importer.ChapterPanel;
import app.model2.DictionaryEntry;
import app.progress.AppComponent;
import app.progress.ButtonBinder;
import app.reminder.ReminderPanel;
import app.reminder.ReminderViews;
import app.loginview.ClickDispatcher;
import app.sync2.SyncManager;
import app.widget.TagChipView;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.lite.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ARegister;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserRetypePass;
import com.torrefen.tag.ATags;
import thumbnails.ThumbnailCard;
import model.list.TagSharedSyn;
import model.list.WordShortSyn;
import util.ListUtils;
import app.messages.ActionMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MultiClickListener implements View.OnClickListener {
   
   /**
    * Kinds 0 to 14 each have their own branch; any other value falls to the default branch, which
    * adds a tag on AWordPackageUsers.
    */
   public final int kind;
   /**
    * Usually the activity, panel or manager being acted on; for kind 13 it is the AppComponent.
    */
   public final Object target;
   /**
    * Its type depends on the kind, for example a Long id for kind 1, a tag String for kind 4, a
    * String[] for kind 7 and a boolean[] for kind 9.
    */
   public final Object payloadA;
   /**
    * Also kind-specific, for example a TagChipView, a one-element ThumbnailCard array, a list, a
    * String[] whose slot 0 is read as the login, or the Activity that launches ATags.
    */
   public final Object payloadB;

   public MultiClickListener(int kind, Object target, Object payloadA, Object payloadB) {
          this.kind = kind;
          this.target = target;
          this.payloadA = payloadA;
          this.payloadB = payloadB;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                // Each click makes a fresh Button whose own clicks return to this listener through
                // ClickDispatcher mode 6, and binds that button to the chip in payloadB.
                WordButtonAdder wordButtonAdder = (WordButtonAdder) this.target;
                Button button = new Button(wordButtonAdder.trainSelect);
                button.setOnClickListener(new ClickDispatcher(this, 6));
                ATrainSelect select = wordButtonAdder.trainSelect;
                ButtonBinder b = select.settings;
                // The ButtonBinder is created on first use and kept on the activity, so later
                // clicks reuse the same instance.
                select.settings = b == null ? new ButtonBinder() : b;
                ButtonBinder.bind((TagChipView) this.payloadB, button);
                break;
            }
            case 1: {
                // The id is boxed, so remove on a list-typed collection matches by value rather
                // than treating the id as an index.
                Long id = (Long) this.payloadA;
                AWordAdd word = (AWordAdd) this.target;
                // Each of the four collections may be null and is then skipped; the id is dropped
                // from every one that exists.
                if (word.pendingIds != null) {
                    word.pendingIds.remove(id);
                }
                if (word.translationImages != null) {
                    word.translationImages.remove(id);
                }
                if (word.additionImages != null) {
                    word.additionImages.remove(id);
                }
                if (word.selectedIds != null) {
                    word.selectedIds.remove(id);
                }
                ((ThumbnailCard[]) this.payloadB)[0].setVisibility(View.GONE);
                // The card is hidden at once, and the follow-up DelayedTask mode 11 runs 250 ms
                // later on this thread's Handler.
                new Handler().postDelayed(new DelayedTask(this, 11), 250L);
                break;
            }
            case 2: {
                AWordEdit editor = (AWordEdit) this.target;
                Button editChip = new Button(editor);
                editChip.setOnClickListener(new ClickDispatcher(this, 11));
                HashSet idSet = AWordEdit.ID_SET;
                ButtonBinder b = editor.getThemeHelper();
                ThumbnailCard card = ((ThumbnailCard[]) this.payloadB)[0];
                // getClass() only makes a null theme helper fail fast with NullPointerException
                // before bind is reached.
                b.getClass();
                ButtonBinder.bind(card, editChip);
                break;
            }
            case 3: {
                // Suggestions appear only when the clicked view carries the same tag as the button
                // in payloadA. That button's tag must not be null, because equals is called on it.
                if (((Button) this.payloadA).getTag().equals(v.getTag())) {
                    AWordEdit.showTranslationSuggestions((AWordEdit) this.target, (ArrayList) this.payloadB);
                }
                break;
            }
            case 4: {
                AWordPackage wordPackage = (AWordPackage) this.target;
                String tag = (String) this.payloadA;
                int zero = AWordPackage.ZERO;
                // The tag is added to the package first; the new chip then sends its clicks back
                // through ClickDispatcher mode 15.
                wordPackage.addTag(tag, false);
                Button chip = new Button(wordPackage);
                chip.setOnClickListener(new ClickDispatcher(this, 15));
                ButtonBinder b = wordPackage.buttonBinder;
                wordPackage.buttonBinder = b == null ? new ButtonBinder() : b;
                ButtonBinder.bind((TagChipView) this.payloadB, chip);
                break;
            }
            case 5: {
                WordItemView item = (WordItemView) this.payloadA;
                AWordPackage package_ = (AWordPackage) this.target;
                // Clicks are ignored once the package screen is marked destroyed.
                if (!package_.destroyed) {
                    item.selected = !item.selected;
                    item.wordPackage.getHelper().themeSettings();
                    // The checkbox drawable follows the new state: ic_menu_checkbox_1 when
                    // selected and ic_menu_checkbox when not.
                    item.iconContainer.setBackgroundResource(AppSettings.getThemedDrawableId(item.selected ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
                    // Example: with three items where one other item is still selected, clearing
                    // this one returns inside the loop, so animateMenu is never called.
                    if (!item.selected) {
                        ArrayList nbList = (ArrayList) this.payloadB;
                        int n = nbList.size();
                        // The menu stays open while any other item is still selected
                        for (int i = 0; i < n; ++i) {
                            if (((WordItemView) nbList.get(i)).selected) {
                                return;
                            }
                        }
                        AWordPackage.animateMenu(package_, false);
                    } else {
                        // Selecting an item always calls animateMenu with true, whatever the other
                        // items' states are.
                        AWordPackage.animateMenu(package_, true);
                    }
                }
                break;
            }
            case 6: {
                Object[] alertDialogHolder;
                ARegister register = (ARegister) this.target;
                // Slot 0 of payloadB holds the login and payloadA the password; a null login goes
                // to onEmptyInput without starting any task.
                String login = ((String[]) this.payloadB)[0];
                if (login == null) {
                    int level = ARegister.defaultLevel;
                    ((ARegister) this.target).onEmptyInput();
                } else {
                    // The six-slot holder is shared by the OK listener and the task, so both reach
                    // the same dialog objects.
                    alertDialogHolder = new Object[]{null, null, null, null, null, null};
                    String password = (String) this.payloadA;
                    ActionClickListener3 okButtonListener = new ActionClickListener3(7, this, alertDialogHolder);
                    int level = ARegister.defaultLevel;
                    AppComponent appComponent = register.getComponent();
                    DatabaseHelper databaseHelper = register.getDatabase();
                    RegisterClickListener failureHandler = new RegisterClickListener(register, 1);
                    RegisterClickListener successHandler = new RegisterClickListener(register, 2);
                    // The task receives every collaborator through its fields before execute, and
                    // it is started with an empty argument array.
                    DictionaryServerTask2 task = new DictionaryServerTask2(0);
                    task.activity = register;
                    task.password = password;
                    task.login = login;
                    task.actionListener = okButtonListener;
                    task.successListener = successHandler;
                    task.failureListener = failureHandler;
                    task.component = appComponent;
                    task.database = databaseHelper;
                    task.holder = alertDialogHolder;
                    task.execute(new String[0]);
                }
                break;
            }
            case 7: {
                // A null slot 0 reports empty input; otherwise the click is forwarded to the
                // ClickHandler in payloadB with a null view.
                if (((String[]) this.payloadA)[0] == null) {
                    AUserChangePass.onEmptyInput((AUserChangePass) this.target);
                    break;
                }
                ((ClickHandler) this.payloadB).onClick(null);
                break;
            }
            case 8: {
                Object[] dialogs;
                AUserRetypePass userRetypePass = (AUserRetypePass) this.target;
                // Same flow as kind 6, but the task gets its collaborators through its constructor
                // and uses ActionClickListener3 mode 11 and RetypePassClickListener modes 0 and 1.
                String login = ((String[]) this.payloadB)[0];
                if (login == null) {
                    AUserRetypePass.onEmptyInput((AUserRetypePass) this.target);
                    break;
                }
                dialogs = new Object[]{null, null, null, null, null, null};
                String password = (String) this.payloadA;
                ActionClickListener3 actionListener = new ActionClickListener3(11, this, dialogs);
                int someLevel = AUserRetypePass.defaultLevel;
                AppComponent component = userRetypePass.getComponent();
                DatabaseHelper dbHelper = userRetypePass.getDatabase();
                RetypePassClickListener okHandler = new RetypePassClickListener(userRetypePass, 0);
                RetypePassClickListener cancelHandler = new RetypePassClickListener(userRetypePass, 1);
                DictionaryServerTask2 dictionaryServerTask2 = new DictionaryServerTask2(userRetypePass, password, login, dialogs, component, dbHelper, actionListener, okHandler, cancelHandler);
                dictionaryServerTask2.execute(new String[0]);
                break;
            }
            case 9: {
                SyncManager mgr = (SyncManager) this.target;
                // There are three outcomes. A set flag clears the running state; otherwise a
                // message that isNewState rejects goes to failureCallback, and one it accepts
                // starts a full sync.
                boolean running = ((boolean[]) this.payloadA)[0];
                if (running) {
                    SyncManager.clearRunning();
                } else if (!mgr.isNewState((ActionMessage) this.payloadB)) {
                    mgr.failureCallback.onClick(null);
                } else {
                    mgr.startFullSync();
                }
                break;
            }
            case 10: {
                long actualDictionaryId;
                Activity activity = (Activity) this.payloadB;
                ChapterPanel panel = (ChapterPanel) this.target;
                java.util.List dictionaries = (java.util.List) this.payloadA;
                // Example: with exactly one dictionary its id is used; with none or two or more,
                // panel.lastUpdate is used instead.
                if (dictionaries.size() == 1) {
                    actualDictionaryId = ((DictionaryEntry) dictionaries.get(0)).id;
                } else {
                    actualDictionaryId = panel.lastUpdate;
                }
                // An id below 1 opens nothing.
                if (actualDictionaryId >= 1L) {
                    Intent intent;
                    String[] tagsArray = null;
                    if (panel.tags != null) {
                        // Tags are passed only when the panel holds a collection of them; ATags
                        // always gets the extra id set to 1.
                        tagsArray = (String[]) panel.tags.toArray(new String[panel.tags.size()]);
                    }
                    intent = new Intent(activity, ATags.class);
                    intent.putExtra("dictionary_id", actualDictionaryId);
                    if (tagsArray != null) {
                        intent.putExtra("tags", tagsArray);
                    }
                    intent.putExtra("id", 1);
                    activity.startActivityForResult(intent, 0);
                }
                break;
            }
            case 11: {
                // Both editSettings() results are null-checked through getClass() before the
                // clipboard text is read and replaces the EditText's selection.
                AppComponent component = (AppComponent) ((AppSettings) this.target).component;
                AppSettings settings = component.editSettings();
                EditText editText = (EditText) this.payloadA;
                Context context = (Context) this.payloadB;
                AppSettings appSettings = settings;
                AppSettings settingsHelper = component.editSettings();
                AppSettings extra = settingsHelper;
                extra.getClass();
                String clipboardText = AppSettings.getClipboardText(context);
                appSettings.getClass();
                AppSettings.replaceSelectedText(editText, clipboardText);
                break;
            }
            case 12: {
                long chapterId;
                Activity activity = (Activity) this.payloadB;
                ReminderPanel panel = (ReminderPanel) this.target;
                DatabaseHelper db = (DatabaseHelper) this.payloadA;
                // The choice works as in kind 10: a single loaded entry supplies its id, otherwise
                // panel.lastSavedTime is used, and values below 1 open nothing.
                if (((ReminderPanel) this.target).loadWords(db).size() == 1) {
                    chapterId = ((DictionaryEntry) panel.loadWords(db).get(0)).id;
                } else {
                    chapterId = panel.lastSavedTime;
                }
                if (chapterId >= 1L) {
                    Intent tagsIntent;
                    String[] tagsArray = null;
                    if (panel.selectedWords != null) {
                        tagsArray = (String[]) panel.selectedWords.toArray(new String[panel.selectedWords.size()]);
                    }
                   
                    tagsIntent = new Intent(activity, ATags.class);
                    tagsIntent.putExtra("dictionary_id", chapterId);
                    if (tagsArray != null) {
                        tagsIntent.putExtra("tags", tagsArray);
                    }
                    // The DatabaseHelper is closed just before ATags starts, so it must not be
                    // reused after a click that opens that screen.
                    db.close();
                    tagsIntent.putExtra("id", 1);
                    activity.startActivityForResult(tagsIntent, 0);
                }
                break;
            }
            case 13: {
                LinearLayout container = (LinearLayout) this.payloadA;
                // Example: a selected day gets the ic_menu_checkbox background and tag 0; an
                // unselected day gets ic_menu_checkbox_1 and tag 1.
                boolean selected = ReminderViews.isDaySelected(container);
                boolean newState = !selected;
                LinearLayout clickedView = (LinearLayout) this.payloadB;
                AppComponent component = (AppComponent) this.target;
                component.themeSettings();
                clickedView.setBackgroundResource(AppSettings.getThemedDrawableId(selected ? R.drawable.ic_menu_checkbox : R.drawable.ic_menu_checkbox_1));
                container.setTag(newState ? Integer.valueOf(1) : Integer.valueOf(0));
                break;
            }
            case 14: {
                AWordPackageUsers packageUsers = (AWordPackageUsers) this.target;
                // The click is ignored while wordSetLoadCounter is 1 or more.
                if (packageUsers.wordSetLoadCounter < 1) {
                    TagSharedSyn tagShared = (TagSharedSyn) this.payloadA;
                    ArrayList pathList = (ArrayList) this.payloadB;
                    // The folder name is taken from the WordShortSyn that ListUtils.getFromEnd
                    // returns for offset 1 in the path list.
                    String folderName = ((WordShortSyn) ListUtils.getFromEnd(pathList, 1)).name;
                    packageUsers.downloadAllWords(tagShared, pathList, folderName);
                }
                break;
            }
            default: {
                // Same steps as kind 4, but on AWordPackageUsers: the new chip routes its clicks
                // through ActionClickListener mode 10, and the binder is kept in extraHelper.
                AWordPackageUsers wordPackage = (AWordPackageUsers) this.target;
                String tag = (String) this.payloadA;
                int zero = AWordPackageUsers.zeroValue;
                wordPackage.addTag(tag, false);
                Button chip = new Button(wordPackage);
                chip.setOnClickListener(new ActionClickListener(this, 10));
                ButtonBinder b = wordPackage.extraHelper;
                wordPackage.extraHelper = b == null ? new ButtonBinder() : b;
                ButtonBinder.bind((TagChipView) this.payloadB, chip);
            }
        }
    }

    /**
     * Puts the values array in payloadB and the text in payloadA, the layout that kinds 6 and 8
     * read as login in slot 0 and password.
     */
    public MultiClickListener(Activity activity, String[] values, String text, int kind) {
        this.kind = kind;
        this.target = activity;
        this.payloadB = values;
        this.payloadA = text;
    }

    /**
     * Fixed to kind 12, with the DatabaseHelper in payloadA and the launching Activity in
     * payloadB.
     */
    public MultiClickListener(ReminderPanel panel, DatabaseHelper db, AppComponent component, Activity activity) {
        this.kind = 12;
        this.target = panel;
        this.payloadA = db;
        this.payloadB = activity;
    }

    /**
     * Fixed to kind 13: the container and the clicked view go into the payloads, and the component
     * becomes the target.
     */
    public MultiClickListener(ReminderViews views, LinearLayout container, LinearLayout clickedView, AppComponent component) {
        this.kind = 13;
        this.payloadA = container;
        this.payloadB = clickedView;
        this.target = component;
    }
}
