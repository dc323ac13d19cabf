/*
 * Reminder tests take the user's way to the notifications panel, mode 15 in the settings list, and
 * set times and choices there. They check the stored rows and params through TestData, the alarm
 * the program set through ShadowAlarmManager, and the notification the receiver posts. An alarm is
 * fired by moving the clock to its trigger time and handing its saved broadcast to
 * ReceiverScheduler directly. Permissions and the exact-alarm ability are set before launch, since
 * the panel opens only when both are granted.
 */
package com.torrefen.property;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.torrefen.property.DataSteps.clickMenu;
import static com.torrefen.property.DataSteps.openSettings;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrefen.AMain;
import com.torrefen.AStart;
import com.torrefen.AWordEdit;
import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.lite.R;
import com.torrefen.task.ReceiverScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import app.model2.DictionaryEntry;
import app.model2.NotificationTime;
import app.model2.UserWord;

/**
 * Word reminders from the program's start (AMain → drawer → Settings → Notifications): a reminder
 * time saved in the panel sets the alarm, the alarm's broadcast shows a word of the chosen
 * dictionary, and tapping the notification opens that word.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The reminder job reads the time through Robolectric's clock (SystemClock), so that a test can
// move the time to an alarm.
@Config(instrumentedPackages = "app.listeners.TaskRunner")
public class ReminderTest {

    /**
     * A time on the week days is stored and the alarm is set for its next moment; a time with no
     * week day is stored too, but sets no alarm of its own.
     */
    @Test
    public void reminderTimeSetsAlarm() {
        allowNotifications(true);
        DictionaryEntry d = TestData.dictionary(2);
        TestData.word(d, "cat", "kot");
        AppDriver app = AppDriver.launch();
        AProperty p = openReminders(app);
        // Taken before the time is added, so the alarm can be checked to lie after it.
        long now = SystemClock.uptimeMillis(); // the reminder job's clock (see @Config)

        // Hour position 9 and minute position 6 with the default week days. The stored time below
        // is 9:30, that is (9 × 60 + 30) × 60 000 = 34 200 000 ms.
        addTime(app, p, 9, 6, false);
        app.screenshot("time-saved");
        List times = TestData.db().getCacheTable().getNotificationTimes();
        assertEquals(1, times.size());
        NotificationTime time = (NotificationTime) times.get(0);
        assertEquals((9 * 60 + 30) * 60_000L, time.time);
        assertTrue(time.monday && time.tuesday && time.wednesday && time.thursday && time.friday);
        assertFalse(time.saturday || time.sunday);

        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertNotNull("an alarm is set", alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime > now);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertNotEquals(Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
        assertNotEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
        // Three days cover the longest wait, from just after Friday's 9:30 to Monday's 9:30: just
        // under 3 × 24 h.
        assertTrue("within the next days", alarm.triggerAtTime - now <= 3 * 24 * 3600_000L);
        // The alarm's PendingIntent targets ReceiverScheduler, the receiver that deliver calls in
        // the second test.
        assertEquals(ReceiverScheduler.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Changed: the time's card opens its editor; 10:30 replaces 9:30 in the same row, and the
        // alarm moves with it.
        app.click(p.ratingDialog.itemContainer.getChildAt(0));
        app.run(300);
        // The editor opened from the first time card shows its values; only the hour moves, to
        // position 10.
        p.sessionHelper.hourSpinner.setSelection(10);
        app.click(p.sessionHelper.saveButton);
        app.run(500);
        times = TestData.db().getCacheTable().getNotificationTimes();
        assertEquals(1, times.size());
        // Same recordId: the row is updated in place and now holds (10 × 60 + 30) × 60 000 = 37
        // 800 000 ms.
        assertEquals(time.recordId, ((NotificationTime) times.get(0)).recordId);
        assertEquals((10 * 60 + 30) * 60_000L, ((NotificationTime) times.get(0)).time);
        alarm = nextAlarm();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // No week day chosen: the time is kept, the alarm stays where the first time puts it.
        addTime(app, p, 7, 0, true);
        // The weekday-less time is stored as a second row, and the earliest alarm is still the
        // 10:30 one.
        assertEquals(2, TestData.db().getCacheTable().getNotificationTimes().size());
        assertEquals(alarm.triggerAtTime, nextAlarm().triggerAtTime);
    }

    /**
     * With the second dictionary, one of its tags and a learned range chosen in the panel, the
     * alarm's broadcast posts a notification with that dictionary's tagged word in the range,
     * sets the next alarm, and the notification opens the word.
     */
    @Test
    public void alarmShowsWordOfChosenDictionary() {
        allowNotifications(true);
        DictionaryEntry english = TestData.dictionary(2);
        TestData.word(english, "cat", "kot");
        // The German dictionary is the one chosen in the panel; the English one stays in the list,
        // so the notified word shows which dictionary was used.
        DictionaryEntry german = TestData.dictionary(41);
        app.model2.Dictionary animals = TestData.tag(german, "Tiere");
        TestData.tag(german, "Haus");
        TestData.word(german, "Hund", "pies", animals);
        // Learned to 70 %: the only tagged word in the range 50-100 % chosen below.
        UserWord katze = TestData.word(german, "Katze", "kot", animals);
        // Katze's rate is set through the DAO before launch; Hund keeps a new word's rate, and
        // Tisch carries no tag.
        TestData.db().getWordDao().updateRate(katze, 70);
        TestData.word(german, "Tisch", "stol");
        AppDriver app = AppDriver.launch();
        AProperty p = openReminders(app);
        addTime(app, p, 9, 6, false);

        // The panel's own loader gives the spinner's list, so the German dictionary's index there
        // is its spinner position.
        List<?> dictionaries = p.ratingDialog.loadWords(TestData.db());
        int pos = -1;
        for (int i = 0; i < dictionaries.size(); i++) {
            if (((DictionaryEntry) dictionaries.get(i)).id == german.id) pos = i;
        }
        p.ratingDialog.sourceSpinner.setSelection(pos);
        app.run(600);
        // The days container opens ATags; there the Tiere card is tapped and the choice confirmed
        // with ok.
        app.click(p.ratingDialog.daysContainer);
        com.torrefen.tag.ATags tags = app.runUntil(com.torrefen.tag.ATags.class, 2000);
        app.run(300);
        for (int i = 0; i < tags.tagGrid.getChildCount(); i++) {
            View card = tags.tagGrid.getChildAt(i);
            if (card instanceof app.widget.StatsCardView && "Tiere".equals(((app.widget.StatsCardView) card).word.dictName)) {
                // Every laid-out card is checked, and only the one whose dictName is Tiere is
                // tapped.
                tags.tagGrid.performItemClick(card, i, i);
            }
        }
        app.click(R.id.at_ll_ok);
        app.runUntil(AProperty.class, 2000);
        app.run(500);
        app.screenshot("chosen");
        // The choices are stored in the notification params at once, before any alarm goes off.
        assertEquals(german.id, TestData.db().notifications().getParams().dictionaryId);
        assertEquals("Tiere", TestData.db().notifications().getParams().tags);
        // The word range: not learned words, learned from 50 %.
        p.ratingDialog.modeSpinner.setSelection(0);
        // Mode position 0 gives wordsMode 0. Start position 50 then gives percentFrom 50 while
        // percentTo stays 100, and the start label shows 50.
        app.run(500);
        assertEquals(0, TestData.db().notifications().getParams().wordsMode);
        p.ratingDialog.startSpinner.setSelection(50);
        app.run(500);
        assertEquals(50, TestData.db().notifications().getParams().percentFrom);
        assertEquals(100, TestData.db().notifications().getParams().percentTo);
        assertEquals("50", p.ratingDialog.startValueText.getText().toString());

        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        // The clock moves to the trigger time first, so the receiver runs as at that moment.
        SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
        deliver(alarm);

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification, with Katze as its title and its translation as its text.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Katze", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("kot", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowAlarmManager.ScheduledAlarm next = nextAlarm();
        // The receiver also sets the next alarm, at least a day after the one just delivered.
        assertTrue("the next alarm is a day or more later", next.triggerAtTime >= alarm.triggerAtTime + 24 * 3600_000L);

        // The first run is closed before the notification's intent launches the program anew.
        app.close();
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The tap goes to AStart, which forwards to AWordEdit with the word's id as the "id"
        // extra.
        assertEquals(AStart.class.getName(), tap.getComponent().getClassName());
        AppDriver opened = AppDriver.launch(tap);
        AWordEdit edit = opened.runUntil(AWordEdit.class, 5000);
        opened.screenshot("word-opened");
        assertEquals("Katze", ((EditText) edit.findViewById(R.id.we_et_name)).getText().toString());
        assertEquals(katze.id, edit.getIntent().getLongExtra("id", 0));
    }

    /**
     * The panel opens only when the app may post notifications and set exact alarms; otherwise the
     * settings screen tells the user.
     */
    @Test
    public void notificationsNotAllowed() {
        allowNotifications(false);
        DictionaryEntry d = TestData.dictionary(2);
        TestData.word(d, "cat", "kot");
        AppDriver app = AppDriver.launch();
        AProperty p = openSettings(app);

        // With the permission denied, the row opens no panel.
        clickMenu(app, p, 15);
        assertNull("no panel yet", p.ratingDialog);
        // The denial for request code 1005 is handed to the screen as the system would hand it,
        // and the screen answers with a toast.
        p.onRequestPermissionsResult(1005, new String[]{"android.permission.POST_NOTIFICATIONS"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("The application does not have the necessary permissions", ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        clickMenu(app, p, 15);
        // Notifications are now allowed but exact alarms are not. The screen tells the user, and
        // its latest implicit intent asks for the exact-alarm setting.
        assertEquals(p.getString(R.string.please_enable_notifications_to_receive_alerts), ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", app.implicitIntents().get(app.implicitIntents().size() - 1).getAction());
        assertNull(p.ratingDialog);

        // Once exact alarms are allowed too, the row opens the panel.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        clickMenu(app, p, 15);
        assertNotNull("the panel shows", p.ratingDialog);
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void allowNotifications(boolean allowed) {
        // The permission and the exact-alarm ability are always set together, so a test picks one
        // state for both.
        if (allowed) {
            shadowOf(app()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        } else {
            shadowOf(app()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        }
        ShadowAlarmManager.setCanScheduleExactAlarms(allowed);
    }

    /** The earliest alarm the program set (AlarmManager of the application). */
    private static ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Only the earliest scheduled alarm is returned.
        return shadowOf(am).peekNextScheduledAlarm();
    }

    /** What the system does when the alarm goes off: the broadcast reaches the receiver. */
    private static void deliver(ShadowAlarmManager.ScheduledAlarm alarm) {
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called directly with the alarm's saved intent; idling the main looper
        // then runs the work it posted.
        new ReceiverScheduler().onReceive(app(), broadcast);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Adds a reminder time with the "Add" row: hour and minute positions, all days off or the defaults. */
    private static void addTime(AppDriver app, AProperty p, int hour, int minuteStep, boolean noDays) {
        // The hour and minute arguments are spinner positions, not clock values; position 6 of the
        // minute spinner stores 30 minutes.
        app.click(p.ratingDialog.optionsPanel);
        app.run(300);
        p.sessionHelper.hourSpinner.setSelection(hour);
        p.sessionHelper.minuteSpinner.setSelection(minuteStep);
        if (noDays) {
            int[] days = {R.id.pnt_ll_mon, R.id.pnt_ll_tue, R.id.pnt_ll_wed, R.id.pnt_ll_thu, R.id.pnt_ll_fri,
                    R.id.pnt_ll_sat, R.id.pnt_ll_sun};
            for (int id : days) {
                LinearLayout day = p.findViewById(id);
                // Tag 1 marks a day on and 0 off; a click toggles it, and every day must end at 0.
                if (Integer.valueOf(1).equals(day.getTag())) app.click(day);
                assertEquals(0, day.getTag());
            }
        }
        app.click(p.sessionHelper.saveButton);
        // The 500 ms let the saved time reach the database and the alarm be set before the test
        // reads them.
        app.run(500);
    }

    static AProperty openReminders(AppDriver app) {
        AProperty p = openSettings(app);
        clickMenu(app, p, 15);
        app.run(500);
        // The panel stays null unless the row opened it, so this confirms the permissions allowed
        // it.
        assertNotNull("the reminder panel", p.ratingDialog);
        return p;
    }
}
