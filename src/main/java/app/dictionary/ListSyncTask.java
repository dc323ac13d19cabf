/*
 * Runs one of three server exchanges off the UI thread, chosen by the mode the constructor fixes,
 * and reports an Integer result code to caller-supplied listeners on the UI thread. Modes 0 and 1
 * turn a list of local entities into a JSON array and POST it. They then read the reply array
 * inside a database transaction, linking, applying or deleting local rows and saving the latest
 * sync time and level settings. Mode 2 posts a form-encoded edit built from the text and id fields
 * and reads back only status codes and a sync time. The three map fields double as lazily built
 * caches from local ids to server ids, filled on first use by getSourceMap, getTargetMap and
 * getAuxMap and shared by both push methods between building the request and parsing the reply.
 * doInBackground produces the code and onPostExecute maps it to a listener, with a different
 * code-to-listener table in mode 2.
 */
package app.dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickHandler;

import builders.StringConcat;

import app.parser.BundleParser;

import app.decode.DecodeContext;

import crypto.StringCipher;

import app.cache.DatabaseHelper;
import app.cache.SettingsTable;
import app.cache.TagTable;
import database.TypedTable;
import app.cache.WordDao;

import app.core2.AppHelper;

import json.JsonFieldReader;

import app.sync2.SyncManager;
import app.sync2.SyncWorkers;

import app.server.ExampleSyncRecord;
import app.server.ImageSyncRecord;
import app.server.LangSyncRecord;
import app.server.RateSyncRecord;
import app.server.SyncRecordBase;
import app.server.TagSyncRecord;
import app.server.WordPackSyncRecord;
import app.server.WordRecordSyncRecord;
import app.server.WordSyncRecord;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import app.model2.BaseEntity;
import app.model2.WordEntity;
import app.model2.Dictionary;
import app.model2.UserWord;
import app.model2.Pack;
import app.model2.WordProgress;
import app.model2.RateRecord;
import app.model2.DictionaryEntry;
import app.model2.WordEntry;
import app.model2.WordData;

import mg.ConnectionUtil;

import account.EntityFinder;
import account.SyncHelper;
import app.progress.AppComponent;

import org.json.JSONArray;
import org.json.JSONObject;

import androidcompat.StringUtils;


/**
 * Each instance runs once as an AsyncTask. Its public fields are read by doInBackground on a
 * worker thread and by onPostExecute on the UI thread, so a caller that sets fields directly, as
 * mode 2 requires, must do so before execute is called.
 */
public final class ListSyncTask extends AsyncTask
{
    /**
     * Fixed at construction: 0 selects pushAddedObjects, 1 selects pushChangedObjects and 2
     * selects the form post in doInBackground. onPostExecute uses it to pick the listener table,
     * so code 5 goes to fiveListener in modes 0 and 1 but to fourListener in mode 2.
     */
    public final int mode;
    public Context context;

    /**
     * Sent in the request and used as the owner key for every table lookup and lazy map load. A
     * null value makes each request path return 2 without contacting the server.
     */
    public Long ownerId;

    /**
     * Required like ownerId: a null value ends every request path with code 2 before any network
     * call. It is sent as text in the request header or the form body.
     */
    public Long itemId;

    /**
     * Optional; each request path adds it only when it is non-null.
     */
    public Long parentId;

    /**
     * Declared as Object because its content depends on the mode. Modes 0 and 1 cast it to
     * View.OnClickListener and call it for code 5, while mode 2 casts it to String and sends it as
     * an extra form value when non-null.
     */
    public Object fiveListener;

    /**
     * In modes 0 and 1 an ArrayList of BaseEntity objects that is turned into request records and
     * then searched again when the reply is matched back to local objects. In mode 2 it is cast to
     * String and sent as a form value. A null or empty list stops the push paths with code 2.
     */
    public Serializable items;

    /**
     * Mode 2 requires it and URL-encodes it before posting; the push paths add it to the request
     * header only when non-null.
     */
    public String sourceText;

    /**
     * Mode 2 sends this as the second text value and requires it to be non-null; the push paths
     * treat it as an optional header value, like sourceText.
     */
    public String targetText;

    /**
     * Called with a null view for code 4 in modes 0 and 1. In mode 2 it is cast to ClickHandler
     * and called for code 5, so a mode-2 caller must store an object of that type here.
     */
    public View.OnClickListener fourListener;

    /**
     * Called for code 6 in modes 0 and 1 and for code 4 in mode 2.
     */
    public View.OnClickListener sixListener;

    /**
     * In modes 0 and 1 a HashMap from language entity id to server id, built by getSourceMap and
     * set back to null by pushChangedObjects to force a reload. In mode 2 it holds the
     * View.OnClickListener that onPostExecute calls for code 6.
     */
    public Object sourceMap;

    /**
     * In modes 0 and 1 a HashMap of tag ids to server ids, both stored as strings, built by
     * getTargetMap. In mode 2 it is the listener for code 7.
     */
    public Object targetMap;

    /**
     * In modes 0 and 1 a HashMap of ids to server ids loaded from the TypedTable by getAuxMap. In
     * mode 2 it is the listener called for any code without its own listener, including 1, 2 and
     * null.
     */
    public Object auxMap;

    /**
     * Fallback for modes 0 and 1, called for every code other than 4, 5 and 6, null included; mode
     * 2 calls it only for code 3.
     */
    public View.OnClickListener defaultListener;

    /**
     * Source of every table used to build and apply records; getAuxMap also stores a TypedTable
     * back on it.
     */
    public DatabaseHelper dbHelper;

    /**
     * Supplies the response trimmer, settings and helper objects used during the exchange; a null
     * value stops every request path with code 2.
     */
    public AppComponent userSession;

    public static void ensureFlag()
    {
        if (AppConstants.debug)
        {

        }
    }
    public static void verifyFlag()
    {
        if (AppConstants.debug)
        {

        }
    }

    /**
     * Adds one name and value to a form body through StringUtils.appendAll, first adding '&' when
     * the builder already holds text, so pairs are separated and an empty builder gets no leading
     * separator. A null value adds nothing, not even the separator. The value is written as given,
     * so callers must encode it first, as doInBackground does for its two text values.
     */
    public static void appendParam(StringBuilder builder, String fieldName, String value)
    {
        if (value == null)
        {
            return;
        }

        if (builder.length() > 0)
        {
            builder.append("&");
        }

        StringUtils.appendAll(builder, fieldName, "=", value);
    }

    private final void stubOne()
    {
    }

    private final void stubTwo()
    {
    }

    private final void stubThree()
    {
    }

    // Mode 2: the fields are filled in by the caller before the user edit is posted.
    public ListSyncTask()
    {
        super();
        // Every other field stays null here, so the caller must set context, userSession, ownerId,
        // itemId, sourceText and targetText before execute; otherwise doInBackground returns 2
        // without any request.
        this.mode = 2;
    }

    /**
     * Selects mode 1 (changed objects). It differs from the mode 0 constructor only in where the
     * texts and the list go: here the two Strings come before the ArrayList, so swapping those
     * arguments at a call site switches the task between the two push endpoints.
     */
    public ListSyncTask(
            Context context,
            Long ownerId,
            Long itemId,
            Long parentId,
            String sourceText,
            String targetText,
            ArrayList items,
            DatabaseHelper dbHelper,
            AppComponent session,
            View.OnClickListener fiveListener,
            View.OnClickListener fourListener,
            View.OnClickListener sixListener,
            View.OnClickListener defaultListener)
    {
        super();
        this.mode = 1;
        this.context = context;
        this.ownerId = ownerId;
        this.itemId = itemId;
        this.parentId = parentId;
        this.sourceText = sourceText;
        this.targetText = targetText;
        this.items = items;
        this.fiveListener = fiveListener;
        this.defaultListener = defaultListener;
        this.fourListener = fourListener;
        this.sixListener = sixListener;
        this.dbHelper = dbHelper;
        this.userSession = session;
    }

    /**
     * Selects mode 0 (added objects); the ArrayList comes before the two Strings, which is what
     * tells this overload apart from the mode 1 constructor.
     */
    public ListSyncTask(
            Context context,
            Long ownerId,
            Long itemId,
            Long parentId,
            ArrayList items,
            String sourceText,
            String targetText,
            DatabaseHelper dbHelper,
            AppComponent session,
            View.OnClickListener fiveListener,
            View.OnClickListener fourListener,
            View.OnClickListener sixListener,
            View.OnClickListener defaultListener)
    {
        super();
        this.mode = 0;
        this.context = context;
        this.ownerId = ownerId;
        this.itemId = itemId;
        this.parentId = parentId;
        this.items = items;
        this.fiveListener = fiveListener;
        this.defaultListener = defaultListener;
        this.sixListener = sixListener;
        this.fourListener = fourListener;
        this.dbHelper = dbHelper;
        this.userSession = session;

        this.sourceText = sourceText;
        this.targetText = targetText;
    }

    /**
     * Builds, once, a map from each language entity's local id to its server id and caches it in
     * sourceMap. Later calls return the cache and ignore their arguments until something sets the
     * field back to null. Both mode branches do the same work. If loadLangs returns null, null is
     * returned and the next call tries the load again.
     */
    public Map getSourceMap(Long userId, DatabaseHelper dbHelper)
    {
        switch (mode)
        {
            case 0:
                if (sourceMap == null)
                {
                    // Each element is cast to DictionaryEntry, so a list holding another type
                    // throws ClassCastException, which reaches the catch block of whichever push
                    // method made the call.
                    ArrayList probs = dbHelper.getLangTable().loadLangs(userId);
                    if (probs == null)
                        sourceMap = null;
                    else
                    {
                        sourceMap = new HashMap<>();
                        for (int i = 0, count = probs.size(); i < count; i++)
                        {
                            BaseEntity obj = (DictionaryEntry) probs.get(i);
                            ((HashMap) sourceMap).put(obj.id, obj.srvId);
                        }
                    }
                }

                return (HashMap) sourceMap;
        }

        if (sourceMap == null)
        {
            ArrayList probs = dbHelper.getLangTable().loadLangs(userId);
            if (probs == null)
                sourceMap = null;
            else
            {
                sourceMap = new HashMap<>();
                for (int i = 0, count = probs.size(); i < count; i++)
                {
                    BaseEntity obj = (DictionaryEntry) probs.get(i);
                    ((HashMap) sourceMap).put(obj.id, obj.srvId);
                }
            }
        }

        return (HashMap) sourceMap;
    }

    /**
     * Same lazy pattern as getSourceMap, for tags, except that keys and values are strings. The
     * key is built from the tag id with StringConcat.concat and the value is the server id turned
     * into text by string concatenation, so a server id of 340 is stored as "340" and a null
     * server id as "null".
     */
    public Map getTargetMap(Long userId, DatabaseHelper dbHelper)
    {
        switch (mode)
        {
            case 0:
                if (targetMap == null)
                {
                    ArrayList probs = dbHelper.getTagTable().listAll(userId);
                    if (probs == null)
                        targetMap = null;
                    else
                    {
                        targetMap = new HashMap<>();
                        for (int i = 0, count = probs.size(); i < count; i++)
                        {
                            BaseEntity objTag = (Dictionary) probs.get(i);
                            ((HashMap) targetMap).put(StringConcat.concat(new StringBuilder(), objTag.id, ""), "" + objTag.srvId);
                        }
                    }
                }

                return (HashMap) targetMap;
        }

        if (targetMap == null)
        {
            ArrayList probs = dbHelper.getTagTable().listAll(userId);
            if (probs == null)
                targetMap = null;
            else
            {
                targetMap = new HashMap<>();
                for (int i = 0, count = probs.size(); i < count; i++)
                {
                    BaseEntity objTag = (Dictionary) probs.get(i);
                    ((HashMap) targetMap).put(StringConcat.concat(new StringBuilder(), objTag.id, ""), "" + objTag.srvId);
                }
            }
        }

        return (HashMap) targetMap;
    }

    /**
     * Same lazy pattern for the TypedTable rows. If dbHelper holds no TypedTable yet, one is
     * created with the helper's context and the argument 2 and written back to
     * dbHelper.typedTable, so later users of the helper reuse that instance.
     */
    public Map getAuxMap(Long userId, DatabaseHelper dbHelper)
    {
        switch (mode)
        {
            case 0:
                if (auxMap == null)
                {
                    TypedTable table = (TypedTable) dbHelper.typedTable;
                    if (table == null)
                        table = new TypedTable(dbHelper, (Context) dbHelper.appContext, 2);
                    dbHelper.typedTable = table;
                    ArrayList probs = table.loadForOwner(userId);
                    if (probs == null)
                        auxMap = null;
                    else
                    {
                        auxMap = new HashMap<>();
                        for (int i = 0, count = probs.size(); i < count; i++)
                        {
                            BaseEntity obj = (BaseEntity) probs.get(i);
                            ((HashMap) auxMap).put(obj.id, obj.srvId);
                        }
                    }
                }

                return (HashMap) auxMap;
        }

        if (auxMap == null)
        {
            TypedTable table = (TypedTable) dbHelper.typedTable;
            if (table == null)
                table = new TypedTable(dbHelper, (Context) dbHelper.appContext, 2);
            dbHelper.typedTable = table;
            ArrayList probs = table.loadForOwner(userId);
            if (probs == null)
                auxMap = null;
            else
            {
                auxMap = new HashMap<>();
                for (int i = 0, count = probs.size(); i < count; i++)
                {
                    BaseEntity obj = (BaseEntity) probs.get(i);
                    ((HashMap) auxMap).put(obj.id, obj.srvId);
                }
            }
        }

        return (HashMap) auxMap;
    }

    /**
     * Dispatches by mode: 0 goes to pushAddedObjects and any other mode to pushChangedObjects.
     * doInBackground calls it only for modes 0 and 1.
     */
    public Integer pushSelected()
    {
        switch (this.mode)
        {
            case 0:
                return this.pushAddedObjects();
        }

        return this.pushChangedObjects();
    }

    /**
     * Uploads entities that exist only locally and links them to the server ids the reply assigns.
     * It returns 2 when a required field is missing; 2, 4 or 6 when the reply reports that status;
     * 5 when the reply carried status 5; and otherwise 1, whether the exchange finished or failed.
     * Records whose references do not resolve to server ids are discarded locally instead of being
     * sent.
     */
    private final Integer pushAddedObjects()
    {
        String version = AppConstants.version;
        String address = "https://api.wordsync.example:9143/ObjectAddToServer";

        Long parentId = this.parentId;
        String targetText = this.targetText;
        String sourceText = this.sourceText;

        AppComponent session = this.userSession;
        Context context = this.context;

        DatabaseHelper dbHelper = this.dbHelper;

        Integer result = 2;

        Long ownerId = this.ownerId;
        Long itemId = this.itemId;
        ArrayList items = (ArrayList) this.items;

        if (items != null)
            items.size();
        ensureFlag();
        // All six values must be present and the list non-empty. Returning here leaves the result
        // at 2, which onPostExecute passes to defaultListener.
        if (session == null || context == null || items == null || items.size() == 0 || ownerId == null || itemId == null)
            return result;

        // From here on, every exit that is not an explicit server status reports 1, including
        // network errors caught below.
        result = 1;

        InputStream inputStream = null;

        try
        {
            StringBuilder sb = new StringBuilder();
            session.getServerConfig().getClass();
            sb.append(address);

            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            // One DecodeContext is shared by every toJson call while the request is built and by
            // every parseRecord call on the reply.
            DecodeContext dataDecoder = new DecodeContext();
            SyncWorkers syncWorkers = new SyncWorkers();

            JSONArray jsonItems = new JSONArray();

            // The first array element is a header object. It carries the app version, the owner
            // and item ids as text, the parent id when present, a fixed "1", a second "1" when
            // AppSettings.isEnabledFor(context) is true, and the two texts when non-null.
            JSONObject timeObj = new JSONObject();
            timeObj.put("", version);
            timeObj.put("", "" + ownerId);
            timeObj.put("", "" + itemId);
            if (parentId != null)
                timeObj.put("", "" + parentId);
            timeObj.put("", "1");
            session.getDeviceSettings().getClass();
            if (AppSettings.isEnabledFor(context))
                timeObj.put("", "1");
            if (sourceText != null)
                timeObj.put("", sourceText);
            if (targetText != null)
                timeObj.put("", targetText);

            jsonItems.put(timeObj);

            // Records that reference other records are sent after the first pass, in their original order.
            ArrayList<WordEntity> linkedItems = null;
            BaseEntity tmp;
            // First pass: records that stand alone or need only the language and tag maps are
            // serialised at once, in list order. Null entries are skipped, and entities of a class
            // not tested below produce no record.
            for (int i = 0, count = items.size(); i < count; i++)
            {
                tmp = (BaseEntity) items.get(i);

                if (tmp == null)
                    continue;

                SyncRecordBase row2 = null;

                // Languages are sent without any mapping check.
                if (tmp instanceof DictionaryEntry)
                {
                    row2 = new LangSyncRecord((DictionaryEntry) tmp);
                }
                else if (tmp instanceof Dictionary)
                {
                    // A tag is mapped through the language map. When its mapped id is below 1, the
                    // local tag is removed with discardLocal and skipped, so no tag with a failed
                    // mapping goes into the request. Its name is URL-encoded only after it passes
                    // that check.
                    Dictionary base6 = (Dictionary) tmp;
                    TagSyncRecord row8 = new TagSyncRecord(base6, getSourceMap(ownerId, dbHelper));

                    if (row8.getMappedId() < 1L)
                    {
                        dbHelper.getTagTable().discardLocal(ownerId, tmp.getId(), session);
                        continue;
                    }

                    row8.name = AppHelper.urlEncode(row8.name);
                    row2 = row8;
                }
                else if (tmp instanceof UserWord)
                {
                    // Words need both the language map and the tag map, and the same below-1 rule
                    // discards the local word. Its six text fields are URL-encoded in place on the
                    // record before it is serialised.
                    UserWord base7 = (UserWord) tmp;
                    WordSyncRecord row66 = new WordSyncRecord(base7, getSourceMap(ownerId, dbHelper), getTargetMap(ownerId, dbHelper));
                    if (row66.getMappedId() < 1L)
                    {
                        dbHelper.getWordTable().discardLocal(ownerId, tmp.getId(), session);
                        continue;
                    }
                    row66.name = AppHelper.urlEncode(row66.name);
                    row66.translation = AppHelper.urlEncode(row66.translation);
                    row66.translationLang = AppHelper.urlEncode(row66.translationLang);
                    row66.translationCount = AppHelper.urlEncode(row66.translationCount);
                    row66.explanation = AppHelper.urlEncode(row66.explanation);
                    row66.explanationType = AppHelper.urlEncode(row66.explanationType);
                    row2 = row66;
                }
                else if (tmp instanceof WordData)
                {
                    // Data, entry and progress entities are all queued into the single linkedItems
                    // list, so the second pass handles them in their original relative order,
                    // interleaved.
                    if (linkedItems == null)
                        linkedItems = new ArrayList<>();
                    linkedItems.add((WordData) tmp);
                }
                else if (tmp instanceof WordEntry)
                {
                    if (linkedItems == null)
                        linkedItems = new ArrayList<>();
                    linkedItems.add((WordEntry) tmp);
                }
                else if (tmp instanceof WordProgress)
                {
                    if (linkedItems == null)
                        linkedItems = new ArrayList<>();
                    linkedItems.add((WordProgress) tmp);
                }
                else if (tmp instanceof Pack)
                {
                    // Packs are mapped through the language map and discarded locally with
                    // discardLocal when the mapped id is below 1; otherwise the title is
                    // URL-encoded.
                    Pack base9 = (Pack) tmp;
                    WordPackSyncRecord row11 = new WordPackSyncRecord(base9, getSourceMap(ownerId, dbHelper));
                    if (row11.getMappedId() < 1L)
                    {
                        dbHelper.getPackTable().discardLocal(ownerId, tmp.getId(), session);
                        continue;
                    }
                    row11.title = AppHelper.urlEncode(row11.title);
                    row2 = row11;
                }

                // Queued entities and unrecognised classes leave row2 null and add nothing in this
                // pass.
                if (row2 == null)
                    continue;

                jsonItems.put(row2.toJson(dataDecoder));
            }

            // Second pass: each queued entity needs both a mapped parent id and a mapped id of at
            // least 1, resolved through the language map and the aux map. If either is below 1,
            // the local row is dropped through its own table and nothing is sent for it.
            if (linkedItems != null && linkedItems.size() > 0)
            {
                for (int i = 0, count = linkedItems.size(); i < count; i++)
                {
                    BaseEntity linked = linkedItems.get(i);

                    SyncRecordBase row3 = null;

                    if (linked instanceof WordData)
                    {
                        ImageSyncRecord row4 = new ImageSyncRecord((WordData) linked, getSourceMap(ownerId, dbHelper), getAuxMap(ownerId, dbHelper));

                        if (row4.getMappedParentId() < 1L || row4.getMappedId() < 1L)
                        {
                            dbHelper.getDataTable().dropLocal(ownerId, linked.getId(), session);
                            continue;
                        }

                        row3 = row4;
                    }
                    else if (linked instanceof WordEntry)
                    {
                        ExampleSyncRecord row5 = new ExampleSyncRecord((WordEntry) linked, getSourceMap(ownerId, dbHelper), getAuxMap(ownerId, dbHelper));

                        if (row5.getMappedParentId() < 1L || row5.getMappedId() < 1L)
                        {
                            dbHelper.getEntryTable().discardLocal(ownerId, linked.getId(), session);
                            continue;
                        }

                        row3 = row5;
                    }
                    else if (linked instanceof WordProgress)
                    {
                        WordRecordSyncRecord row10 = new WordRecordSyncRecord((WordProgress) linked, getSourceMap(ownerId, dbHelper), getAuxMap(ownerId, dbHelper));

                        if (row10.getMappedParentId() < 1L || row10.getMappedId() < 1L)
                        {
                            dbHelper.getProgressTable().dropProgress(ownerId, linked.getId(), session);
                            continue;
                        }

                        row3 = row10;
                    }

                    if (row3 != null)
                        jsonItems.put(row3.toJson(dataDecoder));
                }
            }

            sb.length();
            ensureFlag();
            // The request goes to the fixed address held in sb, with a 15 second connect timeout
            // and a 30 second read timeout.
            URL url = new URL(sb.toString());
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            ConnectionUtil.prepare(context, conn);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // The body is the JSON array written as UTF-8. Obtaining the output stream already
            // opens the connection, so the later conn.connect() has no further effect.
            OutputStream os = conn.getOutputStream();
            OutputStreamWriter sw = new OutputStreamWriter(os, "UTF-8");
            sw.write(jsonItems.toString());
            sw.flush();
            sw.close();
            os.flush();
            os.close();

            conn.connect();

            // Any status other than 200 ends the call with 1 without reading the body.
            int responseCode = conn.getResponseCode();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i;
            ensureFlag();
            if (responseCode != 200)
            {
                return result;
            }
            inputStream = conn.getInputStream();

            // The body is read into memory in 8 KiB chunks until read returns -1, then decoded as
            // UTF-8.
            byte[] byteChunk = new byte[8192];

            while ((i = inputStream.read(byteChunk)) != -1)
                bo.write(byteChunk, 0, i);

            byte[] data2 = bo.toByteArray();

            String jsonResponse = new String(data2, "UTF-8");
            ensureFlag();
            String txt = session.getResponseHandler().trimText(jsonResponse);

            // A reply shorter than 5 characters after trimText, or a sync that
            // AppConstants.isSyncAllowed() now refuses, ends the call with 1 before any database
            // work.
            if (txt == null || txt.length() < 5 || !AppConstants.isSyncAllowed())
                return result;

            // Collects the word client ids of entry records seen in the reply;
            // SyncHelper.updateLevels receives them after the transaction.
            final HashSet<String> listWords = new HashSet<String>();
            // endTransaction is called in the finally block only when this call reports that it
            // began a transaction.
            final boolean inTransaction = dbHelper.beginTransaction();
            boolean updateStat = false;
            try
            {
                SettingsTable dbw = dbHelper.getSettingsTable();
                // Starts from stored setting 9 (0 when absent) and is replaced by every reply
                // element that carries a time, so the last such element wins. It is also the value
                // passed to linkServerId for records handled after it.
                Long lastItem = dbw.getSettingLong(9, 0L);
                JSONArray outerArr = new JSONArray(txt);

                // currentType remembers the kind of the previous record (0 before the first), so
                // checkpoints happen only when the kind changes. levelArg keeps the last value
                // seen, while streakArg keeps the first, because it is read only while still null.
                int currentType = 0;
                Integer levelArg = null;
                Integer streakArg = null;

                for (int i1 = 0; i1 < outerArr.length(); i1++)
                {
                    JSONObject jsonObj = outerArr.getJSONObject(i1);

                    if (jsonObj == null)
                        continue;

                    // An exception inside one element is printed and the loop moves on to the next
                    // element. The return statements inside still leave the whole method, and the
                    // finally below then runs.
                    try
                    {
                        // A status of "1" ends the call with 1, and "2", "4" and "6" end it with
                        // that code. A status of "5" only marks the result and processing
                        // continues; any other value is ignored. An early return skips saving the
                        // sync time and the settings.
                        if (jsonObj.has(""))
                        {
                            String res = JsonFieldReader.getString("", jsonObj);

                            if (res != null)
                            {
                                if (res.equals("1"))
                                    return result;
                                if (res.equals("2"))
                                    return 2;

                                if (res.equals("6"))
                                    return 6;

                                if (res.equals("4"))
                                    return 4;

                                if (res.equals("5"))
                                    updateStat = true;
                            }
                        }

                        if (jsonObj.has(""))
                        {
                            lastItem = JsonFieldReader.getLong("", jsonObj);
                            AppConstants.recordMaxSyncTime(lastItem);
                        }

                        if (jsonObj.has(""))
                            levelArg = JsonFieldReader.getInt("", jsonObj);

                        if (streakArg == null && jsonObj.has(""))
                            streakArg = JsonFieldReader.getInt("", jsonObj);

                        // Elements without a record code carry only the status, time or level
                        // values read above and are skipped here.
                        if (!jsonObj.has(""))
                            continue;

                        Objects.requireNonNull(dataDecoder.getTypeKeys());
                        // parseRecord receives all three id maps; any map the request build did
                        // not load is loaded here on first use.
                        SyncRecordBase base = SyncManager.parseRecord(jsonObj, jsonObj.get("").toString(), getSourceMap(ownerId, dbHelper), getTargetMap(ownerId, dbHelper), getAuxMap(ownerId, dbHelper), userSession, dataDecoder);

                        if (base == null)
                            continue;

                        // Checked again for each record, so a sync refused partway through the
                        // reply stops with 1 after the records already handled.
                        if (!AppConstants.isSyncAllowed())
                            return result;

                        // A checkpoint is taken whenever the record type changes.
                        if (base instanceof LangSyncRecord)
                        {
                            // Kinds are numbered 1 LangSyncRecord, 2 TagSyncRecord, 3
                            // WordSyncRecord, 4 ImageSyncRecord, 5 WordPackSyncRecord, 6
                            // WordRecordSyncRecord and 7 ExampleSyncRecord. A reply of language,
                            // language, tag therefore checkpoints before the first language and
                            // before the tag only. Kinds 3, 4, 6 and 7 also call
                            // DatabaseHelper.refresh.
                            if (currentType != 1)
                            {
                                currentType = 1;
                                DatabaseHelper.checkpoint();
                            }

                            // For a live record, the matching local entity is searched in items by
                            // the record's clientId; if none is found, the whole call ends with 1.
                            // When BundleParser.compare returns 1 and the table row still has the
                            // same key as the listed entity, the server's version is applied and
                            // nothing is linked. Otherwise the local row is linked to the server
                            // id with lastItem and the entity's revision. A deleted language is
                            // removed by server id without any lookup in items.
                            LangSyncRecord tmpItem = (LangSyncRecord) base;
                            if (!tmpItem.isDeleted())
                            {
                                syncWorkers.getLangWorker().getClass();
                                DictionaryEntry obj = (DictionaryEntry) BundleParser.findItem(base.clientId, items, DictionaryEntry.class);

                                if (obj == null)
                                    return result;

                                syncWorkers.getLangWorker().getClass();
                                int res = BundleParser.compare(obj, tmpItem);
                                Objects.requireNonNull(syncWorkers.getLangWorker());
                                if (res == 1)
                                {
                                    DictionaryEntry dbObj = dbHelper.getLangTable().findForOwner(ownerId, obj.getId());
                                    session.getLangHelper().getClass();
                                    if (SyncHelper.sameKey(obj, dbObj))
                                    {
                                        dbHelper.getLangTable().applyLang(tmpItem);
                                        continue;
                                    }
                                }
                                dbHelper.getLangTable().linkServerId(obj.getId(), tmpItem.getServerId(), lastItem, obj.getRevision());
                            }
                            else
                                dbHelper.getLangTable().removeByServerId(base.getServerId(), session);
                        }
                        else if (base instanceof TagSyncRecord)
                        {
                            if (currentType != 2)
                            {
                                currentType = 2;
                                DatabaseHelper.checkpoint();
                            }

                            // Tags follow the same match, compare and apply-or-link sequence as
                            // languages, using the tag table; deleted tags are removed by server
                            // id.
                            TagSyncRecord tmpItem = (TagSyncRecord) base;
                            if (!tmpItem.isDeleted())
                            {
                                syncWorkers.getTagWorker().getClass();
                                Dictionary objTag = (Dictionary) BundleParser.findItem(base.clientId, items, Dictionary.class);

                                if (objTag == null)
                                    return result;

                                syncWorkers.getTagWorker().getClass();
                                int res = BundleParser.compare(objTag, tmpItem);
                                Objects.requireNonNull(syncWorkers.getTagWorker());
                                if (res == 1)
                                {
                                    TagTable tagTable = dbHelper.getTagTable();
                                    Dictionary dbObj = tagTable.findTag(objTag.getId(), ownerId);
                                    session.getTagHelper().getClass();
                                    if (SyncHelper.sameKey(objTag, dbObj))
                                    {
                                        dbHelper.getTagTable().applyTag(tmpItem);
                                        continue;
                                    }
                                }
                                dbHelper.getTagTable().linkServerId(objTag.getId(), tmpItem.getServerId(), lastItem, objTag.getRevision());
                            }
                            else
                                dbHelper.getTagTable().removeTagByServerId(tmpItem.getServerId(), session);
                        }
                        else if (base instanceof WordSyncRecord)
                        {
                            if (currentType != 3)
                            {
                                currentType = 3;
                                DatabaseHelper.checkpoint();
                                DatabaseHelper.refresh();
                            }

                            WordSyncRecord tmpItem = (WordSyncRecord) base;
                            // A deleted word is first looked up by server id in the word table,
                            // and deleteWord runs only when a row is found, so a word that is
                            // missing locally does not end the call.
                            if (tmpItem.isDeleted())
                            {
                                WordDao objWordDb = dbHelper.getWordTable();
                                Long serverId = tmpItem.getServerId();
                                objWordDb.getClass();
                                BaseEntity objWordTmp = objWordDb.findByServerId(serverId);
                                if (objWordTmp != null)
                                    objWordDb.deleteWord(objWordTmp.id, session, false);
                            }
                            else
                            {
                                // Live words use the same match-by-clientId, compare and
                                // apply-or-link sequence as languages.
                                syncWorkers.getRateWorker().getClass();
                                UserWord objWord = (UserWord) BundleParser.findItem(base.clientId, items, UserWord.class);

                                if (objWord == null)
                                    return result;

                                syncWorkers.getRateWorker().getClass();
                                int res = BundleParser.compare(objWord, tmpItem);
                                Objects.requireNonNull(syncWorkers.getRateWorker());
                                if (res == 1)
                                {
                                    WordDao objWordDb = dbHelper.getWordTable();
                                    UserWord dbObj = objWordDb.findWord(objWord.getId(), ownerId);
                                    session.getWordHelper().getClass();
                                    if (SyncHelper.sameKey(objWord, dbObj))
                                    {
                                        dbHelper.getWordTable().applyWord(tmpItem);
                                        continue;
                                    }
                                }
                                dbHelper.getWordTable().linkServerId(objWord.getId(), tmpItem.getServerId(), lastItem, objWord.getRevision());
                            }
                        }
                        else if (base instanceof ImageSyncRecord)
                        {
                            if (currentType != 4)
                            {
                                currentType = 4;
                                DatabaseHelper.checkpoint();
                                DatabaseHelper.refresh();
                            }

                            // ImageSyncRecord entries follow the same sequence against WordData
                            // entities; deleted ones are removed by server id through
                            // removeDataByServerId.
                            ImageSyncRecord tmpItem = (ImageSyncRecord) base;
                            if (!tmpItem.isDeleted())
                            {
                                syncWorkers.getDataWorker().getClass();
                                WordData syncObj = (WordData) BundleParser.findItem(base.clientId, items, WordData.class);

                                if (syncObj == null)
                                    return result;

                                syncWorkers.getDataWorker().getClass();
                                int res = BundleParser.compare(syncObj, tmpItem);
                                Objects.requireNonNull(syncWorkers.getDataWorker());
                                if (res == 1)
                                {
                                    WordData dbObj = dbHelper.getDataTable().findData(ownerId, syncObj.getId());
                                    session.getDataHelper().getClass();
                                    if (SyncHelper.sameKey(syncObj, dbObj))
                                    {
                                        dbHelper.getDataTable().applyData(tmpItem, session);
                                        continue;
                                    }
                                }
                                dbHelper.getDataTable().linkServerId(syncObj.getId(), tmpItem.getServerId(), lastItem, syncObj.getRevision());
                            }
                            else
                                dbHelper.getDataTable().removeDataByServerId(tmpItem.getServerId(), session);
                        }
                        else if (base instanceof ExampleSyncRecord)
                        {
                            if (currentType != 7)
                            {
                                currentType = 7;
                                DatabaseHelper.checkpoint();
                                DatabaseHelper.refresh();
                            }

                            // Entry records are applied or removed directly, with no match against
                            // items and no compare. Their word client id is collected for the
                            // level update whether the record is deleted or not.
                            ExampleSyncRecord tmpItem = (ExampleSyncRecord) base;
                            if (tmpItem.isDeleted())
                                dbHelper.getEntryTable().removeEntryByServerId(tmpItem.getServerId(), session);
                            else
                                dbHelper.getEntryTable().applyEntry((ExampleSyncRecord) base);

                            listWords.add(String.valueOf(tmpItem.wordClId));
                        }
                        else if (base instanceof WordRecordSyncRecord)
                        {
                            if (currentType != 6)
                            {
                                currentType = 6;
                                DatabaseHelper.checkpoint();
                                DatabaseHelper.refresh();
                            }

                            // Progress records are applied as they arrive, with no deleted check
                            // and no match against items.
                            dbHelper.getProgressTable().applyProgress((WordRecordSyncRecord) base);
                        }
                        else if (base instanceof WordPackSyncRecord)
                        {
                            if (currentType != 5)
                            {
                                currentType = 5;
                                DatabaseHelper.checkpoint();
                            }

                            // Packs likewise go straight to applyPack.
                            dbHelper.getPackTable().applyPack((WordPackSyncRecord) base);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // After the loop come a final checkpoint and then the saves: the sync time (the
                // stored one if no element carried a time), the level into setting 21 and the
                // streak into setting 20 when the reply supplied them.
                DatabaseHelper.checkpoint();
                ensureFlag();
                items.size();
                ensureFlag();
                dbHelper.getSettingsTable().saveSyncTime(lastItem);
                if (levelArg != null)
                {
                    SettingsTable settings = dbHelper.getSettingsTable();
                    settings.saveSettingInt(21, levelArg, null);
                }
                if (streakArg != null)
                {
                    SettingsTable settings = dbHelper.getSettingsTable();
                    settings.saveSettingInt(20, streakArg, null);
                }
            }
            finally
            {
                // Runs on normal completion, early returns and exceptions alike, so on every path
                // out of the parse the database is checkpointed and any transaction this call
                // began is ended.
                DatabaseHelper.checkpoint();
                if (inTransaction)
                    dbHelper.endTransaction();
            }

            // A status 5 anywhere in the reply makes the result 5 and skips the level update.
            // Otherwise the collected word ids go to SyncHelper.updateLevels and the method
            // returns 1.
            if (updateStat)
                return 5;

            session.getWordHelper().getClass();
            SyncHelper.updateLevels(dbHelper, listWords);
            return result;
        }
        catch (final Exception e)
        {
            // Network, stream and reply-array parse errors land here; the exception is printed and
            // the method returns 1.
            e.toString();
            ensureFlag();
            e.printStackTrace();
        }
        finally
        {
            // The input stream exists only after a 200 response; errors while closing it are
            // printed and do not change the result.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception e3)
                {
                    e3.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Uploads entities that already exist on the server and were changed locally, then applies the
     * server's view of them. It returns 2 when a required field is missing; 2, 4 or 6 for those
     * reply statuses; 5 only when the reply carried status 5 and was fully processed; and 1 for
     * early stops, errors or a completed reply without status 5.
     */
    private final Integer pushChangedObjects()
    {
        Integer result = 2;

        String version = AppConstants.version;
        String address = "https://api.wordsync.example:9143/ObjectChangedToServer";

        Long parentId = this.parentId;
        String targetText = this.targetText;
        String sourceText = this.sourceText;

        AppComponent session = this.userSession;
        DatabaseHelper dbHelper = this.dbHelper;
        Context context = this.context;

        Long ownerId = this.ownerId;
        Long itemId = this.itemId;
        ArrayList<BaseEntity> items = (ArrayList) this.items;

        if (items != null)
            items.size();
        verifyFlag();
        // Same precondition as pushAddedObjects: any missing value or an empty list returns 2.
        if (session == null || context == null || items == null || items.size() == 0 || ownerId == null || itemId == null)
            return result;

        result = 1;

        InputStream inputStream = null;

        try
        {
            StringBuilder sb = new StringBuilder();
            session.getServerConfig().getClass();
            sb.append(address);

            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            DecodeContext dataDecoder = new DecodeContext();
            SyncWorkers syncWorkers = new SyncWorkers();

            JSONArray jsonItems = new JSONArray();

            // The header holds the version, the owner and item ids, the parent id when present and
            // the two texts when non-null; unlike pushAddedObjects, it has no fixed flag values.
            JSONObject timeObj = new JSONObject();
            timeObj.put("", version);
            timeObj.put("", "" + ownerId);
            timeObj.put("", "" + itemId);
            if (parentId != null)
                timeObj.put("", "" + parentId);
            if (sourceText != null)
                timeObj.put("", sourceText);
            if (targetText != null)
                timeObj.put("", targetText);

            jsonItems.put(timeObj);

            // Data and entry entities are deferred into two separate lists, so in the request all
            // data records come before all entry records, whatever their order in items.
            ArrayList<WordData> aWords = null;
            ArrayList<WordEntry> eWords = null;
            BaseEntity tmp;
            // This pass checks no mappings and discards nothing locally: each language, tag, word
            // and rate entity is serialised as it is. Pack and progress entities fall through with
            // no record and are not sent.
            for (int i = 0, count = items.size(); i < count; i++)
            {
                tmp = (BaseEntity) items.get(i);

                if (tmp == null)
                    continue;

                SyncRecordBase row2 = null;

                if (tmp instanceof DictionaryEntry)
                {
                    row2 = new LangSyncRecord((DictionaryEntry) tmp);
                }
                else if (tmp instanceof Dictionary)
                {
                    Dictionary base6 = (Dictionary) tmp;
                    TagSyncRecord row8 = new TagSyncRecord(base6, getSourceMap(ownerId, dbHelper));
                    row2 = row8;
                    row8.name = AppHelper.urlEncode(row8.name);
                }
                else if (tmp instanceof UserWord)
                {
                    UserWord base7 = (UserWord) tmp;
                    WordSyncRecord row66 = new WordSyncRecord(base7, getSourceMap(ownerId, dbHelper), getTargetMap(ownerId, dbHelper));
                    row2 = row66;
                    row66.name = AppHelper.urlEncode(row66.name);
                    row66.translation = AppHelper.urlEncode(row66.translation);
                    row66.translationLang = AppHelper.urlEncode(row66.translationLang);
                    row66.translationCount = AppHelper.urlEncode(row66.translationCount);
                    row66.explanation = AppHelper.urlEncode(row66.explanation);
                    row66.explanationType = AppHelper.urlEncode(row66.explanationType);
                }
                else if (tmp instanceof WordData)
                {
                    if (aWords == null)
                        aWords = new ArrayList<WordData>();
                    aWords.add((WordData) tmp);
                }
                else if (tmp instanceof WordEntry)
                {
                    if (eWords == null)
                        eWords = new ArrayList<WordEntry>();
                    eWords.add((WordEntry) tmp);
                }
                else if (tmp instanceof RateRecord)
                {
                    // RateRecord entities are handled only in this method.
                    row2 = new RateSyncRecord((RateRecord) tmp);
                }

                if (row2 == null)
                    continue;

                jsonItems.put(row2.toJson(dataDecoder));
            }

            // Deferred data records are serialised with the language and aux maps, without the
            // below-1 checks used in pushAddedObjects.
            if (aWords != null && aWords.size() > 0)
            {
                WordData objAudio;
                for (int i = 0, count = aWords.size(); i < count; i++)
                {
                    objAudio = (WordData) aWords.get(i);

                    ImageSyncRecord row4 = new ImageSyncRecord(objAudio, getSourceMap(ownerId, dbHelper), getAuxMap(ownerId, dbHelper));
                    jsonItems.put(row4.toJson(dataDecoder));
                }
            }

            // Entry records follow all data records and use the same two maps.
            if (eWords != null && eWords.size() > 0)
            {
                WordEntry objExample;
                for (int i = 0, count = eWords.size(); i < count; i++)
                {
                    objExample = (WordEntry) eWords.get(i);

                    ExampleSyncRecord row5 = new ExampleSyncRecord(objExample, getSourceMap(ownerId, dbHelper), getAuxMap(ownerId, dbHelper));
                    jsonItems.put(row5.toJson(dataDecoder));
                }
            }

            jsonItems.toString();
            verifyFlag();
            verifyFlag();
            URL url = new URL(sb.toString());
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            ConnectionUtil.prepare(context, conn);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // DataOutputStream.writeBytes writes the low eight bits of each char, one byte per
            // char, whereas pushAddedObjects writes the body as UTF-8.
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.writeBytes(jsonItems.toString());
            os.flush();
            os.close();

            conn.connect();

            int responseCode = conn.getResponseCode();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i;
            verifyFlag();
            if (responseCode != 200)
            {
                return result;
            }
            inputStream = conn.getInputStream();

            byte[] byteChunk = new byte[8192];

            while ((i = inputStream.read(byteChunk)) != -1)
                bo.write(byteChunk, 0, i);

            byte[] data2 = bo.toByteArray();

            String jsonResponse = new String(data2, "UTF-8");
            verifyFlag();
            String txt = session.getResponseHandler().trimText(jsonResponse);

            if (txt == null || txt.length() < 5 || !AppConstants.isSyncAllowed())
                return result;

            // Collects word client ids from entry records for the level update that runs only on
            // the status-5 path.
            final HashSet<String> listWords = new HashSet<String>();
            final boolean inTransaction = dbHelper.beginTransaction();
            try
            {
                SettingsTable dbw = dbHelper.getSettingsTable();
                Long lastItem = dbw.getSettingLong(9, 0L);
                JSONArray outerArr = new JSONArray(txt);

                // Non-deleted rate records are gathered here and applied together by applyRates
                // after the loop.
                List<RateSyncRecord> rateRecords = null;
                // updateStat, levelArg and the three reload flags live inside the try, unlike in
                // pushAddedObjects. This path reads no streak value.
                boolean updateStat = false;
                Integer levelArg = null;
                // Set while the previous record was of that kind; its lookup map is reloaded once another kind follows.
                boolean langLoaded = false;
                boolean tagLoaded = false;
                boolean wordLoaded = false;

                for (int i1 = 0; i1 < outerArr.length(); i1++)
                {
                    JSONObject jsonObj = outerArr.getJSONObject(i1);
                    verifyFlag();

                    if (jsonObj == null)
                        continue;

                    // The sync permission is checked before each element, even before its status
                    // is read; a refusal ends the call with 1.
                    if (!AppConstants.isSyncAllowed())
                        return result;

                    try
                    {
                        // Same status table as pushAddedObjects: "1" returns 1, "2", "4" and "6"
                        // return that code, and "5" sets updateStat.
                        if (jsonObj.has(""))
                        {
                            String res = JsonFieldReader.getString("", jsonObj);

                            if (res != null)
                            {
                                if (res.equals("1"))
                                    return result;

                                if (res.equals("2"))
                                    return 2;

                                if (res.equals("6"))
                                    return 6;

                                if (res.equals("4"))
                                    return 4;

                                if (res.equals("5"))
                                    updateStat = true;
                            }
                        }

                        if (jsonObj.has(""))
                        {
                            lastItem = JsonFieldReader.getLong("", jsonObj);
                            AppConstants.recordMaxSyncTime(lastItem);
                        }

                        if (jsonObj.has(""))
                            levelArg = JsonFieldReader.getInt("", jsonObj);

                        if (!jsonObj.has(""))
                            continue;

                        Objects.requireNonNull(dataDecoder.getTypeKeys());
                        String recCode = jsonObj.get("").toString();

                        // Clearing sourceMap makes the getSourceMap call in the parseRecord line
                        // below rebuild the map from the table, so server ids linked while the
                        // preceding language records were handled are visible to the next record.
                        if (langLoaded)
                        {
                            Objects.requireNonNull(dataDecoder.getLangKeys());
                            if (!recCode.equals(""))
                            {
                                this.sourceMap = null;
                                verifyFlag();
                            }
                        }

                        // The tag flag clears targetMap in the same way, and getTargetMap reloads
                        // it below.
                        if (tagLoaded)
                        {
                            Objects.requireNonNull(dataDecoder.getTagKeys());
                            if (!recCode.equals(""))
                            {
                                targetMap = null;
                                verifyFlag();
                            }
                        }

                        // After word records it is auxMap that is cleared, and getAuxMap reloads
                        // it below.
                        if (wordLoaded)
                        {
                            Objects.requireNonNull(dataDecoder.getWordKeys());
                            if (!recCode.equals(""))
                            {
                                auxMap = null;
                                verifyFlag();
                            }
                        }

                        // The maps passed here reflect any cache clearing just done above.
                        SyncRecordBase base = SyncManager.parseRecord(jsonObj, recCode, getSourceMap(ownerId, dbHelper), getTargetMap(ownerId, dbHelper), getAuxMap(ownerId, dbHelper), userSession, dataDecoder);

                        if (base == null)
                            continue;

                        // The flags are reset only once a record has parsed, so an element that
                        // yields no record leaves the previous kind's flags, and with them the
                        // pending reload, in place.
                        langLoaded = false;
                        tagLoaded = false;
                        wordLoaded = false;

                        // An exception while applying one record is printed here and the loop
                        // continues with the next element.
                        try
                        {
                            base.toString();
                            verifyFlag();

                            if (base instanceof LangSyncRecord)
                            {
                                langLoaded = true;

                                // A deleted language is removed by server id. A live one is
                                // matched in items with BundleParser.locate by server id, not by
                                // clientId as in pushAddedObjects, and then follows the compare
                                // and apply-or-link sequence; no match ends the call with 1.
                                if (base.isDeleted())
                                    dbHelper.getLangTable().deleteLang(base.serverId, session, false);
                                else
                                {
                                    LangSyncRecord tmpItem = (LangSyncRecord) base;
                                    syncWorkers.getLangWorker().getClass();
                                    DictionaryEntry obj = (DictionaryEntry) BundleParser.locate(base.getServerId(), items, DictionaryEntry.class);

                                    if (obj == null)
                                        return result;

                                    syncWorkers.getLangWorker().getClass();
                                    int res = BundleParser.compare(obj, tmpItem);
                                    Objects.requireNonNull(syncWorkers.getLangWorker());
                                    if (res == 1)
                                    {
                                        DictionaryEntry dbObj = dbHelper.getLangTable().findForOwner(ownerId, obj.getId());
                                        session.getLangHelper().getClass();
                                        if (SyncHelper.sameKey(obj, dbObj))
                                        {
                                            dbHelper.getLangTable().applyLang(tmpItem);
                                            continue;
                                        }
                                    }
                                    dbHelper.getLangTable().linkServerId(obj.getId(), tmpItem.getServerId(), lastItem, obj.getRevision());
                                }
                            }
                            else if (base instanceof TagSyncRecord)
                            {
                                tagLoaded = true;

                                // A deleted tag must be found in items by server id through
                                // EntityFinder.findById and be a Dictionary; any other result ends
                                // the call with 1, and otherwise deleteTag receives the listed
                                // object.
                                if (base.isDeleted())
                                {
                                    AppSettings tmpSett = session.getSettings();
                                    Long serverId = base.getServerId();
                                    tmpSett.getClass();
                                    BaseEntity objTagTmp = EntityFinder.findById(serverId, items);

                                    if (!(objTagTmp instanceof Dictionary))
                                        return result;

                                    dbHelper.getTagTable().deleteTag((Dictionary) objTagTmp, session, false);
                                }
                                else
                                {
                                    TagSyncRecord tmpItem = (TagSyncRecord) base;
                                    syncWorkers.getTagWorker().getClass();
                                    Dictionary objTag = (Dictionary) BundleParser.locate(base.getServerId(), items, Dictionary.class);

                                    if (objTag == null)
                                        return result;

                                    syncWorkers.getTagWorker().getClass();
                                    int res = BundleParser.compare(objTag, tmpItem);
                                    Objects.requireNonNull(syncWorkers.getTagWorker());
                                    if (res == 1)
                                    {
                                        TagTable tagTable = dbHelper.getTagTable();
                                        Dictionary dbObj = tagTable.findTag(objTag.getId(), ownerId);
                                        session.getTagHelper().getClass();
                                        if (SyncHelper.sameKey(objTag, dbObj))
                                        {
                                            dbHelper.getTagTable().applyTag(tmpItem);
                                            continue;
                                        }
                                    }
                                    dbHelper.getTagTable().linkServerId(objTag.getId(), tmpItem.getServerId(), lastItem, objTag.getRevision());
                                }
                            }
                            else if (!(base instanceof WordSyncRecord))
                            {
                                // The enclosing negated test sends every record that is not a
                                // WordSyncRecord into this branch; words are handled in the else
                                // branch further down.
                                if (base instanceof ImageSyncRecord)
                                {
                                    // A deleted data record needs a WordData in items with that
                                    // server id, or the call ends with 1. Live ones follow the
                                    // locate, compare and apply-or-link sequence.
                                    if (base.isDeleted())
                                    {
                                        AppSettings tmpSett = session.getSettings();
                                        Long serverId = base.getServerId();
                                        tmpSett.getClass();
                                        BaseEntity objWordTmp = EntityFinder.findById(serverId, items);

                                        if (!(objWordTmp instanceof WordData))
                                            return result;

                                        dbHelper.getDataTable().deleteData(objWordTmp.getId(), session, false);
                                    }
                                    else
                                    {
                                        ImageSyncRecord tmpItem = (ImageSyncRecord) base;
                                        syncWorkers.getDataWorker().getClass();
                                        WordData syncObj = (WordData) BundleParser.locate(base.getServerId(), items, WordData.class);

                                        if (syncObj == null)
                                            return result;

                                        syncWorkers.getDataWorker().getClass();
                                        int res = BundleParser.compare(syncObj, tmpItem);
                                        Objects.requireNonNull(syncWorkers.getDataWorker());
                                        if (res == 1)
                                        {
                                            WordData dbObj = dbHelper.getDataTable().findData(ownerId, syncObj.getId());
                                            session.getDataHelper().getClass();
                                            if (SyncHelper.sameKey(syncObj, dbObj))
                                            {
                                                dbHelper.getDataTable().applyData(tmpItem, session);
                                                continue;
                                            }
                                        }
                                        dbHelper.getDataTable().linkServerId(syncObj.getId(), tmpItem.getServerId(), lastItem, syncObj.getRevision());
                                    }
                                }
                                else if (base instanceof ExampleSyncRecord)
                                {
                                    // A deleted entry must match a WordEntry in items, or the call
                                    // ends with 1; live entries are applied directly without a
                                    // compare. The word client id is collected in both cases.
                                    if (base.isDeleted())
                                    {
                                        AppSettings tmpSett = session.getSettings();
                                        Long serverId = base.getServerId();
                                        tmpSett.getClass();
                                        BaseEntity objWordTmp = EntityFinder.findById(serverId, items);

                                        if (!(objWordTmp instanceof WordEntry))
                                            return result;

                                        dbHelper.getEntryTable().deleteEntry(objWordTmp.getId(), session, false);
                                    }
                                    else
                                    {
                                        dbHelper.getEntryTable().applyEntry((ExampleSyncRecord) base);
                                    }

                                    listWords.add(String.valueOf(((ExampleSyncRecord) base).wordClId));
                                }
                                else if (base instanceof RateSyncRecord && !base.isDeleted())
                                {
                                    // Deleted rate records fall through without effect, as do
                                    // records of any kind not tested above.
                                    if (rateRecords == null)
                                        rateRecords = new ArrayList<RateSyncRecord>();
                                    rateRecords.add((RateSyncRecord) base);
                                }
                            }
                            else
                            {
                                // Words set wordLoaded so that the next record of another kind
                                // reloads auxMap. A deleted word must match a UserWord in items;
                                // live ones use locate, compare and apply-or-link.
                                wordLoaded = true;

                                if (base.isDeleted())
                                {
                                    AppSettings tmpSett = session.getSettings();
                                    Long serverId = base.getServerId();
                                    tmpSett.getClass();
                                    BaseEntity objWordTmp = EntityFinder.findById(serverId, items);

                                    if (!(objWordTmp instanceof UserWord))
                                        return result;

                                    dbHelper.getWordTable().deleteWord(objWordTmp.getId(), session, false);
                                }
                                else
                                {
                                    WordSyncRecord tmpItem = (WordSyncRecord) base;
                                    syncWorkers.getRateWorker().getClass();
                                    UserWord objWord = (UserWord) BundleParser.locate(base.getServerId(), items, UserWord.class);

                                    if (objWord == null)
                                        return result;

                                    syncWorkers.getRateWorker().getClass();
                                    int res = BundleParser.compare(objWord, tmpItem);
                                    Objects.requireNonNull(syncWorkers.getRateWorker());
                                    if (res == 1)
                                    {
                                        UserWord dbObj = dbHelper.getWordTable().findWord(objWord.getId(), ownerId);
                                        session.getWordHelper().getClass();
                                        if (SyncHelper.sameKey(objWord, dbObj))
                                        {
                                            dbHelper.getWordTable().applyWord(tmpItem);
                                            continue;
                                        }
                                    }
                                    dbHelper.getWordTable().linkServerId(objWord.getId(), tmpItem.getServerId(), lastItem, objWord.getRevision());
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Rates are applied in a single call after the whole reply has been read.
                if (rateRecords != null)
                {
                    rateRecords.size();
                    verifyFlag();
                    dbHelper.getRateTable().applyRates(rateRecords);
                }

                Objects.toString(lastItem != null ? new Date(lastItem.longValue()) : null);
                verifyFlag();
                // The sync time and level setting 21 are saved before the status-5 check, so they
                // are stored whether or not the reply carried status 5.
                dbHelper.getSettingsTable().saveSyncTime(lastItem);
                if (levelArg != null)
                {
                    SettingsTable settings = dbHelper.getSettingsTable();
                    settings.saveSettingInt(21, levelArg, null);
                }

                // Without status 5 the method returns 1 here. The finally below still ends the
                // transaction, but modified flags stay set and SyncHelper.updateLevels is not
                // called.
                if (!updateStat)
                    return result;

                // With status 5, each listed language, tag, data and entry entity has its modified
                // flag cleared by server id. A word is cleared only when the kind from getKind
                // equals the compared value, and rate entities are left as they are.
                for (int i2 = 0; i2 < items.size(); i2++)
                {
                    tmp = (BaseEntity) items.get(i2);

                    if (tmp instanceof DictionaryEntry)
                        dbHelper.getLangTable().setModified(tmp.srvId, false);
                    else if (tmp instanceof Dictionary)
                        dbHelper.getTagTable().setModified(tmp.srvId, false);
                    else if (tmp instanceof UserWord)
                    {
                        String typeKey = tmp.getKind(dataDecoder);
                        Objects.requireNonNull(dataDecoder.getWordKeys());
                        if (typeKey.equals(""))
                            dbHelper.getWordTable().setModified(tmp.srvId, false);
                    }
                    else if (tmp instanceof WordData)
                        dbHelper.getDataTable().setModified(tmp.srvId, false);
                    else if (tmp instanceof WordEntry)
                        dbHelper.getEntryTable().setModified(tmp.srvId, false);
                }
            }
            finally
            {
                if (inTransaction)
                    dbHelper.endTransaction();
            }

            // Reached after the transaction has ended: the levels of the collected words are
            // updated and the result is 5.
            session.getWordHelper().getClass();
            SyncHelper.updateLevels(dbHelper, listWords);
            return 5;
        }
        catch (final Exception e)
        {
            // Errors outside the per-element handlers, such as network failures or a reply that is
            // not a JSON array, end the method with 1.
            e.toString();
            verifyFlag();
            e.printStackTrace();
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception e3)
                {
                    e3.printStackTrace();
                }
            }
        }
        return result;
    }

    // Modes 0 and 1 push the item list; mode 2 posts the user edit.
    @Override
    public final Object doInBackground(Object[] params)
    {
        // params is not read in any mode; all inputs come from the fields.
        switch (this.mode)
        {
            case 0:
            {
                Object[] args = params;
                return this.pushSelected();
            }
            case 1:
            {
                Object[] args = params;
                return this.pushSelected();
            }
        }

        Object[] args = params;
        // result starts at 2 for missing inputs. updateOptions holds 1, the code for failures and
        // plain outcomes once the request is attempted.
        Integer result = 2;

        Long lastSync = null;
        Long parentId = this.parentId;
        String question = this.targetText;
        Long itemId = this.itemId;
        Long userId = this.ownerId;
        int updateOptions = 1;
        Context context = this.context;

        boolean isDebug = AppConstants.debug;
        AppComponent userSession = this.userSession;

        // The session, context, both texts, the owner id and the item id must all be non-null,
        // otherwise the method returns 2 without a request.
        if (userSession != null && context != null)
        {
            String answers = sourceText;
            if (answers != null && question != null && userId != null && itemId != null)
            {
                int responseCode;
                InputStream inputStream = null;
                try
                {
                    // Only the two texts are URL-encoded as UTF-8. The ids are sent as decimal
                    // text, and the two optional String fields are appended as they are.
                    answers = URLEncoder.encode(answers, "UTF-8");
                    question = URLEncoder.encode(question, "UTF-8");

                    userSession.getServerConfig().getClass();

                    StringCipher.decrypt("");
                    StringCipher.decrypt("");
                    StringCipher.decrypt("");
                    StringCipher.decrypt("");
                    StringCipher.decrypt("");
                    StringCipher.decrypt("");
                    StringCipher.decrypt("");

                    // The body starts with '=' followed by the app version, and appendParam adds
                    // the remaining pairs after '&' separators.
                    StringBuilder data = new StringBuilder("");
                    data.append("=");
                    data.append(AppConstants.version);

                    appendParam(data, "", answers);
                    appendParam(data, "", question);
                    appendParam(data, "", "" + userId);
                    appendParam(data, "", "" + itemId);

                    if (parentId != null)
                        appendParam(data, "", "" + parentId);

                    // items and fiveListener are cast to String in this mode. If the caller stored
                    // another type, the ClassCastException is caught below and the result is 1.
                    String data2 = (String) this.items;
                    if (data2 != null)
                        appendParam(data, "", data2);

                    String extra = (String) this.fiveListener;
                    if (extra != null)
                        appendParam(data, "", extra);

                    String postData = data.toString();

                    URL url = new URL("https://api.wordsync.example:9143/UserEdit");
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    ConnectionUtil.prepareForm(context, conn, true);
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // Content-Length is counted with the platform default charset, which is UTF-8
                    // on Android, so it matches the UTF-8 bytes written below.
                    conn.setRequestProperty("Content-Length", "" +
                            Integer.toString(postData.getBytes().length));

                    OutputStream os = conn.getOutputStream();
                    os.write(postData.getBytes("UTF-8"));

                    conn.connect();

                    responseCode = conn.getResponseCode();
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    byte data1[] = null;
                    int i;
                    String jsonResponse;

                    // A non-200 response returns 1 without reading the body.
                    if (responseCode != 200)
                        return updateOptions;
                    inputStream = conn.getInputStream();

                    byte[] byteChunk = new byte[8192];

                    while ((i = inputStream.read(byteChunk)) != -1)
                        bo.write(byteChunk, 0, i);

                    data1 = bo.toByteArray();

                    jsonResponse = data1 == null ? null : new String(data1, "UTF-8");
                    isDebug = AppConstants.debug;
                    jsonResponse = userSession.getResponseHandler().trimText(jsonResponse);
                    // A trimmed reply shorter than 5 characters returns 1.
                    if (jsonResponse == null || jsonResponse.length() < 5)
                        return updateOptions;

                    JSONObject arg9 = null;
                    JSONArray outerArr = new JSONArray(jsonResponse);
                    boolean updateStat = false;

                    // Mode 2 recognises more statuses than the push paths. "1" returns 1, "2"
                    // returns 2, and "3", "4", "6" and "7" return that code; "5" makes the final
                    // result 5 while processing continues.
                    for (int i1 = 0; i1 < outerArr.length(); i1++)
                    {
                        arg9 = outerArr.getJSONObject(i1);

                        if (arg9 == null)
                            continue;

                        try
                        {
                            String status = JsonFieldReader.getString("", arg9);

                            if (status != null)
                            {
                                if (status.equals("1"))
                                    return updateOptions;
                                if (status.equals("2"))
                                    return result;

                                if (status.equals("4"))
                                    return 4;

                                if (status.equals("3"))
                                    return 3;

                                if (status.equals("6"))
                                    return 6;

                                if (status.equals("7"))
                                    return 7;

                                if (status.equals("5"))
                                    updateStat = true;
                            }

                            // The sync time is read only while lastSync is still null, so the
                            // first element that yields a value sets it and later elements are
                            // ignored.
                            if (lastSync == null)
                            {
                                lastSync = JsonFieldReader.getLong("", arg9);
                                AppConstants.recordMaxSyncTime(lastSync);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Saved even if lastSync is still null after the loop, in which case null is
                    // passed to saveSyncTime.
                    this.dbHelper.getSettingsTable().saveSyncTime(lastSync);
                    return updateStat ? 5 : updateOptions;
                }
                catch (Exception e)
                {
                    // Encoding, network, cast and reply-array parse errors are printed and give 1.
                    e.toString();
                    isDebug = AppConstants.debug;
                    e.printStackTrace();
                    result = updateOptions;
                }
                finally
                {
                    if (inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (Exception e3)
                        {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        }

        // Reached with 2 when inputs are missing, or with 1 after a caught exception.
        return result;
    }

    /**
     * Runs on the UI thread with the Integer from doInBackground, calls at most one listener with
     * a null view, and does nothing if the task was cancelled. Modes 0 and 1 share one table: 5 to
     * fiveListener, 4 to fourListener, 6 to sixListener, and anything else, null included, to
     * defaultListener. Mode 2 sends 5 to fourListener, 3 to defaultListener, 4 to sixListener, 6
     * to sourceMap, 7 to targetMap and any other value to auxMap.
     */
    @Override
    public final void onPostExecute(Object result)
    {
        switch (this.mode)
        {
            case 0:
            {
                Integer code = (Integer) result;
                if (!isCancelled())
                {
                    boolean isDebug = AppConstants.debug;

                    if (code != null)
                    {
                        // A null listener for a matched code is skipped and the method returns, so
                        // defaultListener is not called in its place.
                        if (code.equals(5))
                        {
                            View.OnClickListener listener = (View.OnClickListener) this.fiveListener;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        }

                        if (code.equals(4))
                        {
                            if (this.fourListener != null)
                                this.fourListener.onClick(null);
                            return;
                        }

                        if (code.equals(6))
                        {
                            if (this.sixListener != null)
                                this.sixListener.onClick(null);
                            return;
                        }
                    }

                    if (this.defaultListener != null)
                    {
                        this.defaultListener.onClick(null);
                    }
                }
                return;
            }
            // Mode 1 uses exactly the same code-to-listener table as mode 0.
            case 1:
            {
                Integer code = (Integer) result;
                if (!isCancelled())
                {
                    boolean isDebug = AppConstants.debug;

                    if (code != null)
                    {
                        if (code.equals(5))
                        {
                            View.OnClickListener listener = (View.OnClickListener) this.fiveListener;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        }

                        if (code.equals(4))
                        {
                            if (this.fourListener != null)
                                this.fourListener.onClick(null);
                            return;
                        }

                        if (code.equals(6))
                        {
                            if (this.sixListener != null)
                                this.sixListener.onClick(null);
                            return;
                        }
                    }

                    if (this.defaultListener != null)
                    {
                        this.defaultListener.onClick(null);
                    }
                }
                return;
            }
        }

        // In mode 2 the three map fields hold listeners, and a result of 1 or 2 reaches auxMap.
        Integer code = (Integer) result;
        if (!isCancelled())
        {
            if (code != null)
            {
                if (code.equals(5))
                {
                    // fourListener must be a ClickHandler in this mode, otherwise this cast throws
                    // on the UI thread.
                    ClickHandler handler = (ClickHandler) this.fourListener;
                    if (handler != null)
                        handler.onClick(null);
                    return;
                }

                if (code.equals(3))
                {
                    View.OnClickListener action = (View.OnClickListener) this.defaultListener;
                    if (action != null)
                        action.onClick(null);
                    return;
                }

                if (code.equals(4))
                {
                    View.OnClickListener action = (View.OnClickListener) this.sixListener;
                    if (action != null)
                        action.onClick(null);
                    return;
                }

                if (code.equals(6))
                {
                    View.OnClickListener action = (View.OnClickListener) this.sourceMap;
                    if (action != null)
                        action.onClick(null);
                    return;
                }

                if (code.equals(7))
                {
                    View.OnClickListener action = (View.OnClickListener) this.targetMap;
                    if (action != null)
                        action.onClick(null);
                    return;
                }
            }

            View.OnClickListener action = (View.OnClickListener) this.auxMap;
            if (action != null)
            {
                action.onClick(null);
            }
        }
    }

    /**
     * Does nothing in any mode. A cancelled task therefore invokes no listener, since AsyncTask
     * skips onPostExecute after cancellation and this method is empty.
     */
    @Override
    public final void onCancelled()
    {
        switch (this.mode)
        {
            case 0:
                return;
        }

        return;
    }
}
