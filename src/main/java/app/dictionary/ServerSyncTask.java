/*
 * Downloads the server's changes one page at a time. doInBackground walks the kinds in a fixed
 * order and posts one request per kind carrying the stored server time. It parses the JSON reply
 * into sync records with SyncManager.parseRecord, then within one transaction per kind merges the
 * live records, removes the deleted ones and advances the stored time. It stops with 5 as soon as
 * a kind reports more pages, leaving the resume point in timeRange, and ends with 1, 4 or 6 on
 * failure, end of sync or changed credentials. The progress arrays, endFlags and timeRange belong
 * to the caller and are written in place, so the caller reads its results from them after each
 * run.
 */
package app.dictionary;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cache.DatabaseHelper;
import app.cache.SynchParamsDao;
import app.decode.DecodeContext;
import app.listeners.AppConstants;
import app.messages.ActionMessage;
import app.model2.BaseEntity;
import app.model2.UserProfile;
import app.progress.AppComponent;
import app.server.SyncRecordBase;
import app.sync2.RateSyncWorker;
import app.sync2.SyncManager;
import app.sync2.SyncWorkers;
import database.TypedTable;
import mg.ConnectionUtil;

/**
 * The download half of the sync (SyncManager.startFullSync, stage 14): brings the records the
 * server holds for the account into the local database, one kind after the other in the order
 * they depend on each other (dictionaries, tags, words, word rates, images, exercises, rate
 * changes, word sets).
 *
 * <p>Each kind is asked for with POST ObjectGetFromServer: the records changed on the server after
 * the time stored for the user and kind in SynchParams, a page at a time. The reply holds the
 * records as the upload replies do (type "k0", server id "si0", server time "slm1", "r0" 1 for a
 * deleted one, the fields of app/server/*), then {"end2": "1"} when more of that kind follow and
 * {"sd0": server time}; {"t0": ...} reports an error ("1", "2"), the end of the sync ("4") or
 * changed credentials ("6").
 *
 * <p>One run reads one page of each kind, up to the first kind that has more: then endFlags[0]
 * stays false and timeRange holds (kind, stored time) so that the step listener runs the next
 * page; after the last page of the last kind endFlags[0] is true.
 */
public final class ServerSyncTask extends AsyncTask<Object, Object, Integer> {

    /** The kinds in download order, their "k0" types and their places in the progress counters. */
    private static final String[] TYPES = {"di", "ta", "w", "wR", "im", "ex", "wrc", "wp"};
    /**
     * Parallel to TYPES, giving the SynchParams and progress kind of each type. For example, index
     * 2 "w" maps to 4 and index 3 "wR" maps to 3, so words count in cwordOut and word rates in
     * cwrcOut.
     */
    private static final int[] ENTITY = {1, 2, 4, 3, 5, 6, 7, 8};
    /** Records asked for per request. */
    private static final int PAGE = 300;

    public Activity activity;
    /**
     * Must have a server id of at least 1; its srvId, localId and lastModified become the
     * credential fields of each request.
     */
    public UserProfile account;
    public View.OnClickListener completeListener;
    /**
     * Runs for every result other than 4, 5 and 6, including the 2 for missing inputs and the 1
     * for exceptions.
     */
    public View.OnClickListener defaultListener;
    /**
     * Runs when the server answers status "4".
     */
    public View.OnClickListener listener4;
    /**
     * Runs when the server answers status "6".
     */
    public View.OnClickListener listener6;
    public DatabaseHelper dataStore;
    public AppComponent session;
    /**
     * Only slot 0 is used, and it is only ever set to true, after the last kind finishes without
     * more pages; this class never resets it.
     */
    public boolean[] endFlags;
    /**
     * Written only when a kind has more pages: first receives the entity number and second the
     * newest server time of the page just stored.
     */
    public ActionMessage timeRange;
    /** The kind being downloaded (1 dictionaries ... 8 word sets), for the progress text. */
    public int[] stepOut;
    /**
     * Each counter's slot 0 grows by the records merged plus the records removed for its kind,
     * adding up across runs; null arrays are skipped.
     */
    public int[] ctdcOut;
    public int[] cttgOut;
    public int[] cwrcOut;
    public int[] cwordOut;
    public int[] cimgOut;
    public int[] cexerOut;
    public int[] cwrtchOut;
    public int[] cwpckOut;
    /** The Google id and the Facebook id of the account, sent when set. */
    public String globalItemId;
    public String familyItemId;

    public ServerSyncTask() {
    }

    /**
     * Maps an ENTITY value to its counter; any value outside 1 to 7, which in practice is 8, lands
     * on cwpckOut.
     */
    private int[] counter(int entity) {
        switch (entity) {
            case 1: return ctdcOut;
            case 2: return cttgOut;
            case 3: return cwrcOut;
            case 4: return cwordOut;
            case 5: return cimgOut;
            case 6: return cexerOut;
            case 7: return cwrtchOut;
            default: return cwpckOut;
        }
    }

    /**
     * A null value adds nothing, so an unset gi or fi leaves no key in the body; the "&" separator
     * comes only after the first pair.
     */
    private static void append(StringBuilder body, String key, String value) throws Exception {
        if (value == null) {
            return;
        }
        if (body.length() > 0) {
            body.append("&");
        }
        body.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
    }

    /**
     * Maps local id to server id for the user's rows of one TypedTable kind. Tags use text keys
     * and values, so id 12 with srvId 340 becomes "12" -> "340", while the other kinds keep the
     * boxed numbers. Returns null when the table gives no list.
     */
    private static Map<Object, Object> idMap(DatabaseHelper db, Long userId, int kind, boolean asText) {
        TypedTable table = new TypedTable(db, db.appContext, kind);
        ArrayList rows = table.loadForOwner(userId);
        if (rows == null) {
            return null;
        }
        Map<Object, Object> map = new HashMap<>();
        for (Object row : rows) {
            BaseEntity entity = (BaseEntity) row;
            if (asText) {
                map.put("" + entity.id, "" + entity.srvId);
            } else {
                map.put(entity.id, entity.srvId);
            }
        }
        return map;
    }

    /**
     * One POST of a form body to the server (also the e-mail account requests of
     * DictionaryServerTask2): the reply text, or null when the server could not be asked.
     */
    static String post(Context context, AppComponent session, String address, String body) throws Exception {
        InputStream stream = null;
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(address).openConnection();
            ConnectionUtil.configure(context, connection, true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Content-Length is the byte count of the UTF-8 body, not its character count: "é" is
            // one character but two bytes.
            byte[] bytes = body.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", "" + bytes.length);
            connection.getOutputStream().write(bytes);
            connection.connect();
            // Any status other than 200 gives null without reading the body, and callers treat
            // null as failure.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            stream = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            // The whole reply is collected as bytes before decoding, so a multi-byte character
            // split across two 8192-byte chunks still decodes correctly.
            while ((read = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return session.getResponseHandler().trimText(new String(buffer.toByteArray(), "UTF-8"));
        } finally {
            // Only the input stream is closed here; on the early return it was never opened.
            if (stream != null) {
                stream.close();
            }
        }
    }

    @Override
    public final Integer doInBackground(Object... params) {
        Activity context = this.activity;
        UserProfile user = this.account;
        DatabaseHelper db = this.dataStore;
        // Missing inputs or an account without a server id give 2, which onPostExecute sends to
        // defaultListener like any other unlisted code.
        if (context == null || user == null || db == null || session == null || user.srvId < 1) {
            return 2;
        }
        Long userId = user.srvId;
        // Uses the helper's own DAO when it has one, and otherwise builds one over the SynchParams
        // table.
        SynchParamsDao params2 = db.synchParamsDao != null ? db.synchParamsDao
                : new SynchParamsDao(db, db.appContext, "SynchParams");
        DecodeContext keys = new DecodeContext();
        try {
            for (int index = 0; index < TYPES.length; index++) {
                // Checked before each kind, so a cancel, or sync being disallowed, partway through
                // a run ends it with 1 after the kinds already stored.
                if (isCancelled() || !AppConstants.isSyncAllowed()) {
                    return 1;
                }
                String type = TYPES[index];
                int entity = ENTITY[index];
                if (stepOut != null) {
                    // Set before the request, so the progress shows the kind being fetched while
                    // the reply is awaited.
                    stepOut[0] = entity;
                }
                // The stored time is sent as slm1 so the server returns only records changed after
                // it; the page's newest time replaces it below.
                long since = params2.getLastServerModified(userId, entity);

                StringBuilder body = new StringBuilder();
                append(body, "ka", AppConstants.apiKey);
                append(body, "u_id", "" + user.srvId);
                append(body, "u_k", "" + user.localId);
                if (user.lastModified > 0) {
                    append(body, "lmp", "" + user.lastModified);
                }
                append(body, "gi", globalItemId);
                append(body, "fi", familyItemId);
                append(body, "k0", type);
                append(body, "slm1", "" + since);
                // li0 caps a page at PAGE records; further records are signalled by an end2 object
                // with "1".
                append(body, "li0", "" + PAGE);
                String reply = post(context, session, "https://sync.example:9143/ObjectGetFromServer", body.toString());
                // A reply under two characters cannot even be an empty JSON array "[]", so it
                // counts as failure.
                if (reply == null || reply.length() < 2) {
                    return 1;
                }

                // The maps of server ids are read again for every kind: the kinds before have
                // just added rows.
                Map dictionaries = idMap(db, userId, 0, false);
                // Tags are keyed by text and dictionaries and words by number; all three maps,
                // possibly null, go as they are to parseRecord.
                Map tags = idMap(db, userId, 1, true);
                Map words = idMap(db, userId, 2, false);

                JSONArray array = new JSONArray(reply);
                ArrayList<SyncRecordBase> records = new ArrayList<>();
                List<Long> deleted = new ArrayList<>();
                // Stays false unless an end2 object says "1"; each end2 object overwrites it, so
                // the last one in the reply decides.
                boolean more = false;
                // Starts at the stored time, so a page with no newer slm1 leaves SynchParams
                // unchanged.
                long newest = since;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    // Any status object ends the run at once, before this page is stored. "4" and
                    // "6" pass through as 4 and 6, and every other status gives 1.
                    if (object.has("t0")) {
                        String status = object.optString("t0");
                        if (status.equals("4")) {
                            return 4;
                        }
                        if (status.equals("6")) {
                            return 6;
                        }
                        return 1;
                    }
                    if (object.has("end2")) {
                        more = "1".equals(object.optString("end2"));
                        continue;
                    }
                    // An sd0 without k0 only carries the server clock; objects that hold both are
                    // handled as records below.
                    if (object.has("sd0") && !object.has("k0")) {
                        AppConstants.recordMaxSyncTime(object.optLong("sd0"));
                        continue;
                    }
                    if (!object.has("k0")) {
                        continue;
                    }
                    // Taken before parsing, so even a record that parseRecord drops still advances
                    // the stored time. For example, a stored time of 100 and records at 150 and
                    // 120 give newest 150.
                    newest = Math.max(newest, object.optLong("slm1", 0L));
                    SyncRecordBase record = SyncManager.parseRecord(object, object.getString("k0"),
                            dictionaries, tags, words, session, keys);
                    if (record == null || record.serverId == null) {
                        continue;
                    }
                    // Deleted records are kept by server id only, and live ones are kept whole for
                    // the merge workers.
                    if (record.isDeleted()) {
                        deleted.add(record.serverId);
                    } else {
                        records.add(record);
                    }
                }

                // A one-slot holder shared with the workers; it starts at the number of live
                // records.
                int[] left = {records.size()};
                // beginTransaction reports whether it opened a transaction, and endTransaction is
                // called only in that case; merge, remove and the time update all run inside it.
                boolean inTransaction = db.beginTransaction();
                try {
                    merge(type, userId, records, left, db);
                    remove(type, deleted, db);
                    // The stored time only moves forward.
                    if (newest > since) {
                        params2.setLastServerModified(userId, entity, newest);
                    }
                } finally {
                    if (inTransaction) {
                        db.endTransaction();
                    }
                }
                // Deleted records are counted too, so the counter shows records handled, not rows
                // added.
                int[] count = counter(entity);
                if (count != null) {
                    count[0] += records.size() + deleted.size();
                }

                if (more) {
                    // The next page comes with the next run; the pair tells the step listener
                    // whether this one moved on.
                    if (timeRange != null) {
                        timeRange.first = (long) entity;
                        timeRange.second = newest;
                    }
                    // The kinds after this one in TYPES are not requested in this run, and
                    // endFlags stays unset.
                    return 5;
                }
            }
            // Reached only when no kind reported more pages in this run.
            if (endFlags != null) {
                endFlags[0] = true;
            }
            return 5;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }
    }

    /** The records of one kind into the local tables, through the merge workers. */
    private void merge(String type, Long userId, ArrayList records, int[] left, DatabaseHelper db) {
        // An empty page calls no worker; only removals and the time update apply to it.
        if (records.isEmpty()) {
            return;
        }
        // Word rates go to a static update. Exercises, word sets and the remaining type "wrc" go
        // to RateSyncWorker built with 0, 1 and 2 in that order.
        switch (type) {
            case "di":
                new SyncWorkers().getLangWorker().syncRecords(userId, records, left, db, session);
                break;
            case "ta":
                new SyncWorkers().getTagWorker().syncRecords(userId, records, left, db, session);
                break;
            case "w":
                new SyncWorkers().getRateWorker().syncRecords(userId, records, left, db, session);
                break;
            case "wR":
                RateSyncWorker.applyUpdates(userId, records, left, db);
                break;
            case "im":
                new SyncWorkers().getDataWorker().syncRecords(userId, records, left, db, session);
                break;
            case "ex":
                new RateSyncWorker(0).syncRecords(userId, records, left, db, session);
                break;
            case "wp":
                new RateSyncWorker(1).syncRecords(userId, records, left, db, session);
                break;
            default:
                new RateSyncWorker(2).syncRecords(userId, records, left, db, session);
                break;
        }
    }

    /** Records the server reports deleted are removed here too. */
    private void remove(String type, List<Long> serverIds, DatabaseHelper db) {
        // Types without a case here, namely "wR", "wrc" and "wp", do nothing with deletions.
        for (Long serverId : serverIds) {
            switch (type) {
                case "di":
                    db.getLangTable().removeByServerId(serverId, session);
                    break;
                case "ta":
                    db.getTagTable().removeTagByServerId(serverId, session);
                    break;
                case "w": {
                    // The word is looked up first because deleteWord takes the local id; a server
                    // id with no local word is skipped.
                    BaseEntity word = db.getWordTable().findByServerId(serverId);
                    if (word != null) {
                        db.getWordTable().deleteWord(word.id, session, false);
                    }
                    break;
                }
                case "im":
                    db.getDataTable().removeDataByServerId(serverId, session);
                    break;
                case "ex":
                    db.getEntryTable().removeEntryByServerId(serverId, session);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onPostExecute(Integer result) {
        // A cancelled task calls no listener.
        if (isCancelled()) {
            return;
        }
        View.OnClickListener listener;
        // 5 covers both a stop for another page and the end of the last kind; the caller tells
        // them apart through endFlags and timeRange.
        if (result != null && result == 5) {
            listener = completeListener;
        } else if (result != null && result == 4) {
            listener = listener4;
        } else if (result != null && result == 6) {
            listener = listener6;
        } else {
            listener = defaultListener;
        }
        if (listener != null) {
            listener.onClick(null);
        }
    }
}
