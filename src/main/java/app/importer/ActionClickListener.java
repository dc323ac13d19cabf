/*
 * Runs one of eleven click actions, picked by mode, against an untyped target that each branch
 * casts to the type it expects, so the mode and the target type given to the constructor must
 * match. Modes 0 and 1 start the database-copy screen for a CopyDbClickListener, mode 2 clears
 * account data for an AccountClickListener, and modes 3 and 6 drive navigation-menu item actions.
 * The remaining modes forward clicks, finish the copy screen or restart it, or hide the keyboard
 * on the word-package users screen. Any mode above 9 falls to the default branch.
 */
package app.importer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuItemImpl;

import app.cache.DatabaseHelper;
import app.listeners.ActionClickListener3;
import app.listeners.ActionTask;
import app.listeners.AppConstants;
import app.listeners.ClickHandler;
import app.listeners.MultiClickListener;
import app.model2.UserProfile;
import app.navbar.ItemHolder;
import app.navbar.ItemView;
import app.navbar.MenuHolder;
import app.navmenu.BaseTable;
import app.navmenu.ListHolder;
import app.reminder.ReminderPanel;
import app.settings.CopyDbAction;
import app.widget.TagChipView;
import app.listeners2.ListenerHolder;

import com.google.android.material.internal.NavigationMenuItemView;
import com.torrefen.property.view.ACopyDB;
import com.torrefen.sharedPackage.AWordPackageUsers;


public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {

        int mode = this.mode;
        // Stays 0 unless mode 1 finds a user, and in that branch it is sent as the "userIdFrom"
        // extra.
        long userIdTo = 0L;
        // Stays 1 only when mode 3's item is checkable and its action ran; 0 skips the menu
        // refresh.
        int zero = 1;
        // Becomes true only when beginTransaction reports success, so the finally block ends only
        // a transaction that was actually begun.
        boolean flag = false;

        Object target = this.target;
        DatabaseHelper db;
        switch (mode) {
            case 0:
                CopyDbClickListener currentRun = (CopyDbClickListener) target;
                Activity run = currentRun.property;

                Intent intent = new Intent(run, ACopyDB.class);
                // The copy source is the user's server account, and the local user is passed as id
                // 0.
                intent.putExtra("userIdFrom", currentRun.user.srvId);
                intent.putExtra("userIdTo", 0L);

                run.startActivityForResult(intent, 5003);
                return;

            case 1:
                CopyDbClickListener run2 = (CopyDbClickListener) target;
                Activity activity = run2.property;

                Intent intent2 = new Intent(activity, ACopyDB.class);
                UserProfile context = run2.user;
                if (context != null) {
                    userIdTo = context.srvId;
                }

                intent2.putExtra("userIdFrom", userIdTo);
                // The target is the current subscription account; a null user is sent as source id
                // 0.
                intent2.putExtra("userIdTo", AppConstants.getSubscriptionId());

                activity.startActivityForResult(intent2, 5003);
                return;

            case 2:
                AccountClickListener currentRun3 = (AccountClickListener) target;
                db = currentRun3.db;
                UserProfile user = currentRun3.user;

                Long userId = user != null ? user.srvId : null;
                // Clearing is skipped only when the user exists, a subscription is active and its
                // id equals the user's id. For example, srvId 42 with subscription 42 keeps the
                // data, while srvId 42 with subscription 7 clears it.
                boolean noSubscription = (userId == null || !AppConstants.hasSubscription() || !userId.equals(AppConstants.subscriptionId));
                if (noSubscription) {
                    try {
                        flag = db.beginTransaction();
                        db.getUserDao().clearUserData(userId);
                    } finally {
                        if (flag) {
                            db.endTransaction();
                        }
                    }
                }

                // Completion runs whether or not any data was cleared, and it receives a null
                // view.
                currentRun3.completion.onClick(null);
                return;
            case 3:
                NavigationMenuItemView itemSelect = (NavigationMenuItemView) view;
                ListHolder menuView = (ListHolder) target;
                BaseTable listMenuView = menuView.table;
                if (listMenuView != null) {
                    // The selecting flag is raised only while the item action and checkItem run,
                    // and it is lowered again afterwards.
                    listMenuView.selecting = true;
                }

                MenuItemImpl anchor = itemSelect.getItemData();
                boolean performed = menuView.presenter.performItemAction(anchor, menuView, 0);
                // The menu is refreshed only when the item exists, is checkable and the presenter
                // reports the action as performed; otherwise zero drops to 0.
                if (anchor != null && anchor.isCheckable() && performed) {
                    menuView.table.checkItem(anchor);
                } else {
                    zero = 0;
                }

                BaseTable tableSelect = menuView.table;
                if (tableSelect != null) {
                    tableSelect.selecting = false;
                }

                if (zero != 0) {
                    menuView.refresh(false);
                    return;
                } else {
                    return;
                }
            case 4:
                ClickHandler currentRun2 = (ClickHandler) target;
                ReminderPanel callback = (ReminderPanel) currentRun2.target;

                // Removes the word carried in arg2 from the panel's selection, then schedules
                // ActionTask mode 9 with this listener on the database helper's async runner.
                callback.selectedWords.remove((String) currentRun2.arg2);
                db = (DatabaseHelper) currentRun2.arg3;
                db.runAsync(new ActionTask(this, 9));
                return;
            case 5:
                LinearLayout caption = (LinearLayout) target;
                // Hands the click on to the layout so that the layout's own listener runs.
                caption.performClick();
                return;
            case 6:
                ItemView mutableModList = (ItemView) view;
                MenuItemImpl name = mutableModList.itemData;
                ItemHolder item = (ItemHolder) target;
                MenuHolder defaultParagraphStyle = item.menu;
                com.google.android.material.navigation.b_2 paragraphStyle = item.presenter;

                boolean handled = defaultParagraphStyle.menuBuilder.performItemAction(name, paragraphStyle, 0);
                // Selects a checkable item when the menu builder did not handle the action or when
                // the item ended up checked.
                if (name != null && name.isCheckable() && (!handled || name.isChecked())) {
                    item.selectItem(name);
                    return;
                }

                return;
            case 7:
                ActionClickListener3 currentRun4 = (ActionClickListener3) target;
                ACopyDB copyDbAction = (ACopyDB) currentRun4.arg;
                copyDbAction.finish();
                return;
            case 8:
                ACopyDB currentRun5 = (ACopyDB) target;
                int state = ACopyDB.DEFAULT_STATE;

                // Stops the copy screen's timer first, then posts CopyDbAction mode 1 to run one
                // second later on the current thread's looper.
                currentRun5.cancelTimer();
                (new Handler()).postDelayed(new CopyDbAction(currentRun5, 1), 1000L);
                return;
            case 9:
                AWordPackageUsers currentRun6 = ((ListenerHolder) target).owner.users;
                // The keyboard is hidden only while the screen is not destroyed.
                if (!currentRun6.destroyed) {
                    AWordPackageUsers.hideKeyboard(currentRun6, currentRun6.tagEditText);
                    return;
                }

                return;
            default:
                MultiClickListener help = (MultiClickListener) target;
                AWordPackageUsers users = (AWordPackageUsers) help.target;
                // The chip held in payloadB is hidden before the keyboard; once the screen is
                // destroyed, neither step happens.
                if (!users.destroyed) {
                    ((TagChipView) help.payloadB).setVisibility(View.GONE);
                    AWordPackageUsers.hideKeyboard(users, users.tagEditText);
                    return;
                }

                return;
        }
    }
}
