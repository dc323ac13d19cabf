/*
 * Handles the reminder editor's OK button. It saves the chosen hour, minute and day flags to
 * preferences, then queues SaveReminderTask on the database helper, then clicks back. The task
 * gets the same spinners and day layouts, and reads the chosen days from them itself. All fields
 * are set once in the constructor.
 */
package app.notification;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.cache.DatabaseHelper;
import app.progress.AppComponent;
import app.reminder.ReminderViews;
import app.reminder.SaveReminderTask;

import com.torrefen.property.AProperty;

/**
 * The OK button of the reminder time editor (ClickDispatcher 25): keeps the chosen time and week
 * days as the defaults the editor offers for the next new reminder (the SETT_NOTIFICATION_TIME_*
 * preferences it reads), saves the reminder time (SaveReminderTask, which also sets the alarm) and
 * then clicks back, which returns to the reminder panel and lists the times again.
 */
public final class ImportClickListener implements View.OnClickListener {
    /**
     * Holds the hour and minute spinners whose selected positions are stored below.
     */
    public final ReminderViews views;
    public final DatabaseHelper dbHelper;
    /**
     * One layout per week day; ReminderViews.isDaySelected reads each one's selected state.
     */
    public final LinearLayout monLayout;
    public final LinearLayout tueLayout;
    public final LinearLayout wedLayout;
    public final LinearLayout thuLayout;
    public final LinearLayout friLayout;
    public final LinearLayout satLayout;
    public final LinearLayout sunLayout;
    /**
     * The source of the shared preferences, which are opened with mode 0 (private to the app).
     */
    public final AProperty activity;
    public final AppComponent component;
    public final Button backButton;

    public ImportClickListener(ReminderViews views, DatabaseHelper dbHelper, LinearLayout monLayout,
                               LinearLayout tueLayout, LinearLayout wedLayout, LinearLayout thuLayout,
                               LinearLayout friLayout, LinearLayout satLayout, LinearLayout sunLayout,
                               AProperty activity, AppComponent component, Button backButton) {
        this.views = views;
        this.dbHelper = dbHelper;
        this.monLayout = monLayout;
        this.tueLayout = tueLayout;
        this.wedLayout = wedLayout;
        this.thuLayout = thuLayout;
        this.friLayout = friLayout;
        this.satLayout = satLayout;
        this.sunLayout = sunLayout;
        this.activity = activity;
        this.component = component;
        this.backButton = backButton;
    }

    @Override
    public void onClick(View v) {
        // The same keys and values the editor reads: spinner positions (the minute one counts
        // 5-minute steps) and the day flags.
        SharedPreferences.Editor editor = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
        // Positions are stored, not time values: a minute spinner at position 6 stores 6, so a
        // reader must use the same step list to turn it back into minutes.
        editor.putInt("SETT_NOTIFICATION_TIME_HOUR", views.hourSpinner.getSelectedItemPosition());
        editor.putInt("SETT_NOTIFICATION_TIME_MINUTE", views.minuteSpinner.getSelectedItemPosition());
        editor.putBoolean("SETT_NOTIFICATION_TIME_MONDAY", ReminderViews.isDaySelected(monLayout));
        // Each key must match the editor's read of it character for character, so none of these
        // strings can be renamed on one side only.
        editor.putBoolean("SETT_NOTIFICATION_TIME_TUSDAY", ReminderViews.isDaySelected(tueLayout));
        editor.putBoolean("SETT_NOTIFICATION_TIME_WEDNESDAY", ReminderViews.isDaySelected(wedLayout));
        editor.putBoolean("SETT_NOTIFICATION_TIME_THURSDAY", ReminderViews.isDaySelected(thuLayout));
        editor.putBoolean("SETT_NOTIFICATION_TIME_FRIDAY", ReminderViews.isDaySelected(friLayout));
        editor.putBoolean("SETT_NOTIFICATION_TIME_SATURDAY", ReminderViews.isDaySelected(satLayout));
        editor.putBoolean("SETT_NOTIFICATION_TIME_SUNDAY", ReminderViews.isDaySelected(sunLayout));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the editor sees the new defaults immediately.
        editor.apply();

        // The task is queued here, not run on the click; it receives its own references to the
        // views, the day layouts and the helper.
        dbHelper.execute(new SaveReminderTask(views, monLayout, tueLayout, wedLayout, thuLayout, friLayout, satLayout, sunLayout, dbHelper));
        // Without a back button, the editor stays open after saving.
        if (backButton != null) {
            backButton.performClick();
        }
    }
}
