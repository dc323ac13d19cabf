/*
 * Runs one e-mail account request off the main thread and reports its outcome. doInBackground
 * builds a URL-encoded form body, posts it through ServerSyncTask.post and scans the JSON array
 * reply for a status and the account fields. It returns a code that onPostExecute, on the main
 * thread, turns into a call to one of three click listeners. Modes 0 and 1 need holder to have at
 * least six slots before execute; those slots are written only when the reply carries both a
 * positive id and a positive key. Mode 3 sends nothing and only runs onDone afterwards. The codes
 * are 5 for success, 2 for the "2" status and 1 for everything else, including missing inputs and
 * exceptions.
 */
package app.dictionary;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import app.action.Action;
import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.parser.BundleParser;
import app.progress.AppComponent;

/**
 * The e-mail account requests of the account screens, after the typed password went through
 * EncryptionText (DictionaryServerTask mode 0):
 * <ul>
 * <li>mode 0, POST UserRegister (ARegister): makes the account;</li>
 * <li>mode 1, POST UserSignIn (ASignIn, AUserRetypePass): signs in to it;</li>
 * <li>mode 2, POST UserRecovery (AUserRecovery): asks the server to mail the owner of the e-mail
 * how to set a new password; only "em" is sent and the reply is "t0" "5" (done) or "2" (no such
 * account), nothing goes into holder.</li>
 * </ul>
 * Both send "em" (the e-mail) and "ps" (the password token) and read the account as UserConnect
 * replies carry it: "u_id", "u_k", "nm", "em" (URL-encoded), "lmp", "bs0", "sd0"; "t0" "2" means
 * no account with this e-mail and password (sign-in) or the e-mail is taken (register), "t0" "1"
 * a server error. The account fills holder {Long server id, Long key, String name, String e-mail,
 * Long last modified, Boolean block sharing}.
 *
 * <p>Then actionListener runs on success, failureListener on "2", successListener on any other
 * failure (the names are those the register screen's caller gives them).
 */
public final class DictionaryServerTask2 extends AsyncTask<Object, Object, Integer> {
    /**
     * Set only by the constructors; it picks the endpoint, decides whether "ps" is sent and
     * decides how the reply is judged.
     */
    public final int mode;
    public Activity activity;
    /** The e-mail. */
    public String password;
    /** The password token (from EncryptionText). */
    public String login;
    public View.OnClickListener actionListener;
    public View.OnClickListener successListener;
    public View.OnClickListener failureListener;
    public AppComponent component;
    public DatabaseHelper database;
    /**
     * Written in slots 0 to 5 only on a successful register or sign-in; every failure path returns
     * first, so values from an earlier run stay as they were.
     */
    public Object[] holder;
    /** Mode 3 (server voice of words): the words, the voice and the result handlers. */
    public Context context;
    public java.util.List<String> words;
    public String langCode;
    public Integer ssmlGender;
    public Integer type;
    public Integer nameKind;
    public BundleParser onResult;
    public Action onDone;

    /**
     * Leaves every other field null; for modes 0 to 2 the caller must assign them before execute,
     * otherwise the first check in doInBackground returns 1.
     */
    public DictionaryServerTask2(int mode) {
        this.mode = mode;
    }

    /** E-mail sign-in (mode 1): onOk on success, onNotFound when the server knows no such account, onError otherwise. */
    public DictionaryServerTask2(Activity activity, String email, String token, Object[] holder, AppComponent component,
            DatabaseHelper database, View.OnClickListener onOk, View.OnClickListener onNotFound, View.OnClickListener onError) {
        this.mode = 1;
        this.activity = activity;
        this.password = email;
        this.login = token;
        this.holder = holder;
        this.component = component;
        this.database = database;
        this.actionListener = onOk;
        this.failureListener = onNotFound;
        this.successListener = onError;
    }

    /**
     * Server voice of words (mode 3, voice settings and voice pack download): onResult is to get
     * the map word -> downloaded sound file, onDone runs when no sound came. The request for the
     * sound is named nowhere in the app, so this mode makes none and always ends with onDone.
     */
    public DictionaryServerTask2(Context context, java.util.List<String> words, String langCode, Integer ssmlGender,
            Integer type, Integer nameKind, AppComponent component, BundleParser onResult, Action onDone) {
        this.mode = 3;
        this.context = context;
        this.words = words;
        this.langCode = langCode;
        this.ssmlGender = ssmlGender;
        this.type = type;
        this.nameKind = nameKind;
        this.component = component;
        this.onResult = onResult;
        this.onDone = onDone;
    }

    @Override
    public final Integer doInBackground(Object... params) {
        // Returns at once; onPostExecute ignores this code in mode 3 and only runs onDone.
        if (mode == 3) {
            return 1;
        }
        Activity context = this.activity;
        String email = this.password;
        String token = this.login;
        Object[] out = this.holder;
        // Checked for every request mode; a missing activity, component or e-mail gives 1, which
        // reaches the caller through successListener.
        if (context == null || component == null || email == null) {
            return 1;
        }
        // Recovery needs neither the token nor holder; register and sign-in need both, and holder
        // needs six slots because the success path writes out[0] to out[5].
        if (mode != 2 && (token == null || out == null || out.length < 6)) {
            return 1;
        }
        try {
            // Every value goes through URLEncoder, so a value such as a+b&c is sent as a%2Bb%26c
            // and cannot split the form into extra keys.
            String body = "ka=" + URLEncoder.encode(AppConstants.apiKey, "UTF-8")
                    + "&em=" + URLEncoder.encode(email, "UTF-8");
            if (mode != 2) {
                body += "&ps=" + URLEncoder.encode(token, "UTF-8");
            }
            String address = mode == 0 ? "https://q.vocab-host.example:9143/UserRegister"
                    : mode == 1 ? "https://q.vocab-host.example:9143/UserSignIn"
                    : "https://q.vocab-host.example:9143/UserRecovery";
            // The shared helper returns null on any status other than 200 and throws on connection
            // trouble; both cases end as 1.
            String reply = ServerSyncTask.post(context, component, address, body);
            // A missing or very short reply is treated as a failure without being parsed.
            if (reply == null || reply.length() < 5) {
                return 1;
            }
            JSONArray array = new JSONArray(reply);
            Long userId = null;
            Long userKey = null;
            String name = null;
            String mail = null;
            Long lastModified = null;
            Boolean blockSharing = null;
            // Objects are scanned in order. The first decisive status object settles the result at
            // once, account fields may be spread over several objects, and only the first
            // occurrence of each field is kept.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                if (object.has("t0")) {
                    String status = object.optString("t0");
                    // The status is checked before any field of the same object is read, so "2"
                    // wins even when account fields arrived in earlier objects.
                    if (status.equals("2")) {
                        return 2;
                    }
                    if (status.equals("1")) {
                        return 1;
                    }
                    // Only recovery stops on "5"; in modes 0 and 1 this status is passed over, and
                    // success depends on the id and key that are found.
                    if (mode == 2 && status.equals("5")) {
                        return 5;
                    }
                }
                // The server time is recorded for every object that carries it, until a decisive
                // status ends the scan.
                if (object.has("sd0")) {
                    AppConstants.recordMaxSyncTime(object.optLong("sd0"));
                }
                if (userId == null && object.has("u_id")) {
                    userId = object.optLong("u_id");
                }
                if (userKey == null && object.has("u_k")) {
                    userKey = object.optLong("u_k");
                }
                if (name == null && object.has("nm")) {
                    // Name and e-mail arrive URL-encoded; a malformed escape makes URLDecoder
                    // throw, and the whole request then ends as 1.
                    name = URLDecoder.decode(object.optString("nm"), "UTF-8");
                }
                if (mail == null && object.has("em")) {
                    mail = URLDecoder.decode(object.optString("em"), "UTF-8");
                }
                if (lastModified == null && object.has("lmp")) {
                    lastModified = object.optLong("lmp");
                }
                if (blockSharing == null && object.has("bs0")) {
                    // Any bs0 other than 1 gives false, including text that optInt reads as 0.
                    blockSharing = object.optInt("bs0") == 1;
                }
            }
            // Recovery gets here only when it never saw "5", so it fails. An id or key of 0, which
            // optLong returns for an unreadable value, is rejected like a missing one.
            if (mode == 2 || userId == null || userId < 1 || userKey == null || userKey < 1) {
                return 1;
            }
            out[0] = userId;
            out[1] = userKey;
            out[2] = name;
            // Falls back to the e-mail that was sent when the reply carries none.
            out[3] = mail != null ? mail : email;
            // lastModified and blockSharing stay null when their keys are absent, so readers of
            // holder must allow for null in slots 4 and 5.
            out[4] = lastModified;
            out[5] = blockSharing;
            return 5;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }
    }

    @Override
    public final void onPostExecute(Integer result) {
        // A cancelled task calls no listener and does not run onDone either.
        if (isCancelled()) {
            return;
        }
        if (mode == 3) {
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        View.OnClickListener listener;
        // 5 covers both a stored account and a finished recovery; null or any other code falls
        // through to successListener.
        if (result != null && result == 5) {
            listener = actionListener;
        } else if (result != null && result == 2) {
            listener = failureListener;
        } else {
            listener = successListener;
        }
        if (listener != null) {
            listener.onClick(null);
        }
    }
}
