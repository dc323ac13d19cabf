/*
 * Saves the reminder time edited in ReminderViews. It turns the hour and minute spinner positions
 * into milliseconds since midnight and reads the seven weekday toggles into views.reminder. It
 * then deletes every other stored NotificationTime with the same time. Finally it updates the
 * existing row and asks ReceiverScheduler to schedule work, or inserts a new row when the reminder
 * has no positive recordId. views.reminder is created here if missing and kept, so later saves
 * update the same object.
 */
package app.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.LinearLayout;

import app.cache.BaseTable;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.model2.NotificationTime;
import app.task.BaseTask;

import com.torrefen.task.ReceiverScheduler;

import java.util.ArrayList;
import java.util.Date;

public final class SaveReminderTask extends BaseTask {
  public final DatabaseHelper helper;
  public final LinearLayout satLayout;
  public final LinearLayout sunLayout;
  public final LinearLayout thuLayout;
  public final LinearLayout friLayout;
  public final LinearLayout monLayout;
  public final LinearLayout tueLayout;
  public final LinearLayout wedLayout;
  public final ReminderViews views;

  public SaveReminderTask(ReminderViews views, LinearLayout monLayout,
                          LinearLayout tueLayout, LinearLayout wedLayout, LinearLayout thuLayout,
                          LinearLayout friLayout, LinearLayout satLayout, LinearLayout sunLayout, DatabaseHelper dbHelper) {
    super();
    this.views = views;
    this.monLayout = monLayout;
    this.tueLayout = tueLayout;
    this.wedLayout = wedLayout;
    this.thuLayout = thuLayout;
    this.friLayout = friLayout;
    this.satLayout = satLayout;
    this.sunLayout = sunLayout;
    this.helper = dbHelper;
  }

  @Override
  public void execute() {
    // Hour spinner positions are hours and minute positions are 5-minute steps. For example hour 7
    // and minute position 6 give 7*3,600,000 + 30*60,000 = 27,000,000 ms, i.e. 07:30.
    long hours = views.hourSpinner.getSelectedItemPosition() * 3600_000L;
    long time = (long) views.minuteSpinner.getSelectedItemPosition() * 5 * 60_000L + hours;

    NotificationTime current = views.reminder;
    // Storing the new object back into views means a second save reuses it instead of creating
    // another.
    if(current == null) {
      current = new NotificationTime();
    }
    views.reminder = current;
    current.time = time;
    current.monday = ReminderViews.isDaySelected(monLayout);
    views.reminder.tuesday = ReminderViews.isDaySelected(tueLayout);
    views.reminder.wednesday = ReminderViews.isDaySelected(wedLayout);
    views.reminder.thursday = ReminderViews.isDaySelected(thuLayout);
    views.reminder.friday = ReminderViews.isDaySelected(friLayout);
    views.reminder.saturday = ReminderViews.isDaySelected(satLayout);
    views.reminder.sunday = ReminderViews.isDaySelected(sunLayout);

    // напоминания на то же время
    CacheTable cacheTable = helper.getNotificationTimeDao();
    cacheTable.beginTransaction();
    ArrayList sameTime = null;
    try {
      // The time filter is a plain number built from longs, and all matching rows are read into
      // sameTime before the cursor is closed and the transaction ends.
      Cursor cursor = DatabaseHelper.database.query("NotificationTime", cacheTable.columns, "time = " + time, null, null, null, null);
      if(cursor != null) {
        sameTime = new ArrayList<>();
        while (cursor.moveToNext()) {
          NotificationTime found = CacheTable.fromCursor(cursor);
          if(found != null) {
            sameTime.add(found);
          }
        }
        cursor.close();
      }
    } finally {
      cacheTable.endTransaction();
    }

    // Leaves at most this reminder at that time of day. A reminder whose recordId differs from
    // every match, such as one not yet inserted, removes all of them.
    if(sameTime != null) {
      for (Object item : sameTime) {
        NotificationTime other = (NotificationTime) item;
        if(views.reminder.recordId != other.recordId) {
          helper.getCacheTable().deleteNotificationTime(other.recordId);
        }
      }
    }

    if(views.reminder.recordId > 0L) {
      BaseTable table = helper.getCacheTable();
      NotificationTime saved = views.reminder;
      if(saved != null && saved.recordId >= 1L) {
        table.beginTransaction();
        try {
          String where = "id=" + saved.recordId;
          ContentValues values = new ContentValues();
          values.put("time", saved.time);
          values.put("mon", saved.monday);
          values.put("tue", saved.tuesday);
          values.put("wed", saved.wednesday);
          values.put("thu", saved.thursday);
          values.put("fri", saved.friday);
          values.put("sat", saved.saturday);
          values.put("sun", saved.sunday);
          // last_modif is set to the current clock time and next_alarm_time to 0 in the same
          // update, before the scheduler is started inside the transaction.
          values.put("last_modif", new Date().getTime());
          values.put("next_alarm_time", 0L);
          DatabaseHelper.database.update("NotificationTime", values, where, null);
          new ReceiverScheduler().scheduleWork((Context) table.context);
        } finally {
          table.endTransaction();
        }
        return;
      }
      return;
    }

    helper.getCacheTable().insertNotificationTime(views.reminder);
  }
}
