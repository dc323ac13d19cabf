/*
 * Carries a user word between the local store and the sync server. The UserWord constructor maps
 * the client dictionary id to a server id, rebuilds the word's tag list from client tag ids into
 * server tag ids, and copies the text fields. toJson writes these under short keys after the
 * inherited ones. The JSON constructor reads only the inherited fields.
 */
package app.server;

import app.decode.DecodeContext;
import app.model2.UserWord;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class WordSyncRecord extends ServerRecord {
    public Integer collapsed;
    public long dictClId;
    public long dictSrvId;
    public String explanation;
    public String explanationType;
    public int rate;
    public Long lastRateMod;
    public String name;
    public String translationCount;
    public String translationLang;
    public String wordProp;
    public String tagClient;
    public String tagServer;
    public String translation;

    public final long getDictSrvId() {
        return this.dictSrvId;
    }

    /** The server id of the record's dictionary; below 1 when the dictionary is not on the server yet. */
    public final long getMappedId() {
        return this.dictSrvId;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("[srvId: ").append(this.serverId).append(", lastMod: ").append(this.lastMod).append(", name: ").append(this.name).append(", clientId: ").append(this.clientId).append(", tagCl: ").append(this.tagClient).append(", tagSrv: ").append(this.tagServer).append(", transl: ").append(this.translation).append(", dictClId: ").append(this.dictClId).append(", dictSrvId: ");
        long dictSrvId = this.dictSrvId;
        StringBuilder builder2 = builder.append(dictSrvId);
        builder2.append("]");
        return builder2.toString();
    }

    @Override // app.server.ServerRecord, app.server.SyncRecordBase
    public final JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = super.toJson(context);
        Objects.requireNonNull(context.commonKeys());
        Objects.requireNonNull(context.wordKeys());
        json.put("k0", "w");
        Objects.requireNonNull(context.wordKeys());
        json.put("n", this.name);
        long dictSrvId = this.dictSrvId;
        // di is sent only for a mapped dictionary, so an unmapped word goes out without it, while
        // the other records here send 0.
        if (dictSrvId > 0) {
            Objects.requireNonNull(context.wordKeys());
            json.put("di", dictSrvId);
        }
        Objects.requireNonNull(context.wordKeys());
        json.put("tl", this.translation);
        Objects.requireNonNull(context.wordKeys());
        json.put("tla", this.translationLang);
        Objects.requireNonNull(context.wordKeys());
        json.put("t", this.tagServer);
        Objects.requireNonNull(context.wordKeys());
        // collapsed is 1 or null. Null values, such as a missing translation or tag string, are
        // dropped by org.json instead of being sent.
        json.put("c", this.collapsed);
        Objects.requireNonNull(context.wordKeys());
        json.put("r", this.rate);
        Objects.requireNonNull(context.wordKeys());
        json.put("tc", this.translationCount);
        Objects.requireNonNull(context.wordKeys());
        json.put("e", this.explanation);
        Objects.requireNonNull(context.wordKeys());
        json.put("et", this.explanationType);
        Objects.requireNonNull(context.wordKeys());
        json.put("wp", this.wordProp);
        Objects.requireNonNull(context.wordKeys());
        json.put("lrm", this.lastRateMod);
        return json;
    }

    public WordSyncRecord(UserWord userWord, Map<Long, Long> dictMap, Map<String, String> tagMap) {
        super(userWord);
        // Without a map, or without a mapping for dictId, nothing is copied: name, translation and
        // tags stay null, and dictSrvId stays 0.
        if (dictMap == null || !dictMap.containsKey(userWord.dictId)) {
            return;
        }
        long dictId = userWord.dictId;
        this.dictClId = dictId;
        this.dictSrvId = dictMap.get(Long.valueOf(dictId)).longValue();
        // tagClient keeps the client tag string unchanged and is not sent; only tagServer goes
        // out, as "t".
        this.tagClient = userWord.tags;
        String[] tagIds = userWord.getTagArray();
        // Server tag ids are joined as "#id#id#"
        if (tagIds != null && tagMap != null) {
            // Each client tag id is looked up in tagMap, and unknown ids, null values and blank
            // values are skipped. For example, ids ["5","7","5"] with tagMap {"5":" 12 ","7":"30"}
            // give "#12#", then "#12#30#". The second 5 is skipped because "#12#" is already
            // present.
            for (String tagId : tagIds) {
                if (tagId != null && tagMap.containsKey(tagId)) {
                    String serverTag = tagMap.get(tagId);
                    String trimmed;
                    if (serverTag != null) {
                        trimmed = serverTag.trim();
                    } else {
                        trimmed = null;
                    }
                    if (trimmed != null && trimmed.length() != 0) {
                        // The trimmed value must be a decimal number; anything else throws
                        // NumberFormatException out of the constructor. Parsing also normalizes
                        // the value, so "012" is stored as 12.
                        long parseLong = Long.parseLong(trimmed);
                        String current = this.tagServer;
                        if (current != null && current.length() > 0) {
                            // Searching with a delimiter on both sides keeps 2 from matching
                            // inside #12#. Appending only the id and '#' works because the string
                            // always ends in '#'.
                            if (!this.tagServer.contains("#" + parseLong + "#")) {
                                this.tagServer = this.tagServer + parseLong + "#";
                            }
                        } else {
                            this.tagServer = "#" + parseLong + "#";
                        }
                    }
                }
            }
        }
        // These copied fields go out from toJson as n, tl, tla, r, tc, e, et, wp and lrm.
        this.name = userWord.name;
        this.translation = userWord.translation;
        this.translationLang = userWord.translationAddition;
        this.collapsed = userWord.closed ? 1 : null;
        this.rate = userWord.rate;
        this.translationCount = userWord.transcription;
        this.explanation = userWord.note;
        this.explanationType = userWord.alias;
        this.wordProp = userWord.groupIds;
        this.lastRateMod = userWord.parentId;
    }

    public WordSyncRecord(JSONObject json, DecodeContext context) throws JSONException {
        super(json, context);
    }
}
