/*
 * Stores one batch of downloaded voice data and then asks APropertyVoiceLoad for the next batch.
 * The map is keyed by each IdNamePair's label. Pairs in voices from offset up to limit (capped at
 * the list size) that have data become VoiceRecords for the current subscription, dictionary
 * propertyId and the VoiceSupport's id. Qualifying records are inserted into the Voice table in
 * one transaction under the helper's lock. A null map runs the UpdateTask instead of continuing,
 * while otherwise loadNextBatch receives offset and limit each raised by 10.
 */
package app.dictionary.ui;

import android.content.ContentValues;

import app.cache.BaseTable;
import app.cache.DatabaseHelper;
import app.cache.VoiceWordTable;
import app.parser.BundleParser;
import app.listeners.AppConstants;
import app.listeners.DeferredTaskRunner;
import app.listeners.UpdateTask;
import app.model2.IdNamePair;
import app.model2.VoiceRecord;
import app.model2.VoiceSupport;

import com.torrefen.property.voice.APropertyVoiceLoad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VoiceLoadCallback extends BundleParser {
    public final APropertyVoiceLoad activity;
    public final UpdateTask callback;
    public final ArrayList voices;
    public final int offset;
    public final int limit;
    public final long propertyId;
    public final VoiceSupport property;
    public final DeferredTaskRunner extra;

    public VoiceLoadCallback(APropertyVoiceLoad activity, UpdateTask callback, ArrayList voices,
                      int offset, int limit, long propertyId, VoiceSupport property, DeferredTaskRunner extra) {
        this.activity = activity;
        this.callback = callback;
        this.voices = voices;
        this.offset = offset;
        this.limit = limit;
        this.propertyId = propertyId;
        this.property = property;
        this.extra = extra;
    }


    @Override
    public final void onResult(Map map) {
        UpdateTask updateTask = callback;
        if (map == null) {
            updateTask.run();
            return;
        }
        // The end is capped at the list size. For example, offset 20, limit 30 and 25 voices take
        // the sublist [20, 25). subList needs offset to be no greater than this end.
        int chunkEnd = Math.min(limit, voices.size());
        List<IdNamePair> currentBatch = voices.subList(offset, chunkEnd);
        ArrayList<VoiceRecord> list = new ArrayList<>();
        Iterator iterator = currentBatch.iterator();

        int defaultValue;
        while (true) {
            if (!iterator.hasNext()) {
                defaultValue = APropertyVoiceLoad.defaultValue;
                APropertyVoiceLoad voiceLoad = activity;
                DatabaseHelper dbHelper = voiceLoad.dbHelper;
                // The activity's helper is created on demand and stored back, so later batches
                // reuse it.
                if (dbHelper == null) {
                    dbHelper = new DatabaseHelper(voiceLoad);
                }
                voiceLoad.dbHelper = dbHelper;

                BaseTable baseTable = dbHelper.getBaseTable();
                ArrayList<VoiceRecord> arrayList = list;

                arrayList.size();

                // An empty batch skips the transaction but still goes on to request the next
                // batch.
                if (!arrayList.isEmpty()) {
                    baseTable.beginTransaction();
                    DatabaseHelper.acquireLock();
                    try {
                        int i = 0;
                        int size = arrayList.size();
                        while (i < size) {
                            Object item = arrayList.get(i);
                            VoiceRecord obj = (VoiceRecord) item;
                            int i2 = 1;
                            // A record is written only when both ids are at least 1 and its Base64
                            // data is non-blank. Any other record is passed over.
                            if (obj != null && obj.dictionaryId >= 1L && obj.wordId >= 1L) {
                                if (obj.dataBase64 != null && !obj.dataBase64.trim().isEmpty()) {
                                    i2 = 0;
                                }
                                if (i2 != 0) {
                                    i++;
                                    continue;
                                }
                                ContentValues valueParser = VoiceWordTable.voiceToValues(obj);
                                DatabaseHelper.database.insert("Voice", null, valueParser);
                            }
                            i++;
                        }

                    } finally {
                        // The lock is released before the transaction ends, the reverse of the
                        // order in which they were taken.
                        DatabaseHelper.releaseLock();
                        baseTable.endTransaction();
                    }
                }

                // The window moves by 10 whatever the gap between offset and limit was. For
                // example, (0, 10) becomes (10, 20).
                int nextOffset = offset + 10;
                int nextLimit = limit + 10;
                voiceLoad.loadNextBatch(nextOffset, nextLimit, voices, property, propertyId, callback, extra);
                return;
            }
            IdNamePair element = (IdNamePair) iterator.next();
            // Pairs with no entry in the map, or with a null value, produce no record.
            String data = (String) map.get(element.label);
            if (data == null) {
                continue;
            }
            VoiceRecord record = new VoiceRecord();
            // Every record in the batch takes the same subscription, dictionary and voice support
            // ids. Only the word id and data differ per pair.
            record.userId = AppConstants.getSubscriptionId();
            record.dataBase64 = data;
            record.dictionaryId = propertyId;
            record.wordId = element.recordId;
            record.voiceSupportId = this.property.id;
            list.add(record);
        }

    }
}
