/*
 * Bundles several unrelated callbacks in one class that stores a kind tag and three untyped
 * arguments; each interface method casts those arguments to the types it needs. The billing
 * callbacks write product prices and purchase flags into shared preferences, keyed by subscription
 * month count, then pass results to a loader or a UI dispatcher. apply switches on kind: kind 5
 * writes an event into SQLite with its context row, chunked payload and metadata; kind 6 reads
 * event rows back and rejoins chunked payloads; other kinds build a report of dropped-event counts
 * and storage use. execute queues a kind-5 instance to store one event, and then forwards a task
 * outcome to a completion source.
 */
package billing.store;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import androidx.emoji2.text.q_2;

import app.auth.AuthManager;
import requests.BillingRequest;
import app.events.Callback2;
import app.listeners.AppFlags;
import app.dispatch2.ButtonHandler;
import loader.FileLoader;
import app.progress.AppComponent;
import app.signin.GoogleSignInTask;
import app.signin.SignInHolder;
import app.signin.TaskCompletion;
import app.signin.TaskContinuation;
import app.sync2.MultiTypeDelegate;
import app.util3.TaggedWrapper;

import billing.purchase.BillingManager;

import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.gms.internal.measurement.i4_2;
import com.google.android.gms.tasks.Task;

import h5.h_2;
import h5.j;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.screenshot.impl.a0_2;
import io.appmetrica.analytics.screenshot.impl.d0;
import io.appmetrica.analytics.screenshot.impl.m_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import k5.d_2;

import m5.a_2;

import o5.g_2;

import org.json.JSONObject;

import app.importer2.e_2;
import app.importer2.k_2;
import app.importer2.o_2;

/**
 * What arg1 to arg3 must hold depends on which interface method is called and, for apply, on kind;
 * a constructor call with mismatched arguments fails with ClassCastException at the first cast.
 */
public final class StoreCallback implements FunctionWithThrowable, k_2, p5.b_2, Callback2, g_2, TaskContinuation {
    /**
     * Selects the apply branch: 0, 5 and 6 are handled explicitly, and every other value falls
     * into the default report branch.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public StoreCallback(int kind, Object arg1, Object arg2, Object arg3) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Always calls loadFiles.deliver exactly once, with the full product list on success or an
     * empty list otherwise, so the loader is never left waiting.
     */
    public void storePrices(e_2 billingResult, List<o_2> productDetails) {
        BillingRequest br = (BillingRequest) arg1;
        FileLoader loadFiles = (FileLoader) arg2;
        final AppComponent appComponent = (AppComponent) arg3;
        // Success needs billingResult.a equal to 0 and a non-empty list; a null or empty list
        // takes the same path as a failed result.
        if (billingResult.a == 0
                && productDetails != null && !productDetails.isEmpty()) {
            for (o_2 pd : productDetails) {
                String productId = pd.b.optString("productId");
                String price = pd.b.optString("price");
                // Store the price under the matching product's key
                for (int pi = 0; pi < 4; pi++) {
                    // imageNames and durationMonths are parallel arrays read at indexes 0 to 3;
                    // the matching index picks the month count used in the key, e.g. a match whose
                    // durationMonths entry is 12 writes the price under IPFS12.
                    if (productId.equals(BillingManager.imageNames[pi])) {
                        Context context = ((BillingManager) br.billingManager).getActivity();
                        int month = BillingManager.durationMonths[pi];
                        // getActivity can return null, and then the price is not saved, but the
                        // list is still delivered below.
                        if (context != null) {
                            SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                            editor.putString("IPFS" + month, price);
                            editor.apply();
                        }
                        // Stops at the first match, so each product writes at most one price key.
                        break;
                    }
                }
            }
            productDetails.size();
            boolean verbose = AppFlags.verbose;
            // Delivers the original list, including products that matched no index.
            loadFiles.deliver(productDetails);
            return;
        }
        if (productDetails != null) {
            productDetails.size();
        }
        boolean verbose = AppFlags.verbose;
        loadFiles.deliver(Collections.emptyList());
    }

    @Override
    public Object apply(Object obj) {
            switch (kind) {
                case 0: {
                    d0 delayedAction = (d0) arg1;
                    a0_2 ra = (a0_2) arg2;
                    m_2 pl = (m_2) arg3;
                    // The argument is an ActivityManager; it and the three stored arguments are
                    // passed unchanged to a0_2.a, whose result is returned.
                    ActivityManager activityManager = (ActivityManager) obj; return a0_2.a(delayedAction, ra, pl, activityManager);
                }
                case 5: {
                    o5.i_2 parent = (o5.i_2)arg1;
                    h5.i_2 event = (h5.i_2)arg2;
                    j context = (j)arg3;
                    // The argument is the open database; this branch returns the new events row
                    // id, or -1L when the store is already at its size limit.
                    SQLiteDatabase db = (SQLiteDatabase)obj;

                    h5.m_2 encodedPayload = event.c;
                    String transportName = event.a;
                    long pageCount = parent.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long pageSize = parent.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                    // Database size is page_count times page_size, e.g. 2,000 pages of 4,096 bytes
                    // is 8,192,000 bytes; once that reaches parent.e.a nothing is inserted,
                    // parent.f is called with 1, CACHE_FULL and the transport name, and -1 is
                    // returned.
                    if (pageCount * pageSize >= parent.e.a) {
                        parent.f(1L, k5.c_2.CACHE_FULL, transportName);
                        return -1L;
                    }
                    // Reuses the context row found by o5.i_2.b; otherwise inserts one with
                    // next_request_ms 0 and extras Base64-encoded with default flags, leaving
                    // extras out when it is null.
                    Long contextId = o5.i_2.b(db, context);
                    if (contextId == null) {
                        ContentValues cv = new ContentValues();
                        cv.put("backend_name", context.a);
                        cv.put("priority", r5.a_2.a(context.c));
                        cv.put("next_request_ms", 0);
                        if (context.b != null) {
                            cv.put("extras", Base64.encodeToString(context.b, 0));
                        }

                        contextId = db.insert("transport_contexts", null, cv);
                    }

                    int maxPayloadSize = parent.e.e;
                    // Payloads of at most parent.e.e bytes go inline in the events row; larger
                    // ones leave that column empty and are written to event_payloads after the
                    // insert, because the chunks need the new eventId.
                    boolean inline = encodedPayload.b.length <= maxPayloadSize;
                    byte[] payloadBytes = encodedPayload.b;
                    ContentValues cv2 = new ContentValues();
                    cv2.put("context_id", contextId);
                    cv2.put("transport_name", transportName);
                    cv2.put("timestamp_ms", event.d);
                    cv2.put("uptime_ms", event.e);
                    cv2.put("payload_encoding", encodedPayload.a.a);
                    cv2.put("code", event.b);
                    cv2.put("num_attempts", 0);
                    cv2.put("inline", inline);
                    cv2.put("payload", inline ? payloadBytes:new byte[0]);
                    cv2.put("product_id", event.g);
                    cv2.put("pseudonymous_id", event.h);
                    cv2.put("experiment_ids_clear_blob", event.i);
                    cv2.put("experiment_ids_encrypted_blob", event.j);
                    long eventId = db.insert("events", null, cv2);
                    if (!inline) {
                        // Payloads above the inline limit are split into numbered chunks
                        int count = (int)Math.ceil((double)payloadBytes.length / (double)maxPayloadSize);

                        // Example: 2,500 bytes with a 1,000-byte limit gives count 3 and slices
                        // 0–1000, 1000–2000 and 2000–2500, numbered from 1; kind 6 reads them back
                        // ordered by that number.
                        for(int seq = 1; seq <= count; ++seq) {
                            byte[] slice = Arrays.copyOfRange(payloadBytes, (seq - 1) * maxPayloadSize, Math.min(seq * maxPayloadSize, payloadBytes.length));
                            ContentValues pCv = new ContentValues();
                            pCv.put("event_id", eventId);
                            pCv.put("sequence_num", seq);
                            pCv.put("bytes", slice);
                            db.insert("event_payloads", null, pCv);
                        }
                    }

                    // Each metadata entry becomes one event_metadata row tied to eventId.
                    for(Iterator iterator = Collections.unmodifiableMap(event.f).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<String, String> entry = (Map.Entry)iterator.next();
                        ContentValues mCv = new ContentValues();
                        mCv.put("event_id", eventId);
                        mCv.put("name", (String)entry.getKey());
                        mCv.put("value", (String)entry.getValue());
                        db.insert("event_metadata", null, mCv);
                    }

                    return eventId;
                }
                case 6: {
                    o5.i_2 store = (o5.i_2)arg1;
                    ArrayList<o5.b_2> backingList = (ArrayList)arg2;
                    j context = (j)arg3;
                    // Columns are read by position (0 id, 1 transport name, 2 and 3 into tb.d and
                    // tb.e, 4 encoding, 5 inline bytes, 6 code, 7 inline flag, 8 to 11 optional
                    // fields), so the query that produced the cursor must select them in that
                    // order.
                    Cursor cursor = (Cursor)obj;

                    while(cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        int inline = cursor.getInt(7);
                        h_2 tb = new h_2();
                        tb.f = new HashMap();
                        String transportName = cursor.getString(1);
                        // A null transport name aborts the whole read with NullPointerException,
                        // leaving the events already added in backingList.
                        if (transportName == null) {
                            throw new NullPointerException("Null transportName");
                        }

                        tb.a = transportName;
                        tb.d = cursor.getLong(2);
                        tb.e = cursor.getLong(3);
                        String encoding;
                        e5.b_2 payloadEncoding;
                        byte[] inlineBytes;
                        String encoding1;
                        if (inline != 0) {
                            encoding1 = cursor.getString(4);
                            // A null encoding column falls back to o5.i_2.g; the non-inline branch
                            // below does the same.
                            payloadEncoding = encoding1 == null ? o5.i_2.g:new e5.b_2(encoding1);
                            inlineBytes = cursor.getBlob(5);
                            tb.c = new h5.m_2(payloadEncoding, inlineBytes);
                        } else {
                            encoding = cursor.getString(4);
                            payloadEncoding = encoding == null ? o5.i_2.g:new e5.b_2(encoding);

                                    { String selection = "event_id = ?";
                                        String[] selectionArgs = new String[]{String.valueOf(eventId)};
                                        byte[] out = null;
                                        // Chunks are fetched in sequence_num order so
                                        // concatenation restores the written byte order; with no
                                        // chunk rows the payload becomes an empty array.
                                        Cursor payloadCursor = store.a().query("event_payloads", new String[]{"bytes"}, selection, selectionArgs, null, null, "sequence_num");

                                        try {
                                            // Join the stored chunks back into one payload
                                            ArrayList<byte[]> payloadBytes = new ArrayList();
                                            int totalLen = 0;

                                            while(payloadCursor.moveToNext()) {
                                                byte[] payload = payloadCursor.getBlob(0);
                                                payloadBytes.add(payload);
                                                totalLen += payload.length;
                                            }

                                             // Two passes: lengths are summed first to size the
                                             // buffer exactly, then each chunk is copied at the
                                             // running offset n.
                                             out = new byte[totalLen];
                                            int n = 0;

                                            for(int i = 0; i < payloadBytes.size(); ++i) {
                                                System.arraycopy(payloadBytes.get(i), 0, out, n, payloadBytes.get(i).length);
                                                n += payloadBytes.get(i).length;
                                            }
                                        } finally {
                                            // Closing in finally releases the cursor even when a
                                            // blob read throws.
                                            payloadCursor.close();
                                        }
                                        tb.c = new h5.m_2(payloadEncoding, out);
                                    }


                        }

                        // Nullable columns are copied only when present, so the builder keeps
                        // whatever values it already has for missing ones.
                        if (!cursor.isNull(6)) {
                            tb.b = cursor.getInt(6);
                        }

                        if (!cursor.isNull(8)) {
                            tb.g = cursor.getInt(8);
                        }

                        if (!cursor.isNull(9)) {
                            tb.h = cursor.getString(9);
                        }

                        if (!cursor.isNull(10)) {
                            tb.i = cursor.getBlob(10);
                        }

                        if (!cursor.isNull(11)) {
                            tb.j = cursor.getBlob(11);
                        }

                        h5.i_2 transportEvent = tb.b();
                        // Every row is paired with the same context from arg3, so all events read
                        // in one call share that context.
                        backingList.add(new o5.b_2(eventId, context, transportEvent));
                    }

                    // Results are returned through backingList; the return value is always null.
                    return null;
                }


                default: {
                    // The cursor supplies, per row, a name in column 0, a reason code in column 1
                    // and a long in column 2; rows are grouped by name into hashMap taken from
                    // arg2.
                    o5.i_2 parent = (o5.i_2) arg1;
                    HashMap<String, List<d_2>> hashMap = (HashMap) arg2;
                    k5.h_2 builder = (k5.h_2) arg3;

                    ArrayList<k5.e_2> groups = (ArrayList<k5.e_2>) builder.events;
                    Cursor unmappedEvents = (Cursor) obj;

                    while (unmappedEvents.moveToNext()) {
                        int dbEntry = unmappedEvents.getInt(1);
                        String dbEntry2 = unmappedEvents.getString(0);
                        k5.c_2 dropReason = k5.c_2.REASON_UNKNOWN;
                        // Codes 0 to 6 map to fixed reasons; any other code, e.g. 9, is logged and
                        // kept as REASON_UNKNOWN.
                        switch (dbEntry) {
                            case 0:
                                dropReason = k5.c_2.REASON_UNKNOWN;
                                break;
                            case 1:
                                dropReason = k5.c_2.MESSAGE_TOO_OLD;
                                break;
                            case 2:
                                dropReason = k5.c_2.CACHE_FULL;
                                break;
                            case 3:
                                dropReason = k5.c_2.PAYLOAD_TOO_BIG;
                                break;
                            case 4:
                                dropReason = k5.c_2.MAX_RETRIES_REACHED;
                                break;
                            case 5:
                                dropReason = k5.c_2.INVALID_PAYLOD;
                                break;
                            case 6:
                                dropReason = k5.c_2.SERVER_ERROR;
                                break;
                            default:
                                i4_2.h("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", dbEntry);
                                break;
                        }

                        long dbEntry3 = unmappedEvents.getLong(2);
                        // A name seen twice appends to the same list, so each name ends with one
                        // list holding all its rows.
                        if (!hashMap.containsKey(dbEntry2)) {
                            hashMap.put(dbEntry2, new ArrayList<>());
                        }
                        hashMap.get(dbEntry2).add(new d_2(dbEntry3, dropReason));
                    }

                    // One k5.e_2 is added per name in HashMap iteration order, so group order is
                    // unspecified, and entries already in the passed-in map are included too.
                    for (Map.Entry<String, List<d_2>> droppedEvents : hashMap.entrySet()) {
                        groups.add(new k5.e_2(droppedEvents.getKey(),
                                Collections.unmodifiableList(droppedEvents.getValue())));
                    }

                    // The time from parent.c.b() is wrapped in o5.f_2 and run through parent.c,
                    // whose result becomes the global metrics.
                    final long now = parent.c.b();
                    builder.globalMetrics = (k5.g_2) parent.c(new o5.f_2(now));
                    long pageCount = parent.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long pageSize = parent.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                    // Current size is again page_count times page_size, paired with o5.a_2.f.a.
                    k5.f_2 storageLimit = new k5.f_2(pageCount * pageSize,
                            o5.a_2.f.a);
                    builder.storageMetrics = new k5.b_2(storageLimit);
                    builder.packageName = (String) parent.f.get();


                    // Builder fields are cast back to their concrete types, and builder.events is
                    // reused as groups, so it must already be an ArrayList of k5.e_2.
                    return new k5.a_2((k5.g_2) builder.globalMetrics,
                            Collections.unmodifiableList(groups),
                            (k5.b_2) builder.storageMetrics, (String) builder.packageName);
                }
            }

    }

    @Override
    public void call() {
        TaggedWrapper wrapper = (TaggedWrapper) arg1;
        AppComponent appComponent = (AppComponent) arg2;
        final Activity activity = (Activity) arg3;

        wrapper.run();
        appComponent.getNotifier().showMessage(activity,
                com.torrefen.lite.R.string.base_was_successful_recovery, null);
    }

    @Override
    public Object execute() {
        a_2 rt = (a_2) arg1;
        j transportContext = (j) arg2;
        h5.i_2 event = (h5.i_2) arg3;
            o5.i_2 sqliteEventStore = (o5.i_2) rt.d;
            e5.c_2 priority = transportContext.c;
            String transportName = event.a;
            String backendName = transportContext.a;
            String TAG = i4_2.o("SQLiteEventStore");
            // The debug line is built only when the tag is loggable at level 3, Log.DEBUG, so
            // normal runs skip the string work.
            if (Log.isLoggable(TAG, 3)) {
                Log.d(TAG, "Storing event with priority=" + priority + ", name="
                        + transportName + " for destination " + backendName);
            }

            // Arguments go in the order the kind-5 branch casts them: store, then event, then
            // context.
            sqliteEventStore.c(new StoreCallback(5,
                    sqliteEventStore, event, transportContext));
            rt.a.H(transportContext, 1, false);
            return null;

    }

    @Override
    public void onQueryPurchasesResponse(e_2 billingResult,
                                         List purchases) {
        BillingRequest requestX = (BillingRequest) arg1;
        MultiTypeDelegate adapter = (MultiTypeDelegate) arg2;
        AppComponent appComponent = (AppComponent) arg3;
        BillingManager billingManager = (BillingManager) requestX.billingManager;
        r3.b_2 billingClient = billingManager.billingClient;
        if (billingResult.a != 0) {
            boolean verbose = AppFlags.verbose;
            adapter.dispatchToUiThread();
            return;
        }

        Set<String> activeIds = new HashSet<>();
        // Both arrays are indexed like imageNames and durationMonths.
        boolean[] isPurchased = new boolean[4];
        long[] purchaseTimes = new long[4];

        for (r3.i_2 purchase : (List<r3.i_2>) purchases) {
            JSONObject purchaseJson = purchase.c;
            JSONObject json = purchase.c;
            // Purchases whose purchaseState is 4 are skipped; a missing state defaults to 1 and is
            // processed.
            if (purchaseJson.optInt("purchaseState", 1)  == 4)
                continue;

            List<String> products = purchase.b();
            for (String productId : products) {
                for (int pi = 0; pi < 4; pi++) {
                    if (productId.equals(BillingManager.imageNames[pi])) {
                        isPurchased[pi] = true;
                        // If several purchases match one product, the last one read sets its time.
                        purchaseTimes[pi] = json.optLong("purchaseTime");
                        activeIds.add(productId);
                    }
                }
            }
            // Acknowledge purchases that are not acknowledged yet
            boolean acknowledged = json.optBoolean("acknowledged", true);
            if (!acknowledged && billingClient != null) {
                purchase.b().toString();
                boolean verbose = AppFlags.verbose;
                String purchaseToken = purchase.a();
                // A missing token throws, which stops the loop and skips both the preferences
                // writes and the UI dispatch.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                q_2 holder  = new q_2(6);
                holder.c = purchaseToken;
                // The acknowledgement result is handled by a ButtonHandler built with requestX and
                // 14.
                billingClient.d(holder, new ButtonHandler(requestX, 14));
            }
        }

        // Save to SharedPreferences
        for (int pi = 0; pi < 4; pi++) {
            boolean has = isPurchased[pi];
            long purchaseTime = purchaseTimes[pi];
            int month = BillingManager.durationMonths[pi];
            // All four products are written each time: one absent from the list gets IS<month>
            // false, while ISB<month> is written only when a time is known, so an earlier saved
            // time stays in place.
            if (purchaseTime > 0) {
                Context context = billingManager.getActivity();
                if (context != null) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    editor.putBoolean("IS" + month, has);
                    if (purchaseTime > 0) {
                        editor.putLong("ISB" + month, purchaseTime);
                    }
                    editor.apply();
                }
            } else {
                Context context = billingManager.getActivity();
                if (context != null) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    editor.putBoolean("IS" + month, has);
                    editor.apply();
                }
            }
        }
        activeIds.size();
        activeIds.toString();
        boolean verbose = AppFlags.verbose;
        // Reached on every path that does not throw, so the UI is always notified after the
        // preferences are written.
        adapter.dispatchToUiThread();
    }

    @Override
    public Object then(Task task) {
        TaskCompletion completionSource = (TaskCompletion) arg1;
        AtomicBoolean isSubsystemCompleted = (AtomicBoolean) arg2;
        SignInHolder signInHandler = (SignInHolder) arg3;

            if (task.h()) {
                completionSource.onSuccess(task.f());
            } else if (task.e() != null) {
                completionSource.onFailure(task.e());
            } else if (isSubsystemCompleted.getAndSet(true)) {
                GoogleSignInTask task2 = (GoogleSignInTask)signInHandler.source.signInTask;
                task2.complete(null);
            }
            // The same completed task is returned whichever branch ran.
            return g5_2.j(null);
    }
}
