/*
 * Gathers data work the screens share: finding and filtering languages, shaping bitmaps and
 * compressing bytes, matching words and tags in lists, training statistics and knowledge levels
 * read from the Excersise table, dictionary progress, and copying one user's records to another
 * user. Queries run on the static DatabaseHelper.db, always between the matching DAO's open and a
 * close in finally. Progress recomputations go through one shared single-thread worker, so they
 * run one after another, off the caller's thread.
 */
package app.progress;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.cache.DatabaseHelper;
import app.listeners.ActionTask;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.Pack;
import app.model2.SyncableEntity;
import app.model2.UserWord;
import app.model2.WordData;
import app.model2.WordEntry;
import app.model2.WordProgress;

import com.torrefen.ALanguageAdd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Word, tag, image and progress helpers shared by the screens, reached through the AppComponent
 * getters (getWordHelper, wordHelper, tagHelper, imageHelper, ...). Members are static where some
 * caller names them through the class.
 *
 * Levels of knowledge (0 to 3) come from the word's exercises: each answer of a training mode is
 * worth that mode's points (see {@link #modePoints}); a level is reached when the points of the
 * passed answers reach the level's threshold, which grows by the points of the failed answers.
 */
public class WordHelper {

    /** Points per answer for the test ids 0..8 (multiple choice and pairs 4, writing 6, cards 2). */
    private static final int[] MODE_POINTS = {4, 4, 4, 6, 2, 2, 6, 0, 6};

    /** Points of passed answers needed for levels 1, 2 and 3 with no failed answers. */
    private static final int[] LEVEL_POINTS = {0, 24, 60, 120};

    /** Largest side of an image after shrinkBitmap. */
    private static final int MAX_IMAGE_SIDE = 300;

    /** Separator between tag names in a joined tag line. */
    private static final String TAG_SEPARATOR = ", ";

    /** One background thread for the progress recomputations, in the order they were asked for. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        // A daemon thread does not keep the process alive on its own, and the name marks the
        // thread in dumps.
        Thread thread = new Thread(r, "WordHelper");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * component supplies the settings and the audio player; the static members never touch it.
     */
    public final AppComponent component;
    /**
     * Set only by the constructors; the one-argument constructor gives 0.
     */
    public final int kind;

    public WordHelper(AppComponent component) {
        this(0, component);
    }

    public WordHelper(int kind, AppComponent component) {
        this.kind = kind;
        this.component = component;
    }

    //region Languages

    /**
     * The Language with this id, or null when no Language has it.
     */
    public static Language findLanguage(int langId) {
        // Scans every Language constant in turn; the first with the id wins.
        for (Language language : Language.values()) {
            if (language.id == langId) {
                return language;
            }
        }
        return null;
    }

    /**
     * getLanguageById and fromCode are findLanguage(int) under other names.
     */
    public static Language getLanguageById(int langId) {
        return findLanguage(langId);
    }

    public static Language fromCode(int langId) {
        return findLanguage(langId);
    }

    /**
     * The language the app is shown in, from the app settings.
     */
    public Language findLanguage(Context context) {
        return component.getAppSettings().getLanguageEnum(context);
    }

    /**
     * Languages for the language screen: mode 0 only those without a dictionary of the user,
     * modes 1 and 2 all of them, any other mode none. A non-blank text keeps the languages whose
     * title, native title or code contains it, ignoring case.
     */
    public static List<Language> filterTypes(ALanguageAdd languageAdd, String text) {
        List<Language> result = new ArrayList<>();
        List<DictionaryEntry> dictionaries = null;
        // Mode 0 loads the user's dictionaries once, before the loop, to leave out languages
        // already in use. Modes 1 and 2 leave dictionaries null, so no language is excluded.
        if (languageAdd.mode == 0) {
            dictionaries = languageAdd.getDialogHelper().getDictionaryDao().getAllForUser();
        } else if (languageAdd.mode != 1 && languageAdd.mode != 2) {
            return result;
        }
        // The query is lowered in the default locale. A null or blank text gives an empty query,
        // which lets every language through.
        String query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        for (Language language : Language.values()) {
            if (dictionaries != null && findDictionary(dictionaries, language.id) != null) {
                continue;
            }
            // Title and native title match by substring, but the code matches only when langKey
            // equals the lowered query exactly. So typing a whole code finds it, while part of a
            // code does not.
            if (query.length() > 0
                    && !language.getTitle(languageAdd).toLowerCase(Locale.getDefault()).contains(query)
                    && !language.nativeTitle.toLowerCase(Locale.getDefault()).contains(query)
                    && !language.langKey.equals(query)) {
                continue;
            }
            result.add(language);
        }
        return result;
    }

    /**
     * Returns the first dictionary with the language id and skips null entries; filterTypes and
     * saveByMode both rely on it.
     */
    private static DictionaryEntry findDictionary(List<DictionaryEntry> dictionaries, int langId) {
        for (DictionaryEntry dictionary : dictionaries) {
            if (dictionary != null && dictionary.langId == langId) {
                return dictionary;
            }
        }
        return null;
    }

    //endregion

    //region Bitmaps and image bytes

    /**
     * Null for null or empty bytes, or bytes that are no image.
     */
    public Bitmap decodeBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Scales both sides by scale. A null bitmap stays null, and a scale of 0 or below (callers
     * pass -1 for "unknown") or of 1 returns the bitmap as it is.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || scale <= 0f || scale == 1f) {
            return bitmap;
        }
        // Sides are rounded and kept at least 1 px. 600x400 at 0.5 gives 300x200, and 3x3 at 0.1
        // gives 1x1 rather than the empty size that bitmap creation rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A copy of the bitmap with its corners rounded by radius pixels (transparent outside).
     */
    public Bitmap roundCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // The output is always a new ARGB_8888 bitmap, so the corners can be transparent even when
        // the source has no alpha.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so everything
        // outside it stays clear. This only works because the rectangle is drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The centred square of the bitmap, its side the shorter side.
     */
    public Bitmap cropSquare(Bitmap bitmap) {
        // A square or null bitmap is returned as it is, not copied.
        if (bitmap == null || bitmap.getWidth() == bitmap.getHeight()) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: 400x300 gives side 300, x 50 and y 0.
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        return Bitmap.createBitmap(bitmap, x, y, side, side);
    }

    /**
     * Scales the bitmap down, keeping its proportions, so that its larger side is at most 300 px.
     */
    public Bitmap shrinkBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A larger side of exactly 300 is left alone. 1200x800 gets scale 0.25 and becomes
        // 300x200.
        if (side <= MAX_IMAGE_SIDE) {
            return bitmap;
        }
        return scaleBitmap(bitmap, (float) MAX_IMAGE_SIDE / side);
    }

    /**
     * One PNG of an image drawn over its background: the background is stretched over the whole
     * picture, as the image tiles show it, and the image is fitted into the centre. The picture
     * takes the size of the larger of the two. Either part alone is returned as it is.
     */
    public byte[] mergeImages(byte[] first, byte[] second) {
        Bitmap image = decodeBitmap(first);
        Bitmap background = decodeBitmap(second);
        // With no decodable image, the background bytes are returned if they decode. Otherwise
        // first comes back as given, which may be null or bytes that are no image.
        if (image == null) {
            return background != null ? second : first;
        }
        if (background == null) {
            return first;
        }
        // Example: an image of 100x50 over a background of 200x200 gives a 200x200 picture. The
        // scale is min(2, 4) = 2, so the image is drawn 200x100 at top 50.
        int width = Math.max(image.getWidth(), background.getWidth());
        int height = Math.max(image.getHeight(), background.getHeight());
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // A null source rect draws the whole background, stretched to the picture's size without
        // keeping its proportions.
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), paint);
        float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        float w = image.getWidth() * scale;
        float h = image.getHeight() * scale;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        canvas.drawBitmap(image, null, new RectF(left, top, left + w, top + h), paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect. The result is always PNG bytes, even when
        // the inputs were in another format.
        merged.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Removes every key of ids from map; a null list or map changes nothing.
     */
    public void removeKeys(List ids, Map map) {
        if (ids == null || map == null) {
            return;
        }
        for (Object id : ids) {
            map.remove(id);
        }
    }

    /**
     * Deflates the bytes (zlib); decompress inflates them again.
     */
    public static byte[] compress(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(out);
        deflater.write(data);
        // close finishes the deflate stream and writes its end. Taking the bytes before close
        // would give incomplete data.
        deflater.close();
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        InflaterInputStream inflater = new InflaterInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((read = inflater.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        inflater.close();
        return out.toByteArray();
    }

    /**
     * Plays a voice just generated for the word (its data as the voice search hands it over),
     * stopping any clip still playing, as the speak menu does for a voice already fetched.
     */
    public void registerFile(String voiceData) {
        // The voice data reaches MediaPlayer.setDataSource as a string, so it has to be a path or
        // URI that MediaPlayer accepts.
        component.getAudioHelper().stopPlayer(null);
        component.getAudioHelper().playVoice(voiceData);
    }

    //endregion

    //region Words and tags in lists

    /**
     * The first word whose name equals name, trimmed and ignoring case; null if none.
     */
    public static UserWord findByName(String name, List words) {
        // A null or blank name finds nothing, because normalizeName turns it into null. Items must
        // be UserWord; null items are skipped.
        String key = normalizeName(name);
        if (key == null || words == null) {
            return null;
        }
        for (Object item : words) {
            UserWord word = (UserWord) item;
            if (word != null && key.equals(normalizeName(word.name))) {
                return word;
            }
        }
        return null;
    }

    private static String normalizeName(String name) {
        if (name == null) {
            return null;
        }
        // Lowercasing uses the default locale, so the match can differ between device locales for
        // letters such as the Turkish dotted I.
        String key = name.trim().toLowerCase(Locale.getDefault());
        return key.length() == 0 ? null : key;
    }

    /**
     * Puts the imported word's data into the stored word into: the texts that the import has,
     * its rate and learned flag, and its tags and groups added to those into already has.
     */
    public void mergeWord(UserWord from, UserWord into) {
        if (from == null || into == null) {
            return;
        }
        // Only non-blank texts of the import overwrite, so a blank field in the import never
        // erases stored data.
        if (!isEmpty(from.translation)) into.translation = from.translation;
        if (!isEmpty(from.translationAddition)) into.translationAddition = from.translationAddition;
        if (!isEmpty(from.transcription)) into.transcription = from.transcription;
        if (!isEmpty(from.note)) into.note = from.note;
        if (!isEmpty(from.alias)) into.alias = from.alias;
        String[] tags = from.getTagArray();
        if (tags != null) {
            for (String tag : tags) {
                // Tag ids that are not numbers are skipped; the valid ones go to addTag on the
                // stored word.
                Long tagId = parseId(tag);
                if (tagId != null) {
                    into.addTag(tagId);
                }
            }
        }
        // Group ids are held as one '#'-separated string and are parsed the same way as tags.
        String[] groups = from.hasGroupIds() ? from.groupIds.split("#") : null;
        if (groups != null) {
            for (String group : groups) {
                Long groupId = parseId(group);
                if (groupId != null) {
                    into.addGroupId(groupId);
                }
            }
        }
        // Rate and learned flag always come from the import, even when they are 0 or false.
        into.rate = from.rate;
        into.closed = from.closed;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static Long parseId(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        try {
            // Parses after trimming, so " 12 " gives 12, while "x" or a number beyond the long
            // range gives null.
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The record of the list whose server id is serverId, or null.
     */
    public BaseEntity getRecord(Long serverId, List records) {
        if (serverId == null || records == null) {
            return null;
        }
        for (Object item : records) {
            BaseEntity record = (BaseEntity) item;
            // Compared with equals on the Long, so records whose srvId is null never match.
            if (record != null && serverId.equals(record.srvId)) {
                return record;
            }
        }
        return null;
    }

    /**
     * The tags (Dictionary) whose name starts with text, ignoring case; all of them for a null
     * or blank text.
     */
    public List filterByPrefix(String text, List tags) {
        List result = new ArrayList();
        if (tags == null) {
            return result;
        }
        // An empty prefix matches every name, so a null or blank text returns all non-null tags in
        // their original order.
        String prefix = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        for (Object item : tags) {
            Dictionary tag = (Dictionary) item;
            if (tag == null) {
                continue;
            }
            // A tag without a name counts as "" and is found only by an empty prefix.
            String name = tag.dictName == null ? "" : tag.dictName.trim().toLowerCase(Locale.getDefault());
            if (name.startsWith(prefix)) {
                result.add(tag);
            }
        }
        return result;
    }

    /**
     * filterByText and findMatching are filterByPrefix under other names.
     */
    public List filterByText(String text, List tags) {
        return filterByPrefix(text, tags);
    }

    public List findMatching(String text, List tags) {
        return filterByPrefix(text, tags);
    }

    /**
     * True when the tag's trimmed name is one of names.
     */
    public boolean containsTag(Dictionary tag, List names) {
        if (tag == null || tag.dictName == null || names == null) {
            return false;
        }
        String name = tag.dictName.trim();
        for (Object item : names) {
            // Unlike the prefix filter, matching here is exact after trimming both sides and keeps
            // case. Items are compared through their toString.
            if (item != null && name.equals(item.toString().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as containsTag.
     */
    public boolean containsName(Dictionary tag, List names) {
        return containsTag(tag, names);
    }

    /**
     * The names of the tags whose ids a word holds, in the word's order and joined with ", ";
     * null when none of them is among tags.
     */
    public String joinTagNames(String[] tagIds, List tags) {
        if (tagIds == null || tags == null) {
            return null;
        }
        StringBuilder line = new StringBuilder();
        // The output follows the word's tag order, not the list's order. Ids {"7", "x", "3"} with
        // tag 3 "Food" and tag 7 " Verbs " give "Verbs, Food"; "x" and ids with no matching tag
        // are skipped.
        for (String idText : tagIds) {
            Long id = parseId(idText);
            if (id == null) {
                continue;
            }
            for (Object item : tags) {
                Dictionary tag = (Dictionary) item;
                if (tag != null && tag.id == id) {
                    String name = tag.dictName == null ? null : tag.dictName.trim();
                    if (name != null && name.length() > 0) {
                        if (line.length() > 0) {
                            line.append(TAG_SEPARATOR);
                        }
                        line.append(name);
                    }
                    // Stops at the first tag with the id, so a duplicate tag in the list is named
                    // only once per id. A blank name adds nothing.
                    break;
                }
            }
        }
        return line.length() > 0 ? line.toString() : null;
    }

    /**
     * joinTags and formatTags are joinTagNames under other names.
     */
    public String joinTags(String[] tagIds, List tags) {
        return joinTagNames(tagIds, tags);
    }

    public String formatTags(String[] tagIds, List tags) {
        return joinTagNames(tagIds, tags);
    }

    //endregion

    //region Statistics

    /**
     * Answers per day of the dictionary (all dictionaries for an id of 0 or below): the number of
     * the user's exercises divided by the days from the first one to today, both counted, rounded.
     * Null when there is no exercise.
     */
    public static Integer computeDailyRate(long dictionaryId, DatabaseHelper db) {
        // The user id is read from AppConstants at each call, so the rate follows whatever
        // getSubscriptionId returns at that moment.
        Long userId = AppConstants.getSubscriptionId();
        ArrayList<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        // With a dictionary id, exercises with no dictionary_id also count for it. That id goes
        // into args before the user id appended by userCondition, which matches the order of the
        // placeholders.
        if (dictionaryId > 0) {
            where.append("(dictionary_id=? OR dictionary_id IS NULL) AND ");
            args.add(String.valueOf(dictionaryId));
        }
        where.append(userCondition(userId, args));
        int count;
        long first;
        db.getExerciseDao().open();
        try {
            Cursor cursor = DatabaseHelper.db.rawQuery("SELECT COUNT(*), MIN(date) FROM Excersise WHERE " + where,
                    args.toArray(new String[0]));
            if (cursor == null) {
                return null;
            }
            try {
                // MIN(date) is null when no row matches, which is the case of no exercise. The
                // finally blocks close the cursor and the DAO on every return path.
                if (!cursor.moveToFirst() || cursor.isNull(1)) {
                    return null;
                }
                count = cursor.getInt(0);
                first = cursor.getLong(1);
            } finally {
                cursor.close();
            }
        } finally {
            db.getExerciseDao().close();
        }
        if (count <= 0) {
            return null;
        }
        Calendar day = startOfDay(first);
        Calendar today = startOfDay(System.currentTimeMillis());
        int days = 1;
        // Days are counted by stepping the calendar, so a day with a clock change still counts
        // once. Example: 30 exercises whose first day is three days before today give 4 days and
        // round(7.5) = 8. A first date after today leaves 1 day.
        while (day.before(today)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return Math.round((float) count / days);
    }

    /**
     * Exercises (WordEntry) per calendar day from the day of from to the day of to: one key per
     * day, its start in milliseconds, in ascending order, days without exercises counting 0.
     * Null for a null list.
     */
    public static TreeMap<Long, Integer> countPerDay(List exercises, Calendar from, Calendar to) {
        if (exercises == null || from == null || to == null) {
            return null;
        }
        TreeMap<Long, Integer> counts = new TreeMap<>();
        // Keys are local midnights, from the day of from up to the last one not after to. A range
        // from 15:00 of one day to 10:00 two days later gives three keys.
        Calendar day = startOfDay(from.getTimeInMillis());
        while (!day.after(to)) {
            counts.put(day.getTimeInMillis(), 0);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (Object item : exercises) {
            WordEntry exercise = (WordEntry) item;
            if (exercise == null) {
                continue;
            }
            // floorKey places each exercise on the day its serverTime falls in. Times before the
            // first day get null, and times after to are skipped, so neither counts anywhere.
            Long key = counts.floorKey(exercise.serverTime);
            if (key != null && exercise.serverTime <= to.getTimeInMillis()) {
                counts.put(key, counts.get(key) + 1);
            }
        }
        return counts;
    }

    private static Calendar startOfDay(long time) {
        // Uses the default time zone, so every day starts at local midnight.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * The points that count answers of a mode worth pointsPerAnswer give, formatted.
     */
    public String formatEstimate(int pointsPerAnswer, int count) {
        // Example: 5 answers at 6 points give 30, which AppSettings.formatInteger then formats.
        return AppSettings.formatInteger(pointsPerAnswer * count);
    }

    /**
     * The points of passed answers the word needs for level (1 to 3), given the points of its
     * failed answers.
     */
    public int nextReviewDays(int level, int failedPoints) {
        // Despite its name, this returns points. Level 2 with 12 failed points gives 60 + 12 = 72.
        // Levels above 3 count as 3, level 0 or below gives 0, and negative failed points count as
        // 0.
        int index = Math.max(0, Math.min(level, LEVEL_POINTS.length - 1));
        return index == 0 ? 0 : LEVEL_POINTS[index] + Math.max(0, failedPoints);
    }

    private static int modePoints(int testId) {
        // Ids outside 0..8 score 0, and so does a null test id, which is passed in as -1.
        return testId >= 0 && testId < MODE_POINTS.length ? MODE_POINTS[testId] : 0;
    }

    /**
     * For each word id: {level, points of passed answers, points of failed answers}. Words
     * without exercises get {0, 0, 0}.
     */
    public static Map<Long, int[]> computeLevelScores(DatabaseHelper db, Collection wordIds) {
        Map<Long, int[]> scores = new HashMap<>();
        if (wordIds == null || wordIds.isEmpty()) {
            return scores;
        }
        // Every id gets a zero score first, so words without exercises keep {0, 0, 0} and every
        // query row finds its array. The collection must hold Long ids; null ids are skipped.
        ArrayList<Long> ids = new ArrayList<>();
        for (Object id : wordIds) {
            if (id != null) {
                ids.add((Long) id);
                scores.put((Long) id, new int[]{0, 0, 0});
            }
        }
        db.getExerciseDao().open();
        try {
            // SQLite takes at most 999 parameters per statement.
            for (int start = 0; start < ids.size(); start += 500) {
                List<Long> part = ids.subList(start, Math.min(ids.size(), start + 500));
                String[] args = new String[part.size()];
                StringBuilder marks = new StringBuilder();
                for (int i = 0; i < part.size(); i++) {
                    args[i] = String.valueOf(part.get(i));
                    marks.append(i == 0 ? "?" : ",?");
                }
                Cursor cursor = DatabaseHelper.db.rawQuery("SELECT word_id, test_id, pass, COUNT(*) FROM Excersise"
                        + " WHERE word_id IN (" + marks + ") GROUP BY word_id, test_id, pass", args);
                // A null cursor skips its batch, and those words keep zeros.
                if (cursor == null) {
                    continue;
                }
                while (cursor.moveToNext()) {
                    int[] score = scores.get(cursor.getLong(0));
                    // There is one row per word, mode and result, so the points are the mode's
                    // worth times the row's count. For example, 7 passed multiple-choice answers
                    // give 4 x 7 = 28.
                    int points = modePoints(cursor.isNull(1) ? -1 : cursor.getInt(1)) * cursor.getInt(3);
                    // pass is stored as "1" or NULL.
                    boolean passed = !cursor.isNull(2) && "1".equals(cursor.getString(2));
                    score[passed ? 1 : 2] += points;
                }
                cursor.close();
            }
        } finally {
            db.getExerciseDao().close();
        }
        for (int[] score : scores.values()) {
            int level = 0;
            // A level is reached when the passed points reach its threshold plus the failed
            // points. 28 passed and 6 failed miss level 1, which needs 24 + 6 = 30; 32 passed
            // reach it but not level 2, which needs 66. Levels are checked in order, so none can
            // be skipped.
            while (level < LEVEL_POINTS.length - 1 && score[1] >= LEVEL_POINTS[level + 1] + score[2]) {
                level++;
            }
            score[0] = level;
        }
        return scores;
    }

    /**
     * Word id to level of knowledge (0 to 3).
     */
    public static Map<Long, Integer> computeLevelMap(DatabaseHelper db, Collection wordIds) {
        Map<Long, Integer> levels = new HashMap<>();
        // Keeps only the level, index 0, of each score.
        for (Map.Entry<Long, int[]> entry : computeLevelScores(db, wordIds).entrySet()) {
            levels.put(entry.getKey(), entry.getValue()[0]);
        }
        return levels;
    }

    /**
     * Stores the level of knowledge of each word (column level_know) computed from its exercises.
     */
    public static void updateRelatedWordbooks(DatabaseHelper db, Collection wordIds) {
        Map<Long, Integer> levels = computeLevelMap(db, wordIds);
        // Nothing is stored when no non-null id was given.
        if (levels.isEmpty()) {
            return;
        }
        db.getWordDao().open();
        try {
            for (Map.Entry<Long, Integer> entry : levels.entrySet()) {
                // One UPDATE per word, all inside the same open DAO; a level of 0 is written too.
                DatabaseHelper.db.execSQL("UPDATE Word SET level_know=? WHERE id=?",
                        new Object[]{entry.getValue(), entry.getKey()});
            }
        } finally {
            db.getWordDao().close();
        }
    }

    /**
     * updateLevels is updateRelatedWordbooks called on an instance.
     */
    public void updateLevels(DatabaseHelper db, Collection wordIds) {
        updateRelatedWordbooks(db, wordIds);
    }

    //endregion

    //region Progress of dictionaries

    /**
     * Recomputes the dictionary's progress (its rate): the average rate of its words, a learned
     * word counting 100, 0 without words.
     */
    public static void loadVocabulary(DatabaseHelper db, DictionaryEntry dictionary) {
        if (db == null || dictionary == null) {
            return;
        }
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(dictionary.id));
        // Scoped to the dictionary's own userId, so rows of other users under the same dictionary
        // id are left out.
        String where = "dictionary_id=? AND " + userCondition(dictionary.userId, args);
        int rate = 0;
        db.getWordDao().open();
        try {
            // Each word counts as 100 when closed is '1', 0 for a missing or negative rate, 100
            // for a rate above 100, and otherwise its own rate. Example: rates 40 and null plus
            // one learned word give (40 + 0 + 100) / 3 = 46.67, stored as 47.
            Cursor cursor = DatabaseHelper.db.rawQuery("SELECT AVG(CASE WHEN closed='1' THEN 100"
                    + " WHEN rate IS NULL OR rate<0 THEN 0 WHEN rate>100 THEN 100 ELSE rate END)"
                    + " FROM Word WHERE " + where, args.toArray(new String[0]));
            if (cursor != null) {
                // AVG is null when the dictionary has no words, which leaves the rate at 0.
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    rate = (int) Math.round(cursor.getDouble(0));
                }
                cursor.close();
            }
        } finally {
            db.getWordDao().close();
        }
        // Written through the dictionary DAO after the word DAO is closed. The rate is stored even
        // when it has not changed.
        db.getDictionaryDao().updateRate(dictionary, rate);
    }

    /**
     * Recomputes the dictionary's progress in the background.
     */
    /** Another name of {@link #runAsync}: recomputes the dictionary's progress after its words changed. */
    public static void update(DatabaseHelper db, DictionaryEntry dictionary) {
        runAsync(db, dictionary);
    }

    public static void runAsync(final DatabaseHelper db, final DictionaryEntry dictionary) {
        if (db == null || dictionary == null) {
            return;
        }
        // The dictionary's fields are read when the task runs, not when it is queued, so the
        // object must still describe the dictionary then. Queued tasks run one at a time, in
        // order.
        WORKER.execute(() -> loadVocabulary(db, dictionary));
    }

    /**
     * saveResults, saveResult and completeTraining only queue runAsync.
     */
    public static void saveResults(DatabaseHelper db, DictionaryEntry dictionary) {
        runAsync(db, dictionary);
    }

    public static void saveResult(DatabaseHelper db, DictionaryEntry dictionary) {
        runAsync(db, dictionary);
    }

    public static void completeTraining(DatabaseHelper db, DictionaryEntry dictionary) {
        runAsync(db, dictionary);
    }

    /**
     * Recomputes the progress of every dictionary of the user in the background.
     */
    public void scheduleUpdate(DatabaseHelper db) {
        // The task is built on the caller's thread and runs on the worker after any recomputations
        // already queued.
        final ActionTask task = new ActionTask(this, db);
        WORKER.execute(task::execute);
    }

    /**
     * "user_srv_id = ?" for a user id of 1 or more, otherwise the rows without a user, as
     * UserScopedTable.userFilter does; the id goes into args.
     */
    private static String userCondition(Long userId, List<String> args) {
        // Example: user 42 appends "42" to args and gives "user_srv_id = ?". Null, 0 or a negative
        // id adds nothing and selects rows with no real user. Because the argument is appended,
        // every placeholder before this one must already be in args.
        if (userId != null && userId >= 1) {
            args.add(String.valueOf(userId));
            return "user_srv_id = ?";
        }
        return "(user_srv_id IS NULL OR user_srv_id<1)";
    }

    //endregion

    //region Copy of one user's data to another (CompatHelper.syncDictionaries)

    /**
     * Makes the record a new, unsent record of userId (sync pending for a real user).
     */
    private static void prepareCopy(SyncableEntity record, Long userId) {
        // Clearing srvId detaches the copy from its server record. A real user gets syncPending
        // true and syncAt 0; without a real user both are null.
        record.srvId = null;
        record.userId = userId;
        if (userId != null && userId > 0L) {
            record.setSyncPending(true);
            record.setSyncAt(0L);
        } else {
            record.setSyncPending(null);
            record.setSyncAt(null);
        }
    }

    /**
     * counts[0] is a running total of the records handled across all the save steps, reused ones
     * included. A null or empty array is ignored.
     */
    private static void countOne(int[] counts) {
        if (counts != null && counts.length > 0) {
            counts[0]++;
        }
    }

    /**
     * Dictionaries: one of the same language in targets is reused, any other is inserted for
     * userId. Returns old id to id for userId.
     */
    public Map<Long, Long> saveByMode(List dictionaries, List targets, Long userId, int[] counts, DatabaseHelper db) {
        Map<Long, Long> ids = new HashMap<>();
        for (Object item : dictionaries) {
            DictionaryEntry dictionary = (DictionaryEntry) item;
            countOne(counts);
            // Dictionaries match by language only: the first target with the same langId is
            // reused, whatever its name.
            DictionaryEntry existing = targets == null ? null : findDictionary(targets, dictionary.langId);
            // The old id is read before prepareCopy and the insert change the record, so the map
            // keys are always source ids.
            long oldId = dictionary.id;
            if (existing != null) {
                ids.put(oldId, existing.id);
                continue;
            }
            // The source record itself is changed and inserted, whereas words are cloned.
            prepareCopy(dictionary, userId);
            Long newId = db.getDictionaryDao().insertDictionary(dictionary, false);
            // A failed insert (null, or 0 or below) leaves its old id out of the map, so records
            // that point to it find no new id.
            if (newId != null && newId > 0) {
                ids.put(oldId, newId);
            }
        }
        return ids;
    }

    /**
     * Tags: one with the same dictionary and name in targets is reused, any other is inserted.
     */
    public Map<Long, Long> saveDictsByMode(List tags, List targets, Long userId, int[] counts, DatabaseHelper db) {
        Map<Long, Long> ids = new HashMap<>();
        for (Object item : tags) {
            Dictionary tag = (Dictionary) item;
            countOne(counts);
            Dictionary existing = null;
            if (targets != null) {
                for (Object target : targets) {
                    Dictionary candidate = (Dictionary) target;
                    // Tags match on the same dictionary id and the same trimmed name, with case
                    // kept. A tag with no name never matches and is always inserted.
                    if (candidate.dictId == tag.dictId && tag.dictName != null && candidate.dictName != null
                            && tag.dictName.trim().equals(candidate.dictName.trim())) {
                        existing = candidate;
                        break;
                    }
                }
            }
            long oldId = tag.id;
            if (existing != null) {
                ids.put(oldId, existing.id);
                continue;
            }
            prepareCopy(tag, userId);
            Long newId = db.getTagsDao().insertTag(tag, false);
            if (newId != null && newId > 0) {
                ids.put(oldId, newId);
            }
        }
        return ids;
    }

    /**
     * Word packs: one with the same dictionary and pack number in targets is reused, any other is
     * inserted.
     */
    public Map<Long, Long> saveFlashcardsPacksByMode(List packs, List targets, Long userId, int[] counts, DatabaseHelper db) {
        Map<Long, Long> ids = new HashMap<>();
        for (Object item : packs) {
            Pack pack = (Pack) item;
            countOne(counts);
            Pack existing = null;
            if (targets != null) {
                for (Object target : targets) {
                    Pack candidate = (Pack) target;
                    // Both the dictionary id and the pack number must be equal.
                    if (candidate.dictId == pack.dictId && candidate.packId == pack.packId) {
                        existing = candidate;
                        break;
                    }
                }
            }
            long oldId = pack.id;
            if (existing != null) {
                ids.put(oldId, existing.id);
                continue;
            }
            prepareCopy(pack, userId);
            // insertWordPackage returns a plain long, and 0 or below counts as failure.
            long newId = db.getWordPackageDao().insertWordPackage(pack, false);
            if (newId > 0) {
                ids.put(oldId, newId);
            }
        }
        return ids;
    }

    /**
     * Words: one with the same dictionary and name in targets is reused, any other is inserted as
     * a copy (the given words keep their ids and data).
     */
    public Map<Long, Long> saveWordbooksByMode(List words, List targets, Long userId, int[] counts, DatabaseHelper db) {
        Map<Long, Long> ids = new HashMap<>();
        for (Object item : words) {
            UserWord word = (UserWord) item;
            countOne(counts);
            UserWord existing = null;
            // Names match trimmed and ignoring case, as in findByName. A blank name is never
            // matched and is always inserted.
            String name = normalizeName(word.name);
            if (targets != null && name != null) {
                for (Object target : targets) {
                    UserWord candidate = (UserWord) target;
                    if (candidate.dictId == word.dictId && name.equals(normalizeName(candidate.name))) {
                        existing = candidate;
                        break;
                    }
                }
            }
            if (existing != null) {
                ids.put(word.id, existing.id);
                continue;
            }
            // Cloned so that the source word keeps its id, srvId and user.
            UserWord copy = (UserWord) word.clone();
            prepareCopy(copy, userId);
            Long newId = db.getWordDao().insertWord(copy, false, false);
            if (newId != null && newId > 0) {
                ids.put(word.id, newId);
            }
        }
        return ids;
    }

    /**
     * Rate changes (their wordId already the new word's): those not already in targets, same
     * word, time and rates, are inserted for userId.
     */
    public void saveWordsCardsByMode(List levels, List targets, Long userId, int[] counts, DatabaseHelper db) {
        ArrayList<WordProgress> inserts = new ArrayList<>();
        for (Object item : levels) {
            WordProgress progress = (WordProgress) item;
            countOne(counts);
            boolean exists = false;
            if (targets != null) {
                for (Object target : targets) {
                    WordProgress candidate = (WordProgress) target;
                    // A rate change counts as already present only when word, time and both rates
                    // are all equal.
                    if (candidate.wordId == progress.wordId && candidate.timestamp == progress.timestamp
                            && candidate.rateBefore == progress.rateBefore && candidate.rateAfter == progress.rateAfter) {
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                prepareCopy(progress, userId);
                inserts.add(progress);
            }
        }
        // All new rows go to the DAO in one call, even when the list is empty.
        db.getWordRateChangeDao().insertRateChanges(inserts);
    }

    /**
     * The exercises of the dictionary dictionaryId.
     */
    public ArrayList<WordEntry> filterByDictionary(long dictionaryId, List entries) {
        ArrayList<WordEntry> result = new ArrayList<>();
        if (entries == null) {
            return result;
        }
        for (Object item : entries) {
            WordEntry entry = (WordEntry) item;
            // Null entries are skipped, and the order of entries is kept.
            if (entry != null && entry.dictId == dictionaryId) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Exercises: each one with a new word (targetWordId) that targets lacks (same word, time,
     * mode and result) is inserted for userId under that word.
     */
    public void saveEntriesByMode(ArrayList entries, List targets, Long userId, int[] counts, DatabaseHelper db) {
        ArrayList<WordEntry> inserts = new ArrayList<>();
        for (Object item : entries) {
            WordEntry entry = (WordEntry) item;
            countOne(counts);
            // An entry whose word got no new id (targetWordId below 1) is counted but not copied.
            if (entry.targetWordId < 1) {
                continue;
            }
            boolean exists = false;
            if (targets != null) {
                for (Object target : targets) {
                    WordEntry candidate = (WordEntry) target;
                    // Each target's wordId is compared with the new word id, together with time,
                    // train level and pass.
                    if (candidate.wordId == entry.targetWordId && candidate.serverTime == entry.serverTime
                            && candidate.trainLevel == entry.trainLevel && candidate.passed == entry.passed) {
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                // The entry itself is moved to the new word before it is inserted, so the caller's
                // list is changed.
                entry.wordId = entry.targetWordId;
                prepareCopy(entry, userId);
                inserts.add(entry);
            }
        }
        db.getExerciseDao().insertAll(inserts);
    }

    /**
     * Images of one word: each one (moved to targetWordId) whose picture and background the
     * images already stored for that word (newCards) do not hold is inserted for userId.
     */
    public static void insertUniqueCards(List oldCards, List newCards, Long userId, DatabaseHelper db, AppComponent app) {
        ArrayList<WordData> inserts = new ArrayList<>();
        for (Object item : oldCards) {
            WordData card = (WordData) item;
            // Each card's picture and background are loaded through app once, but the target bytes
            // are loaded again for every card.
            byte[] data = card.getData(app);
            byte[] background = card.getBackgroundData(app);
            boolean exists = false;
            if (newCards != null) {
                for (Object target : newCards) {
                    WordData candidate = (WordData) target;
                    // Arrays.equals treats two nulls as equal, so cards with no background on
                    // either side are compared by picture alone.
                    if (Arrays.equals(data, candidate.getData(app))
                            && Arrays.equals(background, candidate.getBackgroundData(app))) {
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                // The source card moves to targetWordId and becomes a new record of userId.
                card.wordId = card.targetWordId;
                prepareCopy(card, userId);
                inserts.add(card);
            }
        }
        db.getImageDao().insertAll(inserts, false, app);
    }

    /**
     * Orders images by their word, so that those of one word follow each other.
     */
    public static void sortByName(List cards) {
        // Sorts by wordId, not by name. Collections.sort is stable, so the images of one word keep
        // their relative order.
        Collections.sort(cards, (Comparator<Object>) (a, b) -> Long.compare(((WordData) a).wordId, ((WordData) b).wordId));
    }

    /**
     * Orders exercises by dictionary, then word.
     */
    public static void sortById(List entries) {
        Collections.sort(entries, (Comparator<Object>) (a, b) -> {
            WordEntry first = (WordEntry) a;
            WordEntry second = (WordEntry) b;
            int byDictionary = Long.compare(first.dictId, second.dictId);
            // Ties on dictionary fall back to the word id, and fully equal pairs keep their input
            // order.
            return byDictionary != 0 ? byDictionary : Long.compare(first.wordId, second.wordId);
        });
    }

    //endregion
}
