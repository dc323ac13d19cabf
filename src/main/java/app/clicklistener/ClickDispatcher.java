/*
 * Routes a single view click to one of many handlers, chosen by an integer action code fixed at
 * construction, with a target object and a payload object whose types depend on that code. The
 * handlers cover word-list navigation, statistics reset, card dialogs, text pasting, checkbox
 * toggles, sign-in steps, subscription purchase, user-record updates, reminder-time editing,
 * import help and likes. onClick casts target and payload to the types its branch expects, so the
 * creator of a dispatcher must pair each code with matching objects or the cast fails at click
 * time. No state is kept between clicks beyond the three final fields.
 */
package app.clicklistener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DelayedActionTask;
import app.listeners.DispatchClickListener2;
import app.listeners.FlashcardView;
import app.listeners.MultiModeAdapter;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.cache.ExerciseDao;

import app.core2.AppHelper;
import app.dialog.CardListDialog;
import app.dialog.DialogHelper;
import app.importer.PropertyClickListener;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.NotificationTime;
import app.model2.UserWord;
import app.model2.WordData;
import app.progress.AppComponent;
import app.progress.SubscriptionInfo;
import app.reminder.PerformClickListener;
import app.reminder.ReminderViews;
import app.reminder.StringSpinnerAdapter;
import app.reminder.TimeSpinnerListener;
import app.util.MultiTypeHolder;
import app.util3.TaggedWrapper;
import app.widget.SpinnerItemAdapter;
import app.widget.TagChipView;
import app.widget.WordRowView;
import app.widget.WordRowView2;

import billing.purchase.BillingManager;
import billing.purchase.ProductDetailsCallback;

import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.AStatistics;
import com.torrefen.ATrain1;
import com.torrefen.ATrain4;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrain8;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.synch.AUserInfo;
import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.divs.DivActionBinder;
import com.yandex.div.json.expressions.Expression;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import dialog.ButtonHolder2;
import styling.ViewStyler;
import app.notification.ImportClickListener;
import requests.BillingRequest;
import app.tasks.ErrorTaskHolder;
import model.list.TagSharedSyn;
import app.action.Action;

/**
 * Click listener that keeps an action code with a target and a payload object
 * and runs the handler selected by the action code.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; codes 1 to 28 have their own cases, and any other value,
     * including 0 or a negative number, falls through to the like handler in the default branch.
     */
    public final int action;
    /**
     * Object the handler acts on, such as an activity, adapter, dialog or view holder; its runtime
     * type must match what the branch for action casts it to.
     */
    public final Object target;
    /**
     * Extra data for the handler, such as a word, an id array or a flag array; it is cast per
     * branch, and several branches dereference it without a null check.
     */
    public final Object payload;

    /**
     * Stores the three values unchanged; no check ties the target and payload types to the action
     * code here, so a mismatch only shows up as a ClassCastException when the view is clicked.
     */
    public ClickDispatcher(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Switches on action and casts target and payload inside each case; v is used only by the
     * branches for codes 20 and 27, which read the clicked view itself.
     */
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 1: {
                // The adapter's holder field is cast to the navigation drawer fragment, which then
                // opens the row passed as payload.
                MultiModeAdapter adp = (MultiModeAdapter) target;
                WordRowView row = (WordRowView) payload;
                ANavigationDrawerFragment sf = (ANavigationDrawerFragment) adp.holder;
                sf.openNavigationItem(row);
                break;
            }
            case 2: {
                AStatistics ast = (AStatistics) target;
                ArrayList<DictionaryEntry> dictList = (ArrayList<DictionaryEntry>) payload;
                int maxValue = AStatistics.DEFAULT_INDEX;
                // Update every word of the given dictionaries, then clear their exercises
                ArrayList<UserWord> uwList = new ArrayList<>();
                // All words are gathered first so that the list size is known and can serve as the
                // progress maximum in the next loop.
                for (DictionaryEntry dictionary : dictList) {
                    uwList.addAll(ast.getStatsPresenter().getUserWordDao().getByDictionary(dictionary.id));
                }
                // Progress counts from 1, so for three words the bar is set to 1, 2 and 3 before
                // each word is updated, ending equal to the maximum of 3.
                int i = 1;
                for (UserWord userWord : uwList) {
                    int result = i + 1;
                    int max = uwList.size();
                    MultiTypeHolder taskHolder = ast.helper;
                    // The progress holder is optional; when it is null the words are still
                    // updated, just without progress display.
                    if (taskHolder != null) {
                        if (taskHolder.getMax() != max) {
                            ast.helper.setMax(max);
                        }
                        ast.helper.setProgress(i);
                    }
                    ast.getStatsPresenter().getUserWordDao().updateUserWord(userWord, ast.getAppComponent());
                    i = result;
                }
                // After all words are updated, each dictionary's progress is set to 0 and its
                // exercise rows are deleted.
                for (DictionaryEntry dictionary2 : dictList) {
                    ast.getStatsPresenter().getDictionaryDao().updateProgress(dictionary2, 0);
                    ExerciseDao modeDao = ast.getStatsPresenter().getExerciseDao();
                    long dictionaryId = dictionary2.id;
                    // beginAccess and endAccess bracket the delete, and the finally block releases
                    // access even when the delete throws.
                    modeDao.beginAccess();
                    try {
                        // The condition removes rows for this dictionary and also rows with no
                        // dictionary id, both limited by the condition the exercise DAO builds for
                        // the current user.
                        DatabaseHelper.database.delete("Excersise", "(dictionary_id=" + dictionaryId + " OR dictionary_id IS NULL) AND " + modeDao.buildCondition(null, AppConstants.getCurrentUser()), null);
                    } finally {
                        modeDao.endAccess();
                    }
                }
                break;
            }
            case 3: {
                ATrain1 values = (ATrain1) target;
                WordData word = (WordData) payload;
                int defaultValue = ATrain1.DEFAULT_VALUE;
                values.getClass();
                // Shows the card dialog for just this one word, wrapped in an immutable
                // single-element list.
                new CardListDialog(values, true).showCards(values, List.of(word));
                break;
            }
            case 4: {
                ATrain4 t4 = (ATrain4) target;
                WordData wd = (WordData) payload;
                int defaultMode = ATrain4.DEFAULT_VALUE;
                t4.getClass();
                new CardListDialog(t4, false).showCards(t4, List.of(wd));
                break;
            }
            case 5: {
                FlashcardView view = (FlashcardView) target;
                WordData word2 = (WordData) payload;
                view.getClass();
                ATrain5_1 train5 = view.activity;
                // Shows the single-word card dialog on the owning training activity, then resets
                // the play button inside the card's options row.
                new CardListDialog(train5, true).showCards(train5, List.of(word2));
                LinearLayout playLayout = view.optionsRow;
                int defaultState = ATrain5_1.DEFAULT_VALUE;
                train5.resetPlayButton(playLayout);
                break;
            }
            case 6: {
                ATrain8 train8 = (ATrain8) target;
                WordData word3 = (WordData) payload;
                int defaultPosition = ATrain8.DEFAULT_POSITION_ZERO;
                train8.getClass();
                new CardListDialog(train8, false).showCards(train8, List.of(word3));
                break;
            }
            case 7: {
                AWordAdd wordAdd = (AWordAdd) target;
                EditText text = (EditText) payload;
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                // The buffer text is read from the activity and inserted into the field given as
                // payload; case 10 does the same for the example field of the word editor.
                AppSettings settings = wordAdd.getController().getSettings();
                wordAdd.getController().getSettings().getClass();
                String s = AppSettings.getBufferText(wordAdd);
                settings.getClass();
                AppSettings.insertText(text, s);
                break;
            }
            case 8: {
                AWordEdit wordEdit = (AWordEdit) target;
                Long[] ids = (Long[]) payload;
                HashSet<String> languages = AWordEdit.CYRILLIC_LANGUAGES;
                // Acts only when the first id is present and the first visibility flag is set;
                // otherwise the click does nothing.
                if (ids[0] != null && wordEdit.isVisible[0]) {
                    // The editor is finished unless exampleFlag is set, and in both cases the
                    // follow-up task is still posted.
                    if (!wordEdit.exampleFlag) {
                        wordEdit.finish();
                    }
                    // The follow-up runs 100 ms later on the handler of the current thread, with
                    // the same ids array, so it sees any changes made to that array before then.
                    new Handler().postDelayed(new DelayedActionTask(13, wordEdit, ids), 100L);
                }
                break;
            }
            case 9: {
                TagChipView typeView = (TagChipView) target;
                Action action = (Action) payload;
                HashSet<String> languages2 = AWordEdit.CYRILLIC_LANGUAGES;
                // The chip is hidden before the action runs, so it is gone even if perform throws;
                // a null action only hides the chip.
                typeView.setVisibility(View.GONE);
                if (action != null) {
                    action.perform();
                    break;
                }
                break;
            }
            case 10: {
                AWordEdit wordEdit2 = (AWordEdit) target;
                EditText exampleField = (EditText) payload;
                HashSet<String> languages3 = AWordEdit.CYRILLIC_LANGUAGES;
                AppSettings settings = wordEdit2.getController().getSettings();
                wordEdit2.getController().getSettings().getClass();
                String s2 = AppSettings.getBufferText(wordEdit2);
                settings.getClass();
                AppSettings.insertText(exampleField, s2);
                break;
            }
            case 11: {
                AWordEdit wordEdit3 = (AWordEdit) target;
                String word4 = (String) payload;
                HashSet<String> languages4 = AWordEdit.CYRILLIC_LANGUAGES;
                // The example for the given word is loaded before the editor's mode is changed.
                wordEdit3.loadExample(word4);
                wordEdit3.setMode(25);
                break;
            }
            case 12: {
                ButtonHolder2 holder2 = (ButtonHolder2) target;
                boolean[] flag = (boolean[]) payload;
                // Checked means the button's tag equals Integer 1; a null button or a missing tag
                // counts as unchecked.
                boolean enabled = holder2.checkButton != null && ((Button) holder2.checkButton).getTag() != null && ((Button) holder2.checkButton).getTag().equals(1);
                // bool is the opposite of the current state: 0 when checked, 1 when unchecked.
                int bool = ((Number) (enabled ? 1 : 0)).intValue() ^ 1;
                // The new state is written to the caller's flag array only when it has room; an
                // empty array is skipped, and the button is still toggled.
                if (flag.length > 0) {
                    flag[0] = ((bool == 1 ? 1 : 0) & 1) != 0;
                }
                ((Button) holder2.checkButton).setBackgroundResource(AppSettings.themedDrawable(!enabled ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
                ((Button) holder2.checkButton).setTag(Integer.valueOf(bool));
                break;
            }
            case 13: {
                final View.OnClickListener listener2 = (View.OnClickListener) payload;
                final Dialog dialog = (Dialog) target;
                // The wrapped listener is called with a null view before the dialog is dismissed;
                // a null listener just dismisses the dialog.
                if (listener2 != null) {
                    listener2.onClick(null);
                }
                dialog.dismiss();
                break;
            }
            case 14: {
                TaggedWrapper holder3 = (TaggedWrapper) target;
                boolean[] flag2 = (boolean[]) payload;
                // Same toggle as case 12, applied to a different holder type: tag 1 means checked,
                // and each click flips the flag, the drawable and the tag.
                boolean enabled2 = holder3.checkButton != null && ((Button) holder3.checkButton).getTag() != null && ((Button) holder3.checkButton).getTag().equals(1);
                int bool3 = ((Number) (enabled2 ? 1 : 0)).intValue() ^ 1;
                if (flag2.length > 0) {
                    flag2[0] = ((bool3 == 1 ? 1 : 0) & 1) != 0;
                }
                ((Button) holder3.checkButton).setBackgroundResource(AppSettings.themedDrawable(!enabled2 ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
                ((Button) holder3.checkButton).setTag(Integer.valueOf(bool3));
                break;
            }
            case 15: {
                final ASignIn signIn = (ASignIn) target;
                final String[] params = (String[]) payload;
                int defaultMode = ASignIn.DEFAULT_MODE;
                // The progress indicator is shown before the result is handled; params needs at
                // least three entries, passed in the order first, third, second.
                signIn.showProgress();
                String first = params[0];
                String second = params[1];
                signIn.handleFacebookResult(first, params[2], second);
                break;
            }
            case 16: {
                ASignIn signInFragment = (ASignIn) target;
                DispatchClickListener2 listener3 = (DispatchClickListener2) payload;
                // The wrapped listener runs only while the fragment is resumed; clicks at other
                // times are ignored.
                if (signInFragment.isResumed) {
                    listener3.onClick(null);
                }
                break;
            }
            case 17: {
                ASignIn signInFragment2 = (ASignIn) target;
                LinearLayout togglePasswordView = (LinearLayout) payload;
                // The keyboard is hidden for the password field before a click is simulated on the
                // toggle view given as payload.
                signInFragment2.hideKeyboard(signInFragment2.passwordField);
                togglePasswordView.performClick();
                break;
            }
            case 18: {
                ASynchSubscriptions subscriptions = (ASynchSubscriptions) target;
                SubscriptionInfo subscription = (SubscriptionInfo) payload;
                BillingManager billingManager = subscriptions.billingManager;
                int subscriptionColor = subscription.durationMonths;
                billingManager.getClass();
                String productId = null;
                // Find the product id that belongs to the subscription type
                for (int index = 0; index < 4; index++) {
                    if (subscriptionColor == BillingManager.SUBSCRIPTION_TYPES[index]) {
                        productId = BillingManager.PRODUCT_IDS[index];
                        break;
                    }
                }
                AppHelper helper = new AppHelper(23);
                BillingRequest request = billingManager.purchaseFlow;
                // The product query starts only when the billing manager has a purchase flow;
                // without one the click does nothing.
                if (request != null) {
                    request.queryProducts(new ProductDetailsCallback(helper, productId, billingManager));
                    break;
                }
                break;
            }
            case 19: {
                AUserInfo users = (AUserInfo) target;
                Object[] values = (Object[]) payload;
                // The update runs only when the first active flag is set; values must hold at
                // least five entries, in the order first id, second id, text, version string and
                // pro flag.
                if (users.activeFlags[0]) {
                    Long firstId = values[0] != null ? (Long) values[0] : null;
                    Long secondId = values[1] != null ? (Long) values[1] : null;
                    String textValue = values[2] != null ? (String) values[2] : null;
                    String appVersion = values[3] != null ? (String) values[3] : null;
                    // A missing pro flag counts as false.
                    boolean pro = values[4] != null && ((Boolean) values[4]).booleanValue();
                    // Both ids are required; when either is null no transaction is started and
                    // nothing is written.
                    if (firstId != null && secondId != null) {
                        boolean lockForUpdate = false;
                        try {
                            // The returned flag decides whether endTransaction is called, so the
                            // transaction is only ended when beginTransaction reported it started;
                            // refreshUserInfo runs inside the same try.
                            lockForUpdate = users.getPaymentHelper().beginTransaction();
                            users.getPaymentHelper().getUserDao().updateUser(firstId, secondId, textValue, appVersion, pro);
                            users.refreshUserInfo();
                        } finally {
                            if (lockForUpdate) {
                                users.getPaymentHelper().endTransaction();
                            }
                        }
                    }
                }
                break;
            }
            case 20:
                // Passes the expression, the binding context and the clicked view straight to
                // DivActionBinder.a.
                DivActionBinder.a((Expression) target, (BindingContext) payload, v);
                break;
            case 21: {
                final WordRowView2 ww2 = (WordRowView2) target;
                final List<WordData> dataList3 = (List<WordData>) payload;
                ww2.getClass();
                // Shows the card dialog for the whole payload list on the row's context.
                new CardListDialog(ww2.context, true).showCards(ww2.context, dataList3);
                break;
            }
            case 22: {
                SpinnerItemAdapter spinnerAdapter = (SpinnerItemAdapter) target;
                TextView textView = (TextView) payload;
                // Forwards the click to the adapter's own listener, passing the item's text view
                // in place of the clicked view.
                spinnerAdapter.clickListener.onClick(textView);
                break;
            }
            case 23: {
                AProperty propInstance = (AProperty) target;
                DialogHelper helper2 = (DialogHelper) payload;
                int maxInputType = AProperty.DEFAULT_INDEX;
                // The button is never shown; its click listener serves as the callback the confirm
                // dialog runs when the user answers yes.
                Button spaceButton = new Button(propInstance);
                spaceButton.setOnClickListener(new PropertyClickListener(propInstance, 6));
                // With a null dialog helper the button is built but no dialog appears.
                if (helper2 != null) {
                    helper2.showConfirmDialog(propInstance, R.string.create_a_backup_copy, spaceButton, null, null, R.string.yes, R.string.no);
                }
                break;
            }
            case 24: {
                AProperty instance = (AProperty) target;
                int[] params3 = (int[]) payload;
                // Any running task is cancelled before it is replaced, so at most one of these
                // tasks is kept by the activity.
                if (instance.lifecycleTask != null) {
                    instance.lifecycleTask.cancel();
                }
                instance.lifecycleTask = new ErrorTaskHolder(26, false);
                instance.lifecycleTask.attach(instance, false);
                ErrorTaskHolder task = instance.lifecycleTask;
                String loading = instance.getResources().getString(R.string.loading);
                // The loading message is set only when the task exposes a progress holder.
                MultiTypeHolder progress = (MultiTypeHolder) task.progress;
                if (progress != null) {
                    progress.setMessage(loading);
                }
                // The task starts only after it is attached and its message is set, with the int
                // array from the payload as its parameters.
                instance.lifecycleTask.execute(instance, params3);
                break;
            }
            case 25: {
                AProperty instance2 = (AProperty) target;
                Button button6 = (Button) payload;
                int maxId = AProperty.DEFAULT_INDEX;
                // The reminder id comes from the clicked button's tag; a missing or non-Long tag
                // leaves it at 0, and a new entry is edited instead of a stored one.
                long notificationId = 0;
                if (button6.getTag() != null && (button6.getTag() instanceof Long)) {
                    notificationId = ((Long) button6.getTag()).longValue();
                }
                // As in case 23, the button is never displayed; it carries the callback handed to
                // the save listener.
                Button spaceButton2 = new Button(instance2);
                spaceButton2.setOnClickListener(new PropertyClickListener(instance2, 11));
                // The container is cleared and shown before the reminder layout is added at the
                // end of this case.
                instance2.userInfoContainer.removeAllViews();
                instance2.userInfoContainer.setVisibility(View.VISIBLE);
                // The reminder view holder is created once and reused, so its view fields are
                // overwritten on each click.
                if (instance2.sessionHelper == null) {
                    instance2.sessionHelper = new ReminderViews();
                }
                ReminderViews reminderHelper = instance2.sessionHelper;
                DatabaseHelper helper3 = instance2.getDatabaseHelper();
                AppComponent controller = instance2.getAppComponent();
                // Text sizes used below: 30 for the hour and minute digits, 16 for headings, 12
                // for labels, 15 for the day labels and 18 for the save button.
                Integer timeSize = 30;
                Integer headSize = 16;
                Integer labelSize = 12;
                Integer daySize = 15;
                View startTimeLayout = instance2.getLayoutInflater().inflate(R.layout.property_notification_time, null, false);
                reminderHelper.startTimeText = startTimeLayout.findViewById(R.id.pnt_tv_time_head);
                LinearLayout startHourSpinner = startTimeLayout.findViewById(R.id.pnt_ll_time_hour);
                LinearLayout startHourText = startTimeLayout.findViewById(R.id.pnt_ll_time_minute);
                reminderHelper.endTimeText = startTimeLayout.findViewById(R.id.pnt_tv_hour_head);
                reminderHelper.hourText = startTimeLayout.findViewById(R.id.pnt_tv_hour);
                reminderHelper.hourSpinner = startTimeLayout.findViewById(R.id.pnt_sp_hour);
                reminderHelper.timeLabel = startTimeLayout.findViewById(R.id.pnt_tv_minute_head);
                reminderHelper.minuteSpinner = startTimeLayout.findViewById(R.id.pnt_sp_minute);
                reminderHelper.minuteText = startTimeLayout.findViewById(R.id.pnt_tv_minute);
                reminderHelper.repeatLabel = startTimeLayout.findViewById(R.id.pnt_tv_days_of_week_head);
                RelativeLayout monText = startTimeLayout.findViewById(R.id.pnt_rl_mon);
                RelativeLayout tueText = startTimeLayout.findViewById(R.id.pnt_rl_tue);
                RelativeLayout wedText = startTimeLayout.findViewById(R.id.pnt_rl_wed);
                RelativeLayout thuText = startTimeLayout.findViewById(R.id.pnt_rl_thu);
                RelativeLayout friText = startTimeLayout.findViewById(R.id.pnt_rl_fri);
                RelativeLayout satText = startTimeLayout.findViewById(R.id.pnt_rl_sat);
                RelativeLayout sunText = startTimeLayout.findViewById(R.id.pnt_rl_sun);
                LinearLayout monBox = startTimeLayout.findViewById(R.id.pnt_ll_mon_icon);
                LinearLayout tueBox = startTimeLayout.findViewById(R.id.pnt_ll_tue_icon);
                LinearLayout wedBox = startTimeLayout.findViewById(R.id.pnt_ll_wed_icon);
                LinearLayout thuBox = startTimeLayout.findViewById(R.id.pnt_ll_thu_icon);
                LinearLayout friBox = startTimeLayout.findViewById(R.id.pnt_ll_fri_icon);
                LinearLayout satBox = startTimeLayout.findViewById(R.id.pnt_ll_sat_icon);
                LinearLayout sunBox = startTimeLayout.findViewById(R.id.pnt_ll_sun_icon);
                LinearLayout monView = startTimeLayout.findViewById(R.id.pnt_ll_mon);
                LinearLayout tueView = startTimeLayout.findViewById(R.id.pnt_ll_tue);
                LinearLayout wedView = startTimeLayout.findViewById(R.id.pnt_ll_wed);
                LinearLayout thuView = startTimeLayout.findViewById(R.id.pnt_ll_thu);
                LinearLayout friView = startTimeLayout.findViewById(R.id.pnt_ll_fri);
                LinearLayout satView = startTimeLayout.findViewById(R.id.pnt_ll_sat);
                LinearLayout sunView = startTimeLayout.findViewById(R.id.pnt_ll_sun);
                reminderHelper.repeatValueLabel = startTimeLayout.findViewById(R.id.pnt_tv_mon);
                reminderHelper.soundLabel = startTimeLayout.findViewById(R.id.pnt_tv_tue);
                reminderHelper.vibrateLabel = startTimeLayout.findViewById(R.id.pnt_tv_wed);
                reminderHelper.ledLabel = startTimeLayout.findViewById(R.id.pnt_tv_thu);
                reminderHelper.ringtoneLabel = startTimeLayout.findViewById(R.id.pnt_tv_fri);
                reminderHelper.volumeLabel = startTimeLayout.findViewById(R.id.pnt_tv_sat);
                reminderHelper.priorityLabel = startTimeLayout.findViewById(R.id.pnt_tv_sun);
                reminderHelper.saveButton = startTimeLayout.findViewById(R.id.pnt_btn_ok);
                // The reminder is cleared first so that a value from an earlier click is not
                // reused when no id is given.
                reminderHelper.reminder = null;
                // Load the stored notification time whose id is kept in the button tag
                if (notificationId > 0) {
                    CacheTable table = helper3.getNotificationTimeTable();
                    table.beginAccess();
                    NotificationTime loaded = null;
                    try {
                        SQLiteDatabase db = DatabaseHelper.database;
                        String[] columns = table.columns;
                        String selection = "id = " + notificationId;
                        Cursor cursor = db.query("NotificationTime", columns, selection, null, null, null, null);
                        if (cursor != null) {
                            // Every matching row is read and the last one wins; with no match,
                            // loaded stays null and the default settings are used below.
                            while (cursor.moveToNext()) {
                                loaded = CacheTable.fromCursor(cursor);
                            }
                            cursor.close();
                        }
                    } catch (Throwable th) {
                        table.endAccess();
                        throw th;
                    }
                    table.endAccess();
                    reminderHelper.reminder = loaded;
                }
                // One spinner label for each hour 0 to 23; hours above 9 use their plain number,
                // and smaller ones are built with ViewStyler.concat and "0".
                String[] hours = new String[24];
                for (int hour = 0; hour < 24; hour++) {
                    hours[hour] = hour > 9 ? hour + "" : ViewStyler.concat(hour, "0");
                }
                StringSpinnerAdapter hourAdapter = new StringSpinnerAdapter(instance2, hours);
                reminderHelper.hourSpinner.setAdapter(hourAdapter);
                reminderHelper.hourSpinner.setBackgroundResource(0);
                reminderHelper.hourSpinner.setFocusable(false);
                reminderHelper.hourSpinner.setFocusableInTouchMode(false);
                reminderHelper.hourSpinner.setOnItemSelectedListener(new TimeSpinnerListener(reminderHelper, hours, 0));
                // Clicking the hour area is forwarded through PerformClickListener with index 0;
                // the minute area below uses index 1.
                startHourSpinner.setOnClickListener(new PerformClickListener(reminderHelper, 0));
                // Minutes are offered in 5-minute steps, so index i stands for minute i * 5: index
                // 0 is 0, index 9 is 45 and index 11 is 55.
                String[] minutes = new String[12];
                for (int minIndex = 0; minIndex < 12; minIndex++) {
                    int minute = minIndex * 5;
                    minutes[minIndex] = minute > 9 ? minute + "" : ViewStyler.concat(minute, "0");
                }
                StringSpinnerAdapter minuteAdapter = new StringSpinnerAdapter(instance2, minutes);
                reminderHelper.minuteSpinner.setAdapter(minuteAdapter);
                reminderHelper.minuteSpinner.setBackgroundResource(0);
                reminderHelper.minuteSpinner.setFocusable(false);
                reminderHelper.minuteSpinner.setFocusableInTouchMode(false);
                reminderHelper.minuteSpinner.setOnItemSelectedListener(new TimeSpinnerListener(reminderHelper, minutes, 1));
                startHourText.setOnClickListener(new PerformClickListener(reminderHelper, 1));
                SharedPreferences prefs2 = instance2.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
                if (reminderHelper.reminder != null) {
                    AppSettings timeSettings = controller.getAppSettings();
                    int[] timeParts = new int[2];
                    long timeInMillis = reminderHelper.reminder.time;
                    timeSettings.getClass();
                    // Example: a time of 27,900,000 ms gives 27,900 s and 465 minutes, which split
                    // into 7 hours and 45 minutes.
                    int totalMinutes = (int) (timeInMillis / 1000) / 60;
                    timeParts[0] = totalMinutes / 60;
                    timeParts[1] = totalMinutes - (timeParts[0] * 60);
                    AdapterView hourView = reminderHelper.hourSpinner;
                    int i = timeParts[0];
                    // The hour is not reduced modulo 24, so any total of 24 hours or more, or a
                    // negative value, selects hour 0.
                    if (i < 0 || i >= 24) {
                        i = 0;
                    }
                    hourView.setSelection(i);
                    AdapterView minuteView = reminderHelper.minuteSpinner;
                    int m = timeParts[1];
                    // The minute maps to its 5-minute slot, so 45 gives index 9 and 47 also gives
                    // 9; a negative minute uses index 0.
                    int idx = m >= 0 ? m / 5 : 0;
                    if (idx >= 12) {
                        idx = 0;
                    }
                    minuteView.setSelection(idx);
                } else {
                    AdapterView hourView = reminderHelper.hourSpinner;
                    Objects.requireNonNull(controller.getConstants());
                    // With no stored reminder, the preference values are used directly as spinner
                    // positions: 12 for the hour and 0 for the minute slot when unset.
                    hourView.setSelection(prefs2.getInt("SETT_NOTIFICATION_TIME_HOUR", 12));
                    AdapterView minuteView = reminderHelper.minuteSpinner;
                    Objects.requireNonNull(controller.getConstants());
                    minuteView.setSelection(prefs2.getInt("SETT_NOTIFICATION_TIME_MINUTE", 0));
                }
                NotificationTime reminder3 = reminderHelper.reminder;
                if (reminder3 != null) {
                    // Each day view's tag holds 1 for on and 0 for off; setupDayToggle and the
                    // save listener read these tags.
                    monView.setTag(Integer.valueOf(reminder3.monday ? 1 : 0));
                    tueView.setTag(Integer.valueOf(reminderHelper.reminder.tuesday ? 1 : 0));
                    wedView.setTag(Integer.valueOf(reminderHelper.reminder.wednesday ? 1 : 0));
                    thuView.setTag(Integer.valueOf(reminderHelper.reminder.thursday ? 1 : 0));
                    friView.setTag(Integer.valueOf(reminderHelper.reminder.friday ? 1 : 0));
                    satView.setTag(Integer.valueOf(reminderHelper.reminder.saturday ? 1 : 0));
                    sunView.setTag(Integer.valueOf(reminderHelper.reminder.sunday ? 1 : 0));
                } else {
                    Objects.requireNonNull(controller.getConstants());
                    // Without a stored reminder the days come from preferences, defaulting to on
                    // for Monday to Friday and off for Saturday and Sunday.
                    monView.setTag(Integer.valueOf(prefs2.getBoolean("SETT_NOTIFICATION_TIME_MONDAY", true) ? 1 : 0));
                    Objects.requireNonNull(controller.getConstants());
                    tueView.setTag(Integer.valueOf(prefs2.getBoolean("SETT_NOTIFICATION_TIME_TUSDAY", true) ? 1 : 0));
                    Objects.requireNonNull(controller.getConstants());
                    wedView.setTag(Integer.valueOf(prefs2.getBoolean("SETT_NOTIFICATION_TIME_WEDNESDAY", true) ? 1 : 0));
                    Objects.requireNonNull(controller.getConstants());
                    thuView.setTag(Integer.valueOf(prefs2.getBoolean("SETT_NOTIFICATION_TIME_THURSDAY", true) ? 1 : 0));
                    Objects.requireNonNull(controller.getConstants());
                    friView.setTag(Integer.valueOf(prefs2.getBoolean("SETT_NOTIFICATION_TIME_FRIDAY", true) ? 1 : 0));
                    Objects.requireNonNull(controller.getConstants());
                    satView.setTag(Integer.valueOf(prefs2.getBoolean("SETT_NOTIFICATION_TIME_SATURDAY", false) ? 1 : 0));
                    Objects.requireNonNull(controller.getConstants());
                    sunView.setTag(Integer.valueOf(prefs2.getBoolean("SETT_NOTIFICATION_TIME_SUNDAY", false) ? 1 : 0));
                }
                // The toggles are wired only after the tags are set, so each one starts from the
                // state loaded above.
                reminderHelper.setupDayToggle(monText, monView, monBox, controller);
                reminderHelper.setupDayToggle(tueText, tueView, tueBox, controller);
                reminderHelper.setupDayToggle(wedText, wedView, wedBox, controller);
                reminderHelper.setupDayToggle(thuText, thuView, thuBox, controller);
                reminderHelper.setupDayToggle(friText, friView, friBox, controller);
                reminderHelper.setupDayToggle(satText, satView, satBox, controller);
                reminderHelper.setupDayToggle(sunText, sunView, sunBox, controller);
                // Saving receives the helper, the database, all seven day views and the hidden
                // callback button, so the chosen days are read from the tags at save time.
                reminderHelper.saveButton.setOnClickListener(new ImportClickListener(reminderHelper, helper3, monView, tueView, wedView, thuView, friView, satView, sunView, instance2, controller, spaceButton2));
                // The styleText calls are nested, each taking the settings returned by the inner
                // call: headings get 16, the two sub-labels 12 and the seven day labels 15.
                AppSettings sizedSettings = ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(ViewStyler.styleText(controller.getAppSettings(),
                        reminderHelper.startTimeText, headSize, controller), reminderHelper.endTimeText, labelSize, controller), reminderHelper.timeLabel, labelSize, controller), reminderHelper.repeatLabel, headSize, controller),
                        reminderHelper.repeatValueLabel, daySize, controller), reminderHelper.soundLabel, daySize, controller), reminderHelper.vibrateLabel, daySize, controller), reminderHelper.ledLabel, daySize, controller),
                        reminderHelper.ringtoneLabel, daySize, controller), reminderHelper.volumeLabel, daySize, controller), reminderHelper.priorityLabel, daySize, controller);
                Button saveButton = reminderHelper.saveButton;
                Integer buttonSize = 18;
                sizedSettings.getClass();
                AppSettings.applyTextSize(buttonSize, saveButton);
                AppSettings hourSettings = ViewStyler.styleText(controller.getAppSettings(), reminderHelper.hourText, timeSize, controller);
                TextView minuteText = reminderHelper.minuteText;
                hourSettings.getClass();
                AppSettings.applyTextSize(timeSize, minuteText);
                ViewStyler.applyTextColor(R.color.color_1, instance2.getResources(), reminderHelper.startTimeText);
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.endTimeText);
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.timeLabel);
                ViewStyler.applyTextColor(R.color.color_27, instance2.getResources(), reminderHelper.hourText);
                ViewStyler.applyTextColor(R.color.color_27, instance2.getResources(), reminderHelper.minuteText);
                ViewStyler.applyTextColor(R.color.color_1, instance2.getResources(), reminderHelper.repeatLabel);
                reminderHelper.hourSpinner.setPopupBackgroundResource(AppSettings.themedColor(R.color.spinner_background));
                reminderHelper.minuteSpinner.setPopupBackgroundResource(AppSettings.themedColor(R.color.spinner_background));
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.repeatValueLabel);
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.soundLabel);
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.vibrateLabel);
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.ledLabel);
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.ringtoneLabel);
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.volumeLabel);
                ViewStyler.applyTextColor(R.color.color_2, instance2.getResources(), reminderHelper.priorityLabel);
                reminderHelper.saveButton.setTextColor(instance2.getResources().getColor(AppSettings.themedColor(R.color.white1)));
                // The layout fills the container; switchPanel is called only after the content is
                // in place.
                instance2.userInfoContainer.addView(startTimeLayout, -1, -1);
                instance2.switchPanel(16, 2, instance2.getString(R.string.notification), true);
                break;
            }
            case 26: {
                final app.importer.ImportPanel dbHelper = (app.importer.ImportPanel) target;
                final Timer timer = (Timer) payload;
                // The timer is cancelled before the holder is closed; a missing holder leaves only
                // the timer cancelled.
                timer.cancel();
                MultiTypeHolder holder5 = (MultiTypeHolder) dbHelper.holder;
                if (holder5 != null) {
                    holder5.dismiss();
                }
                break;
            }
            case 27: {
                final app.importer.ImportPanel holder6 = (app.importer.ImportPanel) target;
                final String[] items = (String[]) payload;
                holder6.getClass();
                // The position is read from the clicked view's tag, which must be an Integer;
                // positions outside the items array leave the text unchanged.
                final int position = ((Integer) v.getTag()).intValue();
                if (position >= 0 && position < items.length) {
                    ((TextView) holder6.findCopyView).setText(items[position]);
                }
                break;
            }
            case 28: {
                final AppComponent component = (AppComponent) target;
                final Activity activity = (Activity) payload;
                component.getConstants().getClass();
                // The help page is chosen by the activity's language: Russian, German and Persian
                // have their own page, and any other language gets the English one.
                Language lang = component.getLanguageSettings().getLanguage(activity);
                String path = "";
                if (lang == Language.RUSSIAN) {
                    component.getConstants().getClass();
                    path = "http://docs.example/documentation/import/ru_xls.html";
                } else if (lang == Language.GERMAN) {
                    component.getConstants().getClass();
                    path = "http://docs.example/documentation/import/de_xls.html";
                } else if (lang == Language.PERSIAN) {
                    component.getConstants().getClass();
                    path = "http://docs.example/documentation/import/fa_xls.html";
                } else {
                    path = "http://docs.example/documentation/import/en_xls.html";
                }
                // The page is opened with a generic view intent, leaving the choice of app to the
                // system.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(path));
                activity.startActivity(intent);
                break;
            }
            default: {
                AWordPackageUsers usersList = (AWordPackageUsers) target;
                TagSharedSyn userShared = (TagSharedSyn) payload;
                // A like is sent only when the like layout's tag is not already 1; the tag itself
                // is not changed here.
                if (usersList.likeLayout.getTag() == null || !usersList.likeLayout.getTag().equals(1)) {
                    usersList.updateLike(userShared, 1);
                }
                break;
            }
        }
    }

    /**
     * Shortcut for dialog buttons that fixes action to 13, so onClick runs the listener with a
     * null view and then dismisses the dialog.
     */
    public ClickDispatcher(View.OnClickListener payload, Dialog target) {
        this.action = 13;
        this.payload = payload;
        this.target = target;
    }
}
