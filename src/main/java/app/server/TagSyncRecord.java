/*
 * Carries a tag, held locally as a Dictionary, between the local store and the sync server. The
 * Dictionary constructor maps the client dictionary id to a server id and copies the name, the
 * share flag and three counts. toJson sends only the name, the server dictionary id and the share
 * flag, so dictClId and the counts show up in toString but are not sent. The JSON constructor
 * reads only the inherited fields.
 */
package app.server;

import app.listeners.AppConstants;
import app.decode.DecodeContext;
import app.model2.Dictionary;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class TagSyncRecord extends ServerRecord {
    public long dictClId;
    public long dictSrvId;
    public Long countOfLike;
    public Long countOfDislike;
    public Long countOfDownload;
    public boolean openShare;
    public String name;

    public final long getDictSrvId() {
        return this.dictSrvId;
    }

    /** The server id of the record's dictionary; below 1 when the dictionary is not on the server yet. */
    public final long getMappedId() {
        return this.dictSrvId;
    }

    public final String toString() {
        return "TagSyn{name='" + this.name + "', dictClId=" + this.dictClId + ", dictSrvId=" + this.dictSrvId + ", openShare=" + this.openShare + ", countOfDownload=" + this.countOfDownload + ", countOfLike=" + this.countOfLike + ", countOfDislike=" + this.countOfDislike + '}';
    }

    @Override // app.server.ServerRecord, app.server.SyncRecordBase
    public final JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = super.toJson(context);
        Objects.requireNonNull(context.commonKeys());
        Objects.requireNonNull(context.tagKeys());
        json.put("k0", "ta");
        Objects.requireNonNull(context.tagKeys());
        json.put("n", this.name);
        Objects.requireNonNull(context.tagKeys());
        json.put("di", this.dictSrvId);
        if (this.openShare) {
            Objects.requireNonNull(context.tagKeys());
            // The share flag is sent as the string "1", and only when true; false omits "osh"
            // rather than sending 0.
            json.put("osh", "1");
        }
        if (AppConstants.debugEnabled) {
            json.toString();
        }
        return json;
    }

    public TagSyncRecord(Dictionary dictionary, Map<Long, Long> dictIdMap) {
        super(dictionary);
        // A null map or an unknown dictId leaves dictSrvId 0 and name null. toJson then drops "n"
        // and sends "di" as 0.
        if (dictIdMap == null || !dictIdMap.containsKey(dictionary.dictId)) {
            return;
        }
        long dictId = dictionary.dictId;
        this.dictClId = dictId;
        this.dictSrvId = dictIdMap.get(Long.valueOf(dictId)).longValue();
        this.name = dictionary.dictName;
        this.openShare = dictionary.flag;
        this.countOfLike = dictionary.wordCount;
        this.countOfDislike = dictionary.parentId;
        this.countOfDownload = dictionary.sourceId;
    }

    public TagSyncRecord(JSONObject json, DecodeContext context) throws JSONException {
        super(json, context);
    }
}
