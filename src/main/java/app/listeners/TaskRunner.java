/*
 * Performs the database work of one kind on the calling thread. run picks the branch, and kinds it
 * does not handle return without doing anything. Results are written into objects the owner
 * already holds, such as the adapter's items, a list to fill, a count map or a progress array,
 * rather than being returned. Kind 13 reads the reminder times, moves every past time forward and
 * saves it, shows a word when one was due, and then sets or cancels the single reminder alarm.
 */
package app.listeners;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.torrefen.AMain;
import com.torrefen.ATrain1;
import com.torrefen.ATrain4;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordPackage;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.task.ReceiverScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.cache.DatabaseHelper;
import app.cache.UserScopedTable;
import app.cache.WordDao;
import app.model2.Dictionary;
import app.model2.NotificationParams;
import app.model2.NotificationTime;
import app.model2.UserWord;
import app.model2.WordBase;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.wrapper.CompositeHandler;

/**
 * Database work handed to a DatabaseHelper runner; kind picks it, owner and payload are what it
 * works on.
 * <ul>
 * <li>1 (MainListAdapter, search text or null): the words of the main list (the "#tag" words of
 * the query filter by tag, the rest by name or translation; learned words only while shown).</li>
 * <li>2 (TrainItemSelectListener of ATrain1, the word) / 4 (the same of ATrain4): stores the
 * word's "learned" mark from the menu.</li>
 * <li>8 (ATrainSelect, the list to fill): the chosen tag names as tags of the dictionary.</li>
 * <li>10 (AWordPackage, its tags) / 17 (AWordPackageUsers, its tags): the number of words of each
 * tag, into the screen's map (tag id to count).</li>
 * <li>13 (ReceiverScheduler, Context): the word reminders: shows a word notification when a
 * reminder time has come, then sets the alarm for the next reminder time.</li>
 * <li>16 (tasks.ActionTask of the first start, the user's words): brings the words' rates in line
 * with their learned mark (a learned word has 100, others 0..100), counting progress.</li>
 * </ul>
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public TaskRunner(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                loadMainList();
                return;
            case 2: {
                ATrain1 train = (ATrain1) ((TrainItemSelectListener) owner).ownerActivity;
                UserWord word = (UserWord) payload;
                // Unlike kind 4, this branch flips the screen's mark itself before storing it.
                train.wordLearned = !train.wordLearned;
                train.getRepository().getWordDao().updateClosedFlags(Collections.singletonList(word), train.wordLearned);
                word.closed = train.wordLearned;
                WordHelper.runAsync(train.getRepository(), train.dictionary);
                return;
            }
            case 4: {
                ATrain4 train = (ATrain4) ((TrainItemSelectListener) owner).ownerActivity;
                UserWord word = (UserWord) payload;
                // The listener has already flipped the screen's mark.
                train.getDataStore().getWordDao().updateClosedFlags(Collections.singletonList(word), train.isLearned);
                word.closed = train.isLearned;
                WordHelper.runAsync(train.getDataStore(), train.dictionary);
                return;
            }
            case 8: {
                ATrainSelect select = (ATrainSelect) owner;
                ArrayList found = (ArrayList) payload;
                WordDao words = select.getDataManager().getWordDao();
                // Tag names that find no stored tag, or only one with an id below 1, are skipped;
                // found keeps the order of select.tags.
                for (Object name : select.tags) {
                    Dictionary tag = select.getDataManager().getTagStore().findTagByName(select.dictionaryId, (String) name);
                    if (tag != null && tag.id >= 1) {
                        found.add(tag);
                    }
                }
                return;
            }
            case 10: {
                AWordPackage screen = (AWordPackage) owner;
                countTagWords(screen.getDatabase(), screen.wordPackage.id, (List) payload, screen.wordCache);
                return;
            }
            case 17: {
                AWordPackageUsers screen = (AWordPackageUsers) owner;
                countTagWords(screen.getDataProvider(), screen.dictionaryEntry.id, (List) payload, screen.loadedImages);
                return;
            }
            case 13:
                scheduleReminders((ReceiverScheduler) owner, (Context) payload);
                return;
            case 16:
                normalizeRates();
                return;
            default:
                return;
        }
    }

    // ---- kind 1 ----

    private void loadMainList() {
        MainListAdapter adapter = (MainListAdapter) owner;
        String query = (String) payload;
        AMain main = adapter.main;
        ArrayList items = new ArrayList();
        // This is reset first, so a main screen with no dictionary ends with an empty list and no
        // extra row.
        adapter.hasExtraRow = false;
        if (!main.hasNoDictionary()) {
            long dictionaryId = main.getCurrentDictionaryId();
            WordDao words = main.getDataProvider().getWordDao();
            // The "#name" words of the query select tags (the DAO's tag filter takes the tags).
            ArrayList tags = null;
            // tags stays null when the query has no #words, and names that find no tag are dropped
            // from the filter.
            ArrayList<String> tagNames = main.extractTags(query);
            if (tagNames != null && tagNames.size() > 0) {
                tags = new ArrayList();
                for (String name : tagNames) {
                    Dictionary tag = main.getDataProvider().getTagStore().findTagByName(dictionaryId, name);
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
            }
            // Open words are fetched first, so learned words, when shown, come after them.
            List open = words.getWordsInListFiltered(dictionaryId, tags, false);
            List all = new ArrayList();
            if (open != null) {
                all.addAll(open);
            }
            // Learned words only while the list shows them (the "show learned words" row
            // switches it).
            if (AMain.initialLaunchFlag != null && AMain.initialLaunchFlag) {
                List closed = words.getWordsInListFiltered(dictionaryId, tags, true);
                if (closed != null) {
                    all.addAll(closed);
                }
            }
            // The text match uses the screen's current search text, while the payload supplies
            // only the tag words; a null text keeps every word.
            String text = main.getSearchQuery();
            String needle = text != null ? text.toLowerCase() : null;
            for (Object item : all) {
                WordBase word = (WordBase) item;
                if (word == null) {
                    continue;
                }
                if (needle != null
                        && !(word.name != null && word.name.toLowerCase().contains(needle))
                        && !(word.translation != null && word.translation.toLowerCase().contains(needle))) {
                    continue;
                }
                items.add(word);
            }
            adapter.hasExtraRow = words.hasClosedWords(dictionaryId);
        }
        // A new list replaces the adapter's items, so the list that was shown before is never
        // changed while it is being built.
        adapter.items = items;
    }

    // ---- kinds 10 and 17 ----

    private static void countTagWords(DatabaseHelper db, long dictionaryId, List tags, Map counts) {
        // If either the tags or the map is missing, nothing is counted.
        if (tags == null || counts == null) {
            return;
        }
        WordDao words = db.getWordDao();
        for (Object item : tags) {
            Dictionary tag = (Dictionary) item;
            if (tag != null && tag.id >= 1) {
                // Each count is stored under the tag id and overwrites an earlier value; tags with
                // an id below 1 are not counted.
                counts.put(tag.id, words.countWordsByTag(dictionaryId, tag.id));
            }
        }
    }

    // ---- kind 16 ----

    private void normalizeRates() {
        tasks.ActionTask task = (tasks.ActionTask) owner;
        List words = (List) payload;
        WordDao wordDao = task.host.getWordDao();
        int[] progress = task.progress;
        for (int i = 0; i < words.size(); i++) {
            // progress[0] shows the index being processed, so a progress view can follow along.
            progress[0] = i;
            UserWord word = (UserWord) words.get(i);
            // A learned word is set to 100, and any other word is clamped into 0..100. For
            // example, 130 becomes 100, -5 becomes 0, and 60 is left as it is.
            int rate = word.closed ? 100 : Math.max(0, Math.min(100, word.rate));
            // Only words whose rate actually changes are written to the database.
            if (rate != word.rate) {
                wordDao.updateRate(word, rate);
                word.rate = rate;
            }
        }
        // At the end, progress[0] is set to the value held in progress[1].
        progress[0] = progress[1];
    }

    // ---- kind 13: word reminders ----

    private static void scheduleReminders(ReceiverScheduler receiver, Context caller) {
        // The alarm and the notification outlive the screen that saved the reminder.
        Context context = caller.getApplicationContext() != null ? caller.getApplicationContext() : caller;
        DatabaseHelper db = receiver.getScheduler(caller);
        List times = db.getCacheTable().getNotificationTimes();
        long now = System.currentTimeMillis();
        boolean due = false;
        long next = 0;
        if (times != null) {
            for (Object item : times) {
                NotificationTime time = (NotificationTime) item;
                // A reminder counts as due only if it had a real alarm time that has now passed. A
                // time of 0, one never scheduled, is moved forward without showing a word.
                if (time.nextAlarmTime > 0 && time.nextAlarmTime <= now) {
                    due = true;
                }
                // Every past or unset time gets its next occurrence and is saved, so a time is
                // never due twice.
                if (time.nextAlarmTime <= now) {
                    time.nextAlarmTime = nextOccurrence(time, now);
                    saveNextAlarm(db, time);
                }
                // next ends up as the earliest positive time across all reminders; a time with no
                // chosen day gives 0 and is skipped.
                if (time.nextAlarmTime > 0 && (next == 0 || time.nextAlarmTime < next)) {
                    next = time.nextAlarmTime;
                }
            }
        }
        if (due) {
            showWord(context, db);
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            return;
        }
        // FLAG_IMMUTABLE exists from API 23 on. With the same request code and intent every call
        // gets the same PendingIntent, so the new alarm replaces the old one.
        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, ReceiverScheduler.class), flags);
        // When no reminder has a future time, the pending alarm is cancelled.
        if (next == 0) {
            alarms.cancel(alarm);
        } else if (Build.VERSION.SDK_INT >= 31 && !alarms.canScheduleExactAlarms()) {
            // Without permission for exact alarms, which Android 12 and later can withhold, an
            // inexact alarm is set instead.
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, alarm);
        } else if (Build.VERSION.SDK_INT >= 23) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, alarm);
        } else {
            alarms.setExact(AlarmManager.RTC_WAKEUP, next, alarm);
        }
    }

    /**
     * The first moment after now at the reminder's time of day (ms from midnight) on one of its
     * week days; 0 when no week day is chosen.
     */
    private static long nextOccurrence(NotificationTime time, long now) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Eight days are checked, starting with today. If today's time has already passed and
        // today is the only chosen day, the match comes a week later. For example, at 09:00 on a
        // Monday with only Monday chosen at 08:00, the answer is next Monday at 08:00 (i = 7).
        for (int i = 0; i < 8; i++) {
            long moment = day.getTimeInMillis() + time.time;
            if (moment > now && isChosenDay(time, day.get(Calendar.DAY_OF_WEEK))) {
                return moment;
            }
            day.add(Calendar.DATE, 1);
        }
        return 0;
    }

    private static boolean isChosenDay(NotificationTime time, int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return time.monday;
            case Calendar.TUESDAY:
                return time.tuesday;
            case Calendar.WEDNESDAY:
                return time.wednesday;
            case Calendar.THURSDAY:
                return time.thursday;
            case Calendar.FRIDAY:
                return time.friday;
            case Calendar.SATURDAY:
                return time.saturday;
            default:
                // Sunday falls under default, along with any value not listed.
                return time.sunday;
        }
    }

    private static void saveNextAlarm(DatabaseHelper db, NotificationTime time) {
        ContentValues values = new ContentValues();
        values.put("next_alarm_time", time.nextAlarmTime);
        db.getCacheTable().beginTransaction();
        try {
            // Only next_alarm_time is written, to the row whose id is the reminder's recordId.
            DatabaseHelper.database.update("NotificationTime", values, "id = ?",
                    new String[]{String.valueOf(time.recordId)});
        } finally {
            db.getCacheTable().endTransaction();
        }
    }

    /**
     * Picks a random word that matches the reminder settings (dictionary, tags, learned or not,
     * rate range) and shows it as a notification.
     */
    private static void showWord(Context context, DatabaseHelper db) {
        NotificationParams params = db.getCacheTable().getNotificationParam();
        if (params == null) {
            return;
        }
        WordDao wordDao = db.getWordDao();
        Long userId = AppConstants.getSubscriptionId();
        StringBuilder where = new StringBuilder("dictionary_id = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(params.dictionaryId));
        // wordsMode: 0 not learned words within the learned-percent range, 1 learned words, 2 all
        // words (as the reminder panel counts them, WordTask 13).
        if (params.wordsMode == 0) {
            where.append(" AND (closed IS NULL OR closed <> 1) AND rate >= ? AND rate <= ?");
            args.add(String.valueOf(params.percentFrom));
            args.add(String.valueOf(params.percentTo));
        } else if (params.wordsMode == 1) {
            where.append(" AND closed = 1");
        }
        String[] tagNames = params.getTags();
        if (tagNames != null) {
            StringBuilder tagWhere = new StringBuilder();
            for (String name : tagNames) {
                // Empty names are skipped without a lookup.
                Dictionary tag = name.length() > 0 ? db.getTagStore().findTagByName(params.dictionaryId, name) : null;
                if (tag != null && tag.id >= 1) {
                    // The tag conditions are joined with OR, so a word matches if it has any one
                    // of the tags. For example, ids 4 and 9 give "%#4#%" and "%#9#%".
                    tagWhere.append(tagWhere.length() > 0 ? " OR " : "").append("tags LIKE ?");
                    args.add("%#" + tag.id + "#%");
                }
            }
            // If none of the names finds a tag, no tag filter is added at all.
            if (tagWhere.length() > 0) {
                where.append(" AND (").append(tagWhere).append(")");
            }
        }
        where.append(" AND ").append(UserScopedTable.userSelection(userId));
        String[] userArgs = UserScopedTable.userSelectionArgs(userId);
        if (userArgs != null) {
            Collections.addAll(args, userArgs);
        }
        ArrayList found;
        wordDao.beginTransaction();
        try {
            // Ordering by RANDOM() with a limit of "1" returns at most one random matching word.
            Cursor cursor = DatabaseHelper.database.query("Word", wordDao.columns2, where.toString(),
                    args.toArray(new String[0]), null, null, "RANDOM()", "1");
            found = WordDao.readWords(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            wordDao.endTransaction();
        }
        // No notification is shown when no word matches the filter.
        if (found == null || found.isEmpty()) {
            return;
        }
        UserWord word = (UserWord) found.get(0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CompositeHandler handler = new CompositeHandler(manager, 0);
        AppComponent component = new AppComponent();
        // Android 8 (API 26) and later need a notification channel, so that path is used there.
        if (Build.VERSION.SDK_INT >= 26) {
            CompositeHandler.showNotificationChannel(handler, context, word, db, component);
        } else {
            CompositeHandler.showNotification(handler, context, word, db, component);
        }
    }
}
