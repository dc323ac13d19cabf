/*
 * Gathers the click handling of many screens into one listener keyed by action. The actions cover
 * startup database-update progress, the word-add and word-edit dialogs, package details, sign-in,
 * user info, sync paging, tag editing, export and backup, import loading and shared-package
 * downloads. Several cases chain together: case 6 starts DictionaryServerTask2 with a new case-7
 * listener that reads the result array the task fills. Case 12 is built by its own constructor
 * with swapped argument slots. One-element arrays carry flags, tokens and counts between a
 * listener and the code that built it, so their values are read at click time.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrefen.AStart;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.lite.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;
import com.torrefen.tag.ATagEdit;

import app.accountui.AccountInfoClickListener;
import app.task.DispatchRunnable;
import dialog.ButtonHolder2;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.cache.DictionaryStore;
import app.core.ProfileInstallerHelper;
import app.dialog.DialogHelper;
import app.dictionary.DictionaryServerTask2;
import app.dictionary.ListSyncTask;
import app.dispatch.MessageHandler;
import app.importer.ChapterPanel;
import app.tasks.ErrorTaskHolder;
import app.messages.ActionMessage;
import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.Pack;
import app.model2.UserProfile;
import permissions.PermissionHelper;
import app.progress.AppComponent;
import app.progress.ButtonBinder;
import app.task.DelayedRunnable;
import app.session.SessionHolder;
import app.sync2.DictionaryActionListener;
import app.sync2.SyncManager;
import androidcompat.StringUtils;
import app.util.MultiTypeHolder;
import app.widget.ItemRowLayout;
import model.list.TagSharedSyn;
import model.list.WordShortSyn;
import thumbnails.SingleThumbnail;
import thumbnails.ThumbnailCard;
import ui.adapter.CheckableItemListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

/**
 * Click listener whose behaviour is chosen by {@link #action}; the other fields hold
 * the objects that the chosen action works on.
 */
public final class DispatchClickListener2 implements View.OnClickListener {
    /**
     * Selects the case onClick runs. Each case casts target, arg1 and arg2 to its own types, so a
     * caller must pass the objects that case expects or the click throws ClassCastException.
     */
    public final int action;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public DispatchClickListener2(int action, Object target, Object arg1, Object arg2) {
        this.action = action;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(View view) {
        // Values not listed below fall to the default case, which treats target as
        // AWordPackageUsers.
        switch (action) {
            case 0:
                {
                    AStart start = (AStart) target;
                    // Single-element arrays act as shared cells: the value is read at click time,
                    // so a flag changed after this listener was built still counts.
                    boolean[] skipped = (boolean[]) arg1;
                    int[] progress = (int[]) arg2;
                    if (!skipped[0]) {
                        // The progress holder is created and shown only once; later clicks reuse
                        // it and only change its message.
                        if (start.progressHolder == null) {
                            start.progressHolder = new MultiTypeHolder(3);
                            start.progressHolder.setup(AppConstants.baseTimeout * 5, start, true);
                            start.progressHolder.show();
                        }
                        // The message is set on every accepted click, including the one that just
                        // created the holder.
                        String message = start.getResources().getString(R.string.update_db);
                        MultiTypeHolder holder = start.progressHolder;
                        if (holder != null) {
                            holder.setMessage(message);
                        }
                        // Timer and handler are created together and only when neither exists, so
                        // repeated clicks never start a second timer. The task first runs after
                        // 100 ms and then every 100 ms.
                        if (start.timer == null && start.callback == null) {
                            // DeferredTaskRunner gets the same progress array the caller holds, so
                            // later writes to it are visible when the handler runs.
                            start.callback = new MessageHandler(new DeferredTaskRunner(0, start, progress));
                            start.timer = new Timer();
                            start.timer.schedule(new StartupTimerTask(start, 1), 100L, 100L);
                        }
                    }
                    return;
                }
            case 1:
                {
                    AWordAdd add = (AWordAdd) target;
                    Long id = (Long) arg1;
                    ThumbnailCard[] cards = (ThumbnailCard[]) arg2;
                    // A new Button carries the follow-up handler and is bound to the first card,
                    // so cards must hold at least one element.
                    Button button = new Button(add);
                    // The MultiClickListener of kind 1 gets the same id and card array, so the
                    // follow-up acts on the cards bound here.
                    button.setOnClickListener(new MultiClickListener(1, add, id, cards));
                    ButtonBinder.bind(cards[0], button);
                    return;
                }
            case 2:
                {
                    AWordAdd add = (AWordAdd) target;
                    boolean[] dontShowAgain = (boolean[]) arg1;
                    WordAddClickListener next = (WordAddClickListener) arg2;
                    // The setting is stored before the wrapped listener runs, so it is saved even
                    // if that listener throws.
                    if (dontShowAgain[0]) {
                        // This passes true, while the word-edit case 4 passes false after the same
                        // dontShowAgain check.
                        AppSettings.setDialogDisabled(add, true);
                    }
                    // The wrapped listener always runs with a null view, whether or not the box
                    // was ticked.
                    next.onClick(null);
                    return;
                }
            case 3:
                {
                    AWordAdd add = (AWordAdd) target;
                    View button = (Button) arg1;
                    ArrayList list = (ArrayList) arg2;
                    // The list is applied only when the clicked view has the same tag as the
                    // button. The button's tag must be non-null or equals throws.
                    if (button.getTag().equals(view.getTag())) {
                        add.applyItems(list);
                    }
                    return;
                }
            case 4:
                {
                    AWordEdit edit = (AWordEdit) target;
                    boolean[] dontShowAgain = (boolean[]) arg1;
                    EditClickListener next = (EditClickListener) arg2;
                    if (dontShowAgain[0]) {
                        AppSettings.setDialogDisabled(edit, false);
                    }
                    // As in case 2, the wrapped EditClickListener runs with a null view in both
                    // outcomes.
                    next.onClick(null);
                    return;
                }
            case 5:
                {
                    AWordPackage packageScreen = (AWordPackage) target;
                    Pack pack = (Pack) arg1;
                    byte[] imageData = (byte[]) arg2;
                    // Nothing is rebuilt without an account, because the downloaded-copy lookup
                    // below is per account.
                    if (packageScreen.wordPackage != null) {
                        // View.post queues the runnable on the UI thread, so DelayedActionRunnable
                        // kind 2 runs after this click handler returns.
                        packageScreen.wordsScroll.post(new DelayedActionRunnable(packageScreen, 2));
                        packageScreen.showDifficulty(packageScreen.difficultyLayout, pack.diffLevel);
                        packageScreen.titleText.setText(pack.title);
                        packageScreen.showCount(packageScreen.countText, pack);
                        // Uses INVISIBLE, so the menu keeps its space in the layout.
                        packageScreen.menuLayout.setVisibility(View.INVISIBLE);
                        Pack downloaded = packageScreen.getDatabase().getStore()
                                .findWordPackageByPackage(pack.packId, packageScreen.wordPackage.id);
                        // The button text and the remove button's visibility both depend on
                        // whether a local copy with this server id exists for the account.
                        packageScreen.downloadButton
                                .setText(downloaded == null ? R.string.download_all : R.string.redownload);
                        // Each rebuild gives both buttons fresh PackageClickListeners for this
                        // pack: kind 0 on download and kind 1 on remove. Listeners for an earlier
                        // pack are replaced.
                        packageScreen.downloadButton.setOnClickListener(new PackageClickListener(packageScreen, pack, 0));
                        packageScreen.removeButton.setVisibility(downloaded != null ? View.VISIBLE : View.GONE);
                        packageScreen.removeButton.setOnClickListener(new PackageClickListener(packageScreen, pack, 1));
                        // The Handler uses the calling thread's looper. The runnable fires 50 ms
                        // later, after the views below have been rebuilt.
                        new Handler().postDelayed(new DelayedRunnable(9, packageScreen, pack, false), 50L);
                        // The new vertical layout (orientation 1) replaces the old word views and
                        // fills wordsLayout (-1 is MATCH_PARENT).
                        packageScreen.extraLayout = new LinearLayout(packageScreen);
                        packageScreen.extraLayout.setOrientation(LinearLayout.VERTICAL);
                        packageScreen.wordsLayout.removeAllViews();
                        packageScreen.wordsLayout.addView(packageScreen.extraLayout, -1, -1);
                        packageScreen.loadExamples(pack, null, new ArrayList<>(), new ArrayList<>(), null);
                        // Thumbnails are released before the views are removed. Every child of
                        // imageLayout must be a SingleThumbnail, or the cast fails.
                        if (packageScreen.imageLayout.getChildCount() > 0) {
                            for (int index = 0; index < packageScreen.imageLayout.getChildCount(); index++) {
                                ((SingleThumbnail) packageScreen.imageLayout.getChildAt(index)).release();
                            }
                        }
                        packageScreen.imageLayout.removeAllViews();
                        // The image area is shown only when image bytes were passed.
                        packageScreen.imageLayout.setVisibility(imageData != null ? View.VISIBLE : View.GONE);
                        if (imageData != null) {
                            // A new thumbnail is built from the bytes on every rebuild; the
                            // previous ones were released above.
                            SingleThumbnail thumbnail =
                                    new SingleThumbnail(packageScreen, packageScreen.getHelper(), imageData);
                            packageScreen.imageLayout.addView(thumbnail, -1, -1);
                        }
                    }
                    return;
                }
            case 6:
                {
                    ASignIn signIn = (ASignIn) target;
                    String[] tokenHolder = (String[]) arg1;
                    String account = (String) arg2;
                    // Only element 0 is read here. The same array goes on to case 7, which takes
                    // the nickname from it.
                    String token = tokenHolder[0];
                    // A null token means none was obtained, so the form is reset. Otherwise the
                    // server task fills the result array and then runs case 7 with the same
                    // arrays.
                    if (token == null) {
                        signIn.resetSignInForm();
                    } else {
                        // Case 7 reads the six slots in this order: server id, local id, name,
                        // email, last modified, block sharing.
                        Object[] result = {null, null, null, null, null, null};
                        // result starts all null, so any slot the task leaves unset reads as
                        // missing in case 7.
                        DispatchClickListener2 onSuccess = new DispatchClickListener2(7, signIn, result, tokenHolder);
                        // SignInClickListener kinds 8 and 9 are passed as the task's two other
                        // callbacks. execute uses AsyncTask's default serial executor, unlike the
                        // thread-pool calls elsewhere in this class.
                        new DictionaryServerTask2(signIn, account, token, result, signIn.getDependencies(),
                                signIn.getCacheManager(), onSuccess, new app.accountui.SignInClickListener(signIn, 8),
                                new app.accountui.SignInClickListener(signIn, 9))
                                .execute(new String[0]);
                    }
                    return;
                }
            case 7:
                {
                    ASignIn signIn = (ASignIn) target;
                    Object[] result = (Object[]) arg1;
                    String[] tokenHolder = (String[]) arg2;
                    Object srvIdValue = result[0];
                    // Each slot is cast only when non-null. A slot of the wrong type throws
                    // ClassCastException instead of being treated as missing.
                    Long srvId = srvIdValue != null ? (Long) srvIdValue : null;
                    Object localIdValue = result[1];
                    Long localId = localIdValue != null ? (Long) localIdValue : null;
                    Object nameValue = result[2];
                    String name = nameValue != null ? (String) nameValue : null;
                    Object emailValue = result[3];
                    String email = emailValue != null ? (String) emailValue : null;
                    Object lastModifiedValue = result[4];
                    Long lastModified = null;
                    if (lastModifiedValue != null) {
                        lastModified = (Long) lastModifiedValue;
                    }
                    Object blockSharingValue = result[5];
                    Boolean blockSharing = blockSharingValue != null && (Boolean) blockSharingValue;
                    // Server id, local id and email are required, or the form is reset. Name and
                    // last modified may stay null, and a missing block-sharing flag counts as
                    // false.
                    if (srvId != null && localId != null && email != null) {
                        // A new profile replaces any earlier userInfo before its fields are
                        // filled.
                        signIn.userInfo = new UserProfile();
                        signIn.userInfo.srvId = srvId;
                        signIn.userInfo.localId = localId;
                        UserProfile profile = signIn.userInfo;
                        profile.email = email;
                        profile.name = name;
                        // The nickname is the same tokenHolder[0] that case 6 checked was
                        // non-null.
                        profile.nickname = tokenHolder[0];
                        profile.setLastModified(lastModified);
                        signIn.userInfo.setBlockSharing(blockSharing);
                        signIn.finishSignIn(false, false, false, true);
                        signIn.hideProgress();
                    } else {
                        signIn.resetSignInForm();
                    }
                    return;
                }
            case 8:
                {
                    AUserInfo info = (AUserInfo) target;
                    String[] credentials = (String[]) arg1;
                    AccountInfoClickListener fallback = (AccountInfoClickListener) arg2;
                    // If credentials[0] is null the fallback runs. Otherwise the array needs at
                    // least three entries, and they are passed to updateUserFriend in the order 0,
                    // 2, 1.
                    if (credentials[0] == null) {
                        fallback.onClick(null);
                    } else {
                        boolean inTransaction = false;
                        try {
                            inTransaction = info.getDataManager().beginTransaction();
                            // The user is loaded by AppConstants.subscriptionId, and accountType
                            // is set to 2 on that object before the row is written.
                            UserProfile user = info.getDataManager().getCacheTable().getUser(AppConstants.subscriptionId);
                            info.currentUser = user;
                            user.accountType = 2;
                            CacheTable table = info.getDataManager().getCacheTable();
                            UserProfile current = info.currentUser;
                            // All other columns are copied from the loaded user, so only the three
                            // credentials and accountType change.
                            table.updateUserFriend(current.srvId, current.localId, credentials[0], credentials[2],
                                    credentials[1], current.name, current.email, current.accountType,
                                    current.lastModified, info.currentUser.blockSharing);
                            // refreshUserInfo runs inside the transaction, before endTransaction.
                            info.refreshUserInfo();
                        } finally {
                            // endTransaction runs only when beginTransaction returned true. It
                            // sits in finally, so a failing update still ends the transaction.
                            if (inTransaction) {
                                info.getDataManager().endTransaction();
                            }
                        }
                    }
                    return;
                }
            case 9:
                {
                    SyncManager sync = (SyncManager) target;
                    List words = (List) arg1;
                    List tags = (List) arg2;
                    // A page of words at least batchSize long means more pages may follow, so
                    // syncing continues.
                    if (words == null || words.size() < sync.database.getSyncSettings().batchSize) {
                        if (tags != null) {
                            int size = tags.size();
                            sync.database.getWordLimit();
                            // 300 or more tags also counts as an unfinished page.
                            if (size >= 300) {
                                sync.continueSync();
                                return;
                            }
                        }
                        // From here, word and tag download is treated as finished. The stored
                        // response is cleared and the state is set before any early return.
                        sync.lastResult = null;
                        // stage is static, so this state is shared by every SyncManager.
                        SyncManager.stage = 13;
                        // Offline, the failure callback runs after the stage change and no packs
                        // are read.
                        if (sync.isOffline()) {
                            sync.failureCallback.onClick(null);
                            return;
                        }
                        DictionaryStore store = sync.database.getWordPackageDao();
                        Long userId = sync.userId;
                        // The query runs under the store lock. Unlock is in finally, so a failing
                        // query never leaves the store locked.
                        store.lock();
                        ArrayList packs;
                        try {
                            // orderBy is null, so which pack comes first, as used below, follows
                            // the database's row order.
                            Cursor cursor = DatabaseHelper.database.query("WordPackage", store.columns,
                                    store.selectionForUser(userId), null, null, null, null);
                            packs = DictionaryStore.readWordPackageList(cursor);
                            if (cursor != null) {
                                cursor.close();
                            }
                        } finally {
                            store.unlock();
                        }
                        // Built before the branch, so the same listener is passed to the list task
                        // and also called directly when there are no packs.
                        DictionaryActionListener onNoPacks = new DictionaryActionListener(sync, 4);
                        if (packs != null && packs.size() != 0) {
                            // The first pack's id goes into the state check. If the state is not
                            // new, the failure callback runs and no list sync starts.
                            if (!sync.isNewState(new ActionMessage(13, Long.valueOf(0L),
                                    Long.valueOf(((Pack) packs.get(0)).id)))) {
                                sync.failureCallback.onClick(null);
                                return;
                            }
                            // Runs on the thread pool executor, so it does not wait behind other
                            // AsyncTasks on the default serial executor.
                            new ListSyncTask(sync.activity, Long.valueOf(sync.userId), Long.valueOf(sync.syncTime),
                                    sync.serverTime, packs, sync.googleId, sync.facebookId, sync.database,
                                    sync.appEnv, onNoPacks, sync.finishCallback, sync.resultListener,
                                    sync.failureCallback)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                            return;
                        }
                        // With no packs, the list task is skipped and onNoPacks runs directly.
                        onNoPacks.onClick(null);
                        return;
                    }
                    // Reached only when words holds batchSize or more entries.
                    sync.continueSync();
                    return;
                }
            case 10:
                {
                    SyncManager sync = (SyncManager) target;
                    AppComponent component = (AppComponent) arg1;
                    View.OnClickListener listener = (View.OnClickListener) arg2;
                    // The running flag is cleared and a pending sync is recorded before the
                    // message, so both hold even when no message is shown.
                    SyncManager.clearRunning();
                    sync.pendingSync = true;
                    // Screens are compared by class name. The start screen and silent syncs show
                    // no message.
                    boolean fromStart = sync.activity != null
                            && AStart.class.getName().equals(sync.activity.getClass().getName());
                    if (!fromStart && !sync.silent && sync.activity != null) {
                        boolean fromUserInfo = sync.activity != null
                                && AUserInfo.class.getName().equals(sync.activity.getClass().getName());
                        DialogHelper dialogs = component.getDialogHelper();
                        Activity activity = sync.activity;
                        // fromUserInfo only flips the third argument. DictionaryActionListener
                        // kind 1 is passed along with the message.
                        dialogs.showSnackbarOrToast(activity, activity.getResources()
                                .getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password),
                                !fromUserInfo, new DictionaryActionListener(sync, 1));
                    }
                    // The listener is optional.
                    if (listener != null) {
                        listener.onClick(null);
                    }
                    return;
                }
            case 11:
                {
                    ATagEdit tagEdit = (ATagEdit) target;
                    boolean[] flags = (boolean[]) arg1;
                    Dialog dialog = (Dialog) arg2;
                    // Progress is shown before the tag-store work is queued. The dialog closes
                    // right after queuing, not when the work finishes.
                    tagEdit.showProgress();
                    // TypedRunnable kind 12 gets the same flags array, so it sees values set into
                    // it later.
                    tagEdit.getTagStore().runAsync(new TypedRunnable(12, tagEdit, flags));
                    dialog.dismiss();
                    return;
                }
            case 12:
                {
                    // Here target is a DatabaseHelper, arg1 the listener and arg2 the counts, as
                    // set by the constructor taking ProfileInstallerHelper.
                    DatabaseHelper helper = (DatabaseHelper) target;
                    int[] counts = (int[]) arg2;
                    View.OnClickListener listener = (View.OnClickListener) arg1;
                    CacheTable table = helper.getCacheTable();
                    // The setting is written before executeAndClick, so it is stored even if that
                    // call throws.
                    table.saveSimpleSetting(2, 4, null);
                    ProfileInstallerHelper.executeAndClick(helper, counts, listener);
                    return;
                }
            case 13:
                {
                    ChapterPanel panel = (ChapterPanel) target;
                    AppComponent component = (AppComponent) arg1;
                    Activity activity = (Activity) arg2;
                    // The count is read from fourthLabel's text. Empty or non-numeric text leaves
                    // 0, which shows the at-least-one-word dialog instead of exporting.
                    int count = 0;
                    if (panel.fourthLabel.getText() != null && panel.fourthLabel.getText().toString().length() > 0) {
                        try {
                            // Example: text "5" gives 5 and the export goes on. Text "abc" throws,
                            // the trace is printed, and count stays 0.
                            count = Integer.parseInt(panel.fourthLabel.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (count < 1) {
                        component.getDialogHelper()
                                .showOneButtonDialog(activity, R.string.you_need_to_choose_at_least_one_word_for_export, null);
                    } else {
                        ((AppComponent) component.getContainer().value).getExportSettings();
                        // From API 33 the folder picker opens straight away. Below that,
                        // READ_EXTERNAL_STORAGE must be granted first; checkSelfPermission returns
                        // 0 when granted.
                        if (Build.VERSION.SDK_INT >= 33) {
                            activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"),
                                    50245);
                        } else if (PermissionHelper.checkSelfPermission(activity,
                                "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            // Request codes 50329 and 50245 identify these calls in the activity's
                            // permission and activity result callbacks.
                            PermissionHelper.requestPermissions(activity,
                                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 50329);
                        } else {
                            activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"),
                                    50245);
                        }
                    }
                    return;
                }
            case 14:
                {
                    SessionHolder session = (SessionHolder) target;
                    Activity activity = (Activity) arg1;
                    View doneButton = (Button) arg2;
                    // Both lists are new on each click, so a repeated click never adds to an
                    // earlier export.
                    ArrayList localItems = new ArrayList<>();
                    ArrayList cabinetItems = new ArrayList<>();
                    // Only checked ItemRowLayout rows with a non-null label are exported; other
                    // children are skipped.
                    for (int index = 0; index < ((LinearLayout) session.container).getChildCount(); index++) {
                        if (((LinearLayout) session.container).getChildAt(index) != null
                                && ((LinearLayout) session.container).getChildAt(index) instanceof ItemRowLayout) {
                            ItemRowLayout row = (ItemRowLayout) ((LinearLayout) session.container).getChildAt(index);
                            if (row.checked) {
                                String label = row.label;
                                if (label != null) {
                                    if (row.flagged) {
                                        cabinetItems.add(label);
                                    } else {
                                        localItems.add(label);
                                    }
                                }
                            }
                        }
                    }
                    // One ButtonHolder2 of kind 22 serves both exports: local first, then cabinet.
                    ButtonHolder2 backup = new ButtonHolder2(22, false);
                    // Local and cabinet rows go to separate exports, told apart by the last
                    // argument. Both run even when a list is empty.
                    backup.exportBackup(activity, localItems, "Backup", null, Boolean.FALSE);
                    backup.exportBackup(activity, cabinetItems, "Backup", null, Boolean.TRUE);
                    // The done button is optional; clicking it closes out the screen's flow after
                    // export.
                    if (doneButton != null) {
                        doneButton.performClick();
                    }
                    return;
                }
            case 15:
                {
                    SessionHolder session = (SessionHolder) target;
                    // The Activity from arg1 supplies the resources for the message and is passed
                    // to both start and load.
                    Context context = (Activity) arg1;
                    int[] ids = (int[]) arg2;
                    // loader must hold an ErrorTaskHolder or null, or this cast throws.
                    ErrorTaskHolder previous = (ErrorTaskHolder) session.loader;
                    // Any earlier loader is cancelled, so a session has only one load running.
                    if (previous != null) {
                        previous.cancel();
                    }
                    ErrorTaskHolder loader = new ErrorTaskHolder(26, false);
                    // The same loader goes into both fields, so both always point to the newest
                    // load.
                    session.loader = loader;
                    session.errorTask = loader;
                    loader.start(context, false);
                    // ImportCompleteTask closes this progress when the import is done.
                    session.progressHolder = loader.progress;
                    ErrorTaskHolder current = (ErrorTaskHolder) session.loader;
                    String message = context.getResources().getString(R.string.loading);
                    // The loading message is set only if the new loader has a progress holder.
                    MultiTypeHolder progress = (MultiTypeHolder) current.progress;
                    if (progress != null) {
                        progress.setMessage(message);
                    }
                    ((ErrorTaskHolder) session.loader).load(context, ids);
                    return;
                }
            case 16:
                {
                    AWordPackageUsers users = (AWordPackageUsers) target;
                    ArrayList words = (ArrayList) arg1;
                    TagSharedSyn tag = (TagSharedSyn) arg2;
                    // Skipped once the screen is destroyed.
                    if (!users.destroyed) {
                        CheckableItemListAdapter adapter = (CheckableItemListAdapter) users.secondGrid.getAdapter();
                        // Checked positions are copied before iterating. Positions outside words
                        // are ignored, and the HashSet drops duplicate ids.
                        ArrayList positions = new ArrayList<>(adapter.selectedPositions);
                        HashSet ids = new HashSet<>();
                        int size = positions.size();
                        int index = 0;
                        while (index < size) {
                            Object item = positions.get(index);
                            index++;
                            Integer position = (Integer) item;
                            // Example: with 3 words and checked positions 1, 5 and 1, position 5
                            // is dropped, the repeated 1 collapses, and one id is left: that of
                            // words.get(1).
                            if (position.intValue() >= 0 && position.intValue() < words.size()) {
                                ids.add(((WordShortSyn) words.get(position)).id);
                            }
                        }
                        // Nothing is downloaded when no valid row is checked.
                        if (ids.size() != 0) {
                            // The set is copied into a list, so the id order follows HashSet
                            // iteration, not the order in which rows were checked.
                            users.prepareTagDownload(tag, new ArrayList<>(ids));
                        }
                    }
                    return;
                }
            default:
                {
                    AWordPackageUsers users = (AWordPackageUsers) target;
                    List words = (List) arg1;
                    TagSharedSyn tag = (TagSharedSyn) arg2;
                    // Each tag name resolves to a local id. An existing tag with an id above 0 is
                    // reused; otherwise a new tag is inserted, and names whose insert gives no
                    // positive id are left out.
                    if (!users.destroyed) {
                        ArrayList tagIds = new ArrayList<>();
                        // tagList must be non-null, and every entry is cast to String.
                        ArrayList tagNames = users.tagList;
                        int size = tagNames.size();
                        int index = 0;
                        while (index < size) {
                            Object item = tagNames.get(index);
                            index++;
                            String name = (String) item;
                            // The lookup is limited to the screen's dictionaryEntry id, so a tag
                            // with the same name in another dictionary is never reused.
                            BaseEntity existing = users.getDataProvider().getTagTable().findTagByName(users.dictionaryEntry.id, name);
                            if (existing != null && existing.id > 0L) {
                                // Ids are stored as strings, built by joining the number to an
                                // empty string.
                                tagIds.add("" + existing.id);
                                continue;
                            }
                            Dictionary dictionary = new Dictionary();
                            // A new tag gets a freshly generated value in srvModified and belongs
                            // to the screen's dictionary.
                            dictionary.srvModified = StringUtils.generateId();
                            dictionary.dictId = users.dictionaryEntry.id;
                            dictionary.dictName = name;
                            Long id = users.getDataProvider().getTagTable().insertTag(dictionary, true);
                            if (id != null && id > 0L) {
                                tagIds.add("" + id);
                            }
                        }
                        // Falls back to tag.wordCount when words is null or empty. For example, a
                        // list of 12 words gives 12 whatever the tag says.
                        int count = words != null && words.size() > 0 ? words.size() : tag.countOfWords;
                        users.loadWords(tag, words, null, tagIds, new int[]{0}, count);
                    }
                    return;
                }
        }
    }

    /**
     * Builds action 14, with session, activity and done button stored as target, arg1 and arg2.
     */
    public DispatchClickListener2(SessionHolder session, Activity activity, AppComponent component, Button doneButton) {
        action = 14;
        target = session;
        arg1 = activity;
        arg2 = doneButton;
    }

    /**
     * Builds action 12. Note that arg1 gets the listener and arg2 the counts, the reverse of the
     * parameter order.
     */
    public DispatchClickListener2(ProfileInstallerHelper installer, DatabaseHelper helper, int[] counts,
            View.OnClickListener listener) {
        action = 12;
        target = helper;
        arg2 = counts;
        arg1 = listener;
    }
}
