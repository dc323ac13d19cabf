/*
 * Carries a word's image data between the local store and the sync server. The WordData
 * constructor maps client dictionary and word ids to server ids and takes the two byte arrays and
 * the compression flag. toJson writes them, turning each byte array into Base64 text and then
 * URL-encoding it. The JSON constructor reverses that, decoding both strings back to bytes, and
 * when lookup maps are given it recovers client ids from the server ids. The two directions must
 * stay symmetric: any change to the encoding in toJson needs the matching change in the decoding
 * steps.
 */
package app.server;

import android.util.Base64;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.decode.DecodeContext;
import app.model2.WordData;
import app.progress.AppComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageSyncRecord extends ServerRecord {
    public byte[] adBackground;
    public byte[] adData;
    public Integer commonFlag;
    public long dictClId;
    public long dictSrvId;
    public long wordClId;
    public long wordSrvId;

    public final long getDictSrvId() {
        return this.dictSrvId;
    }

    /** The server id of the record's dictionary; below 1 when it is not on the server yet. */
    public final long getMappedParentId() {
        return this.dictSrvId;
    }

    /** The server id of the record's word; below 1 when it is not on the server yet. */
    public final long getMappedId() {
        return this.wordSrvId;
    }

    public final long getWordSrvId() {
        return this.wordSrvId;
    }

    public final String toString() {
        // Prints array lengths, not contents, so a large image adds only a number to the log; a
        // missing array prints null.
        StringBuilder builder = new StringBuilder("[srvId: ").append(this.serverId).append(", lastMod: ").append(this.lastMod).append(", clientId: ").append(this.clientId).append(", dictSrvId: ").append(this.dictSrvId).append(", aData: ");
        byte[] data = this.adData;
        StringBuilder builder2 = builder.append(data != null ? Integer.valueOf(data.length) : null).append(", aDataBckgr: ");
        byte[] background = this.adBackground;
        return builder2.append(background != null ? Integer.valueOf(background.length) : null).append("]").toString();
    }

    @Override // app.server.ServerRecord, app.server.SyncRecordBase
    public final JSONObject toJson(DecodeContext context) throws JSONException {
        JSONObject json = super.toJson(context);
        Objects.requireNonNull(context.commonKeys());
        Objects.requireNonNull(context.imageKeys());
        json.put("k0", "im");
        Objects.requireNonNull(context.imageKeys());
        json.put("di", this.dictSrvId);
        Objects.requireNonNull(context.imageKeys());
        json.put("wi", this.wordSrvId);
        Objects.requireNonNull(context.imageKeys());
        json.put("cm", this.commonFlag);
        // Binary data is sent as URL-encoded Base64
        byte[] data = this.adData;
        // Null or empty arrays are skipped, so "ad" is absent rather than an empty string, and the
        // JSON constructor then leaves adData null.
        if (data != null && data.length > 0) {
            try {
                // Flag 0 is Base64.DEFAULT, which may add line breaks and uses '+', '/' and '='.
                // URL-encoding turns these into percent escapes, for example '+' becomes %2B, so
                // they survive the URL-decoding on the way back.
                String encoded = Base64.encodeToString(data, 0);
                String urlEncoded = encoded != null ? URLEncoder.encode(encoded, "UTF-8") : null;
                Objects.requireNonNull(context.imageKeys());
                json.put("ad", urlEncoded);
            } catch (Exception ex) {
                // A failure here is printed and swallowed, so the record is still returned, only
                // without "ad".
                ex.printStackTrace();
            }
        }
        byte[] background = this.adBackground;
        if (background != null && background.length > 0) {
            try {
                String encoded2 = Base64.encodeToString(background, 0);
                String urlEncoded2 = encoded2 != null ? URLEncoder.encode(encoded2, "UTF-8") : null;
                Objects.requireNonNull(context.imageKeys());
                json.put("adb", urlEncoded2);
            } catch (Exception ex2) {
                // Same handling as for "ad": on failure the record goes out without "adb".
                ex2.printStackTrace();
            }
        }
        if (AppConstants.debugEnabled) {
            json.toString();
        }
        return json;
    }

    public ImageSyncRecord(WordData wordData, Map<Long, Long> dictIdMap, Map<Long, Long> wordIdMap) {
        super(wordData);
        if (wordData == null || dictIdMap == null || wordIdMap == null || !dictIdMap.containsKey(wordData.dictId) || !wordIdMap.containsKey(wordData.wordId)) {
            return;
        }
        long dictId = wordData.dictId;
        this.dictClId = dictId;
        this.dictSrvId = dictIdMap.get(Long.valueOf(dictId)).longValue();
        long wordId = wordData.wordId;
        this.wordClId = wordId;
        this.wordSrvId = wordIdMap.get(Long.valueOf(wordId)).longValue();
        this.adData = wordData.data;
        this.adBackground = wordData.dataBackground;
        // Only compression 1 sets the flag. Any other value leaves it null, and org.json then
        // omits "cm".
        this.commonFlag = wordData.compression == 1 ? 1 : null;
    }

    /**
     * Missing "di", "wi" and "cm" fall back to 0, 0 and null. "cm" is read with getInt, so a
     * non-numeric value throws JSONException; only the value 1 becomes 1.
     */
    public ImageSyncRecord(JSONObject json, Map<Long, Long> dictIdServerMap, Map<Long, Long> dictIdClientMap, AppComponent component, DecodeContext context) throws UnsupportedEncodingException, JSONException {
        super(json, context);
        String adString;
        String adbString;
        Objects.requireNonNull(context.imageKeys());
        if (json.has("di")) {
            Objects.requireNonNull(context.imageKeys());
            this.dictSrvId = json.getLong("di");
        } else {
            this.dictSrvId = 0L;
        }
        Objects.requireNonNull(context.imageKeys());
        if (json.has("wi")) {
            Objects.requireNonNull(context.imageKeys());
            this.wordSrvId = json.getLong("wi");
        } else {
            this.wordSrvId = 0L;
        }
        Objects.requireNonNull(context.imageKeys());
        if (json.has("cm")) {
            Objects.requireNonNull(context.imageKeys());
            this.commonFlag = json.getInt("cm") == 1 ? 1 : null;
        } else {
            this.commonFlag = null;
        }
        Objects.requireNonNull(context.imageKeys());
        if (json.has("ad")) {
            Objects.requireNonNull(context.imageKeys());
            adString = json.getString("ad");
        } else {
            adString = null;
        }
        Objects.requireNonNull(context.imageKeys());
        if (json.has("adb")) {
            Objects.requireNonNull(context.imageKeys());
            adbString = json.getString("adb");
        } else {
            adbString = null;
        }
        // Both arrays are cleared first, so an absent key yields null. Decoding runs in the
        // reverse order of toJson, URL-decoding first and then Base64. A literal '+' would become
        // a space under URLDecoder, but toJson escaped every '+', so the text round-trips. A
        // malformed Base64 string makes Base64.decode throw IllegalArgumentException, which is not
        // caught here.
        this.adData = null;
        this.adBackground = null;
        if (adString != null) {
            this.adData = Base64.decode(URLDecoder.decode(adString, "UTF-8"), 0);
        }
        if (adbString != null) {
            this.adBackground = Base64.decode(URLDecoder.decode(adbString, "UTF-8"), 0);
        }
        // component is only used when a map is given. The lookup result is unboxed into a long
        // field only when a key is found; otherwise the client id stays 0.
        if (dictIdServerMap != null) {
            AppSettings appSettings = component.getSettings();
            Long longVal = this.dictSrvId;
            Objects.requireNonNull(appSettings);
            // Asks AppSettings.findKeyByValue for the key of dictIdServerMap that goes with
            // dictSrvId. The settings object is only checked for null, since the lookup itself is
            // a static call. A non-null key becomes dictClId.
            Long dictKey = (Long) AppSettings.findKeyByValue(dictIdServerMap, longVal);
            if (dictKey != null) {
                this.dictClId = dictKey;
            }
        }
        if (dictIdClientMap != null) {
            AppSettings appSettings2 = component.getSettings();
            Long longVal2 = this.wordSrvId;
            Objects.requireNonNull(appSettings2);
            // The same lookup for the word, made with dictIdClientMap against wordSrvId. A null
            // result leaves wordClId at 0.
            Long wordKey = (Long) AppSettings.findKeyByValue(dictIdClientMap, longVal2);
            if (wordKey != null) {
                this.wordClId = wordKey;
            }
        }
    }
}
