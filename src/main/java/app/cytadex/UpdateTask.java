/*
 * Runs one network request on a background thread and reports back on the UI thread by clicking a
 * button or calling a listener. onPreExecute raises the static busy flags. doInBackground picks
 * the job: the shared set when user is set, package words when activity is an AWordPackage, and a
 * lookup otherwise. It fills the caller's lists and returns 3 for success or 2 for any failure,
 * including exceptions. onPostExecute clears the flags and picks the button or listener from that
 * code; the lists and the UserWord are filled on the background thread and read by the caller
 * after that click.
 */
package app.cytadex;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import app.cache.DatabaseHelper;
import app.decode.DecodeContext;
import app.listeners.AppConstants;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.server.ImageSyncRecord;

import com.torrefen.AWordPackage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import mg.ConnectionUtil;

import model.list.WordShortSyn;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches words from the app's content server and answers by clicking buttons, like the other
 * server tasks. Three jobs, picked by what the caller hands in:
 * <ul>
 * <li>word lookup (AWordAdd, AWordEdit; the text is a String): GetWordsWithImagesByNames for the
 * typed word; the word found fills {@code word} (translations, examples, transcription) and its
 * pictures go to {@code results}. Found: resultButton, else fallbackButton (the translator).</li>
 * <li>words of a ready word package (AWordPackage; the text is null or the page size): the words
 * after {@code lastWordId} in ascending id order, a page of {@code limit} words, or all with no
 * limit. They are added to {@code results} as UserWord (id = the server's word id); with
 * {@code withImages} the ids of those words that have pictures go to {@code imageIds}.
 * {@code endFlag[0]} is set when the last word came. A page with more to come clicks moreButton
 * when there is one, otherwise doneButton; a failure clicks errorButton.</li>
 * <li>words of a shared word set (AWordPackageUsers, built with the empty constructor and its
 * fields): the words {@code wordIds} of set {@code tagId} after {@code lastWordId}, as
 * WordShortSyn in {@code results} and, with extendedData, their pictures in extraResults (as
 * ImageSyncRecord, which the words' listener stores).</li>
 * </ul>
 * The package and shared-set requests are not named in the code; their names here
 * (GetWordsByPackage, TagsSharedGetWords) are this project's, and the server stand-in answers
 * them (see stubs/stubserver).
 */
public final class UpdateTask extends AsyncTask<String, Void, Integer> {
    /** True while a request is on its way; the screens show their busy indicator meanwhile. */
    public static boolean running;
    /**
     * Holds the same value as running; every callback sets or clears both together.
     */
    public static boolean isRunning;

    public Activity activity;
    public Object key;
    public Object text;
    public Object lastId;
    /**
     * Holds the constructor's results argument. The shared-set job uses the separate results field
     * instead, so each job reads only its own list.
     */
    public ArrayList resultList;
    public Object flagOrList;
    public boolean withImages;
    public Object extra;
    public AppComponent component;
    public Button moreButton;
    public Button doneButton;
    public Button errorButton;

    // the shared word set job (AWordPackageUsers)
    public Activity user;
    /**
     * userId and lastWordId are optional: each goes into the request body only when it is
     * non-null.
     */
    public Long userId;
    public Long tagId;
    public Long lastWordId;
    public List wordIds;
    public ArrayList results;
    public ArrayList extraResults;
    public boolean extendedData;
    public View.OnClickListener onDoneListener;
    public View.OnClickListener onErrorListener;
    public DatabaseHelper tagDataProvider;
    public AppComponent session;

    /**
     * @param activity   AWordAdd/AWordEdit (lookup) or AWordPackage (package words)
     * @param key        the dictionary id (lookup) or the package id (package words)
     * @param text       the word to look up, or the page size (Integer) or null for package words
     * @param lastId     the UserWord to fill (lookup), or the last word id already held
     * @param results    the pictures found (lookup) or the words of the package
     * @param flagOrList spelling suggestions (lookup, ArrayList of String) or boolean[] end flag
     * @param withImages whether pictures are wanted
     * @param extra      the DatabaseHelper (lookup) or the list for the ids of words with pictures
     */
    public UpdateTask(Activity activity, Object key, Object text, Object lastId, ArrayList results, Object flagOrList,
                      boolean withImages, Object extra, AppComponent component, Button moreButton, Button doneButton,
                      Button errorButton) {
        this.activity = activity;
        this.key = key;
        this.text = text;
        this.lastId = lastId;
        this.resultList = results;
        this.flagOrList = flagOrList;
        this.withImages = withImages;
        this.extra = extra;
        this.component = component;
        this.moreButton = moreButton;
        this.doneButton = doneButton;
        this.errorButton = errorButton;
    }

    /**
     * Used for the shared-set job. The caller sets user, tagId, results, session and the listeners
     * as fields before execute, and user must be non-null for that job to be chosen.
     */
    public UpdateTask() {
    }

    /**
     * loadPackageWords sets this when a reply row carries end=1, and onPostExecute reads it to
     * choose doneButton over moreButton; it is never reset.
     */
    private boolean lastPage;

    @Override
    public final void onPreExecute() {
        running = true;
        isRunning = true;
    }

    @Override
    public final Integer doInBackground(String... args) {
        try {
            // The shared-set job is checked first, so a task with user set never reaches the other
            // two jobs, even when activity is an AWordPackage.
            if (user != null) {
                return loadSharedWords();
            }
            if (activity instanceof AWordPackage) {
                return loadPackageWords();
            }
            return lookUp();
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        } finally {
            running = false;
            isRunning = false;
        }
    }

    private Integer lookUp() throws Exception {
        // The word is trimmed. A non-String text gives null, and the lookup then fails at once
        // with 2, as it also does for an empty word, a null target, a key that is not a Long, or
        // an extra that is not a DatabaseHelper.
        String word = text instanceof String ? ((String) text).trim() : null;
        UserWord target = (UserWord) lastId;
        if (word == null || word.length() == 0 || target == null || !(key instanceof Long) || !(extra instanceof DatabaseHelper)) {
            return 2;
        }
        // The dictionary's language goes into the request as k_lrn and the language loaded from
        // the settings as k_nt; without both, the lookup fails with 2 before any request.
        DictionaryEntry dictionary = ((DatabaseHelper) extra).getDictionaryDao().findDictionaryById((Long) key);
        Language language = dictionary != null ? dictionary.getLanguage(component) : null;
        Language userLanguage = component.getSettings().loadLanguage(activity);
        if (language == null || userLanguage == null) {
            return 2;
        }
        // Every text value is URL-encoded in UTF-8, so 'ice cream' is sent as name=ice+cream. wi=0
        // is added only when pictures are not wanted, while wic=0 is always added.
        StringBuilder url = new StringBuilder("https://lexicon-host.example:8544/GetWordsWithImagesByNames?");
        url.append("name=").append(URLEncoder.encode(word, "UTF-8"));
        url.append("&k_lrn=").append(URLEncoder.encode(language.langKey, "UTF-8"));
        url.append("&ka=").append(AppConstants.appKey);
        url.append("&k_nt=").append(URLEncoder.encode(userLanguage.langKey, "UTF-8"));
        if (!withImages) {
            url.append("&wi=0");
        }
        url.append("&wic=0");
        JSONArray array = get(url.toString());
        if (array == null) {
            return 2;
        }
        // Trace: rows [name A accepted, picture, picture, name B] fill the target from A, add two
        // pictures, and stop at B. Pictures before any accepted word are dropped, as are all
        // pictures when resultList is null.
        boolean found = false;
        for (int i = 0; i < array.length() && !isCancelled(); i++) {
            JSONObject row = array.optJSONObject(i);
            if (row == null) {
                continue;
            }
            if (row.has("name")) {
                // only the first word of this name is taken, with the pictures that follow it
                if (found) {
                    break;
                }
                // If readWord rejects this row, found stays false, the pictures after it are
                // skipped, and the next named row is tried.
                found = readWord(row, target);
            } else if (found && resultList != null) {
                // A picture whose Base64 text cannot be decoded throws, and the whole lookup then
                // ends with 2.
                byte[] image = decodeImage(row.optString("data", null));
                if (image != null) {
                    resultList.add(image);
                }
            }
        }
        // 3 means a word was filled, and onPostExecute then clicks moreButton; 2 leads to
        // errorButton.
        return found ? 3 : 2;
    }

    private Integer loadPackageWords() throws Exception {
        AWordPackage wordPackage = (AWordPackage) activity;
        // Both languages come from the AWordPackage screen: the package's dictionary supplies
        // k_lrn and its owner field supplies k_nt.
        DictionaryEntry dictionary = wordPackage.wordPackage;
        Language language = dictionary != null ? dictionary.getLanguage(component) : null;
        Language userLanguage = wordPackage.owner;
        // A missing language, package id or result list fails the job at once with 2, before any
        // request is sent.
        if (language == null || userLanguage == null || key == null || resultList == null) {
            return 2;
        }
        StringBuilder url = new StringBuilder("https://lexicon-host.example:8544/GetWordsByPackage?");
        url.append("k_pck=").append(key);
        url.append("&k_lrn=").append(URLEncoder.encode(language.langKey, "UTF-8"));
        url.append("&ka=").append(AppConstants.appKey);
        url.append("&k_nt=").append(URLEncoder.encode(userLanguage.langKey, "UTF-8"));
        // For example, text 50 and lastId 120L send count=50&k_lw=120. A null text sends no count,
        // and a lastId that is not a Long sends no k_lw.
        if (text instanceof Integer) {
            url.append("&count=").append(text);
        }
        if (lastId instanceof Long) {
            url.append("&k_lw=").append(lastId);
        }
        url.append("&wic=0");
        JSONArray array = get(url.toString());
        if (array == null) {
            return 2;
        }
        // Ids of words with pictures are collected only when withImages is set and extra is a
        // List; otherwise they are not recorded.
        List imageIds = withImages && extra instanceof List ? (List) extra : null;
        for (int i = 0; i < array.length() && !isCancelled(); i++) {
            JSONObject row = array.optJSONObject(i);
            if (row == null) {
                continue;
            }
            // An end row only marks the last page; it holds no word and is skipped.
            if (row.optInt("end", 0) == 1) {
                lastPage = true;
                continue;
            }
            // Rows without both id and name are skipped without failing the page.
            if (!row.has("id") || !row.has("name")) {
                continue;
            }
            UserWord word = new UserWord();
            if (!readWord(row, word)) {
                continue;
            }
            // The id is taken only for rows that readWord accepted. getLong throws when the id is
            // not a number, and that fails the whole page with 2.
            word.id = row.getLong("id");
            resultList.add(word);
            // A word counts as having pictures when its images value is above 0; a missing value
            // counts as 0.
            if (imageIds != null && row.optInt("images", 0) > 0) {
                imageIds.add(word.id);
            }
        }
        // The end flag is only ever set to true here, never cleared, so once it is true the caller
        // knows the package is complete.
        if (lastPage && flagOrList instanceof boolean[]) {
            ((boolean[]) flagOrList)[0] = true;
        }
        // Returns 3 even when every row was skipped, for example for an empty array.
        return 3;
    }

    private Integer loadSharedWords() throws Exception {
        // Without session, results or tagId, the job fails with 2 before any request is sent.
        if (session == null || results == null || tagId == null) {
            return 2;
        }
        StringBuilder body = new StringBuilder();
        // The body is form-encoded. Only the request key is URL-encoded, because the other values
        // are numbers joined as text.
        body.append("ka=").append(URLEncoder.encode(AppConstants.REQUEST_KEY, "UTF-8"));
        if (userId != null) {
            body.append("&u_id=").append(userId);
        }
        body.append("&ti=").append(tagId);
        if (lastWordId != null) {
            body.append("&k_lw=").append(lastWordId);
        }
        // For example, wordIds [5, 9, 12] becomes wids=5,9,12; a null or empty list sends no wids
        // at all.
        if (wordIds != null && wordIds.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (Object id : wordIds) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(id);
            }
            body.append("&wids=").append(ids);
        }
        // wi is always sent: 1 when extendedData is set and 0 otherwise.
        body.append("&wi=").append(extendedData ? "1" : "0");
        // Content-Length is the UTF-8 byte count rather than the character count, so it matches
        // the bytes actually written.
        byte[] data = body.toString().getBytes("UTF-8");
        HttpsURLConnection conn = (HttpsURLConnection) new URL("https://server.example:9143/TagsSharedGetWords").openConnection();
        ConnectionUtil.configure(user, conn, true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestProperty("Content-Length", Integer.toString(data.length));
        conn.getOutputStream().write(data);
        conn.connect();
        // Only 200 is accepted here, whereas get also accepts 201.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return 2;
        }
        JSONArray array = read(conn);
        if (array == null) {
            return 2;
        }
        // One DecodeContext is shared by every word row and picture row of this reply.
        DecodeContext context = new DecodeContext(0);
        for (int i = 0; i < array.length() && !isCancelled(); i++) {
            JSONObject row = array.optJSONObject(i);
            if (row == null) {
                continue;
            }
            // Rows with i0 are words. Rows with wi are pictures and are kept only when
            // extraResults is set, and any other row is ignored.
            if (row.has("i0")) {
                results.add(new WordShortSyn(row, context));
            } else if (extraResults != null && row.has("wi")) {
                extraResults.add(new ImageSyncRecord(row, null, null, session, context));
            }
        }
        return 3;
    }

    /** Fills the word from a reply row (texts URL-encoded, several values '#'-separated). */
    private boolean readWord(JSONObject row, UserWord word) throws Exception {
        String name = text(row, "name");
        String translation = list(text(row, "translation"));
        String addition = list(text(row, "translation_addition"));
        if (name == null || translation == null && addition == null) {
            return false;
        }
        String transcription = text(row, "transcription");
        word.name = name;
        word.translation = translation;
        word.translationAddition = addition;
        word.note = list(text(row, "example"));
        word.alias = list(text(row, "example_translation"));
        word.transcription = transcription != null && transcription.length() > 0 ? transcription : null;
        return true;
    }

    /**
     * A missing value, a JSON null or a value that is blank after decoding all give null.
     * URLDecoder also turns '+' into a space.
     */
    private static String text(JSONObject row, String name) throws Exception {
        if (!row.has(name) || row.isNull(name)) {
            return null;
        }
        String value = URLDecoder.decode(row.getString(name), "UTF-8").trim();
        return value.length() > 0 ? value : null;
    }

    /**
     * Passes the '#'-separated text through the settings' splitAndTrim and joinNonEmpty, joining
     * the parts again with '#'. It needs component to be set, and null input stays null.
     */
    private String list(String value) {
        if (value == null) {
            return null;
        }
        ArrayList parts = component.getSettings().splitAndTrim(value, "#");
        return component.getSettings().joinNonEmpty("#", parts);
    }

    /**
     * The literal text 'null' is treated like a missing value. The data is URL-decoded before the
     * Base64 step, and an empty decode result gives null, so callers add only non-empty pictures.
     */
    private static byte[] decodeImage(String data) throws Exception {
        if (data == null || data.length() == 0 || data.equals("null")) {
            return null;
        }
        byte[] image = Base64.decode(URLDecoder.decode(data, "UTF-8"), Base64.DEFAULT);
        return image != null && image.length > 0 ? image : null;
    }

    /**
     * Sends a GET without caches, with 15-second connect and read timeouts. A status other than
     * 200 or 201 gives null, which the callers turn into 2, and a timeout throws and also ends as
     * 2 in doInBackground.
     */
    private JSONArray get(String url) throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        ConnectionUtil.configure(activity, conn, false);
        conn.setRequestMethod("GET");
        conn.setUseCaches(false);
        conn.setAllowUserInteraction(false);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        conn.connect();
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED) {
            return null;
        }
        return read(conn);
    }

    /**
     * Reads the whole body into memory in 8 KB steps, decodes it as UTF-8 and trims it. Only a
     * body starting with '[' is parsed, so an object or plain error text gives null, while a
     * malformed array throws JSONException.
     */
    private static JSONArray read(HttpsURLConnection conn) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        String body = out.toString("UTF-8").trim();
        return body.startsWith("[") ? new JSONArray(body) : null;
    }

    @Override
    public final void onCancelled() {
        running = false;
        isRunning = false;
    }

    @Override
    public final void onPostExecute(Integer result) {
        running = false;
        isRunning = false;
        if (isCancelled()) {
            return;
        }
        boolean ok = result != null && result == 3;
        // The shared-set job answers through listeners rather than buttons, each called with a
        // null view; when the chosen listener is missing, the job ends silently.
        if (user != null) {
            View.OnClickListener listener = ok ? onDoneListener : onErrorListener;
            if (listener != null) {
                listener.onClick(null);
            }
            return;
        }
        if (activity instanceof AWordPackage) {
            // Trace: a failure clicks errorButton. A successful page without an end row clicks
            // moreButton when one is set, and any other success clicks doneButton.
            Button button = !ok ? errorButton : !lastPage && moreButton != null ? moreButton : doneButton;
            if (button != null) {
                button.performClick();
            }
            return;
        }
        // lookup: the word found, or the fallback translation when nothing was found
        Button button = ok ? moreButton : errorButton;
        // Either button may be null, and then the lookup ends without clicking anything.
        if (button != null) {
            button.performClick();
        }
    }
}
