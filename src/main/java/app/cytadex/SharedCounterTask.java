/*
 * Posts a counter update for one word and tag to the TagsSharedSetCounter endpoint on a background
 * thread and reports the outcome through one of two listeners. The caller sets the public fields
 * before starting: user and session are required, the Long and Boolean arrays act as one-slot
 * out-parameters that doInBackground fills from the reply, and tagDataProvider receives the latest
 * sync time. doInBackground returns 4 on success, 2 when user or session is missing or the server
 * sends the matching status, and 1 on any other failure. onPostExecute sends 4 to onDoneListener
 * and every other code to onErrorListener.
 */
package app.cytadex;

import android.os.AsyncTask;

import androidcompat.StringUtils;

import app.cache.DatabaseHelper;

import app.listeners.ActionClickListener6;
import app.listeners.AppConstants;

import app.listeners2.ButtonClickListener;

import app.progress.AppComponent;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.decode.DecodeContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import json.JsonFieldReader;

import mg.ConnectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public final class SharedCounterTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Adds one name/value pair to the request body. A null value adds nothing, and when the
     * builder already holds text the separator literal goes in before the pair. Numeric callers
     * pass value + "", so a long 12 arrives as "12" and is never null.
     */
    public static void appendParam(StringBuilder requestData, String name, String value) {
        if (value == null) return;
        if (requestData.length() > 0) {
            requestData.append("");
        }
        StringUtils.appendAll(requestData, name, "", value);
    }

    public AWordPackageUsers user;
    public long wordId;
    public long tagId;
    public ActionClickListener6 onDoneListener;
    public ButtonClickListener onErrorListener;
    /**
     * One-slot out-parameter: when it is non-null and non-empty, index 0 is set from its status
     * entry in the reply. boolFlagsAlt below works the same way for its own entry.
     */
    public Boolean[] boolFlags;
    public Boolean[] boolFlagsAlt;
    public AppComponent session;
    /**
     * Sent as the third request parameter, in decimal form.
     */
    public int counterType;
    /**
     * Each counter array is a one-slot out-parameter filled from the reply object keyed "0", "1"
     * or "2" respectively. A null or empty array means the matching value is skipped and dropped.
     */
    public Long[] firstCounter;
    public Long[] secondCounter;
    public Long[] thirdCounter;
    /**
     * Must be non-null by the time the reply is parsed, because its sync state receives the last
     * sync time seen; a null here is caught by the outer handler and becomes result 1.
     */
    public DatabaseHelper tagDataProvider;

    @Override
    public final Integer doInBackground(String... args) {

        // The run works on these local copies, so a field reassigned after this point does not
        // affect it.
        final Boolean[] boolFlagsAlt = this.boolFlagsAlt;
        final Boolean[] boolFlags = this.boolFlags;

        AWordPackageUsers user = this.user;
        final long wordId = this.wordId;
        final long tagId = this.tagId;
        final int counterType = this.counterType;

        AppComponent session = this.session;
        // A missing user or session is reported as 2, the same code as a server status rejection,
        // and no request is made.
        if (session == null || user == null) {
            return 2;
        }


        InputStream is = null;

        try {

            Objects.requireNonNull(session.contextProvider());
            // The key holders of the context are only null-checked; the keys themselves are constants.
            final DecodeContext ctx = new DecodeContext(0);

            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");

            final String urlPart = "TagsSharedSetCounter";

            // The body starts with the shared request prefix, followed by word id, tag id and
            // counter type in that order. For example, wordId 12, tagId 3 and counterType 1 append
            // the decimal strings "12", "3" and "1".
            StringBuilder requestData = new StringBuilder("");
            requestData.append("");
            requestData.append(AppConstants.requestPrefix);

            appendParam(requestData, "", wordId + "");
            Objects.requireNonNull(ctx.wordKeys());
            appendParam(requestData, "", tagId + "");
            Objects.requireNonNull(ctx.counterKeys());
            appendParam(requestData, "", counterType + "");

            String data = requestData.toString();

            HttpsURLConnection urlConnection = ((HttpsURLConnection) (new URL("https://server.example:9143/" + urlPart).openConnection()));

            // Authorization and the other request properties must be set before getOutputStream is
            // called, because the connection rejects header changes once the body has been opened.
            ConnectionUtil.authorize(user, urlConnection, true);
            urlConnection.setRequestMethod("POST");
            // The connection gets 15 s to connect and 30 s per read; if either expires, the call
            // throws and the outer handler returns 1.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
            urlConnection.getOutputStream().write(data.getBytes("UTF-8"));

            urlConnection.connect();

            // Any code other than 200 is result 1, and the body is not read.
            int response = urlConnection.getResponseCode();
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            if (response != 200) {
                return 1;
            }
            is = urlConnection.getInputStream();

            // Drains the body in 8192-byte chunks until read returns -1.
            int bufferSize = 8192;
            byte[] bytes = new byte[bufferSize];
            int len;
            while (true) {
                len = is.read(bytes);
                if (len != -1) {
                    output.write(bytes, 0, len);
                } else {
                    break;
                }
            }
            bytes = output.toByteArray();
            String encodedResult = null;
            if (bytes != null) {
                encodedResult = new String(bytes, "UTF-8");
            }

            // The body is ciphertext, decrypted with the session's decryptor. A null plaintext, or
            // one shorter than 5 characters, counts as failure, so an empty array "[]" (2
            // characters) is rejected.
            encodedResult = session.decryptor().decrypt(encodedResult);

            if (encodedResult == null || encodedResult.length() < 5) {
                return 1;
            }

            // The reply is a JSON array of objects. Each object is tested against the keys below
            // in order, and the first match wins through continue, so an object carrying two keys
            // updates only the first.
            JSONArray arrayFromJSON = new JSONArray(encodedResult);

            Long maxSyncTimeServer = null;

            for (int i = 0; i < arrayFromJSON.length(); i++) {

                JSONObject jsonObject = arrayFromJSON.getJSONObject(i);

                if (jsonObject == null) {
                    continue;
                }

                try {
                    Objects.requireNonNull(ctx.commonKeys());
                    // A status object ends the whole task early, with 1 or 2 for the two
                    // recognised values. Any other status value, or a null one, just moves on to
                    // the next object.
                    if (jsonObject.has("")) {
                        Objects.requireNonNull(ctx.commonKeys());
                        String serverResponseStatus = JsonFieldReader.getString("", jsonObject);
                        if (serverResponseStatus != null) {
                            if (serverResponseStatus.equals("")) {
                                return 1;
                            }
                            if (serverResponseStatus.equals("")) {
                                return 2;
                            }
                        }
                        continue;
                    }
                    Objects.requireNonNull(ctx.counterKeys());
                    // The counter keys are the strings "0", "1" and "2" built from ints. A present
                    // key whose array slot is unavailable is still consumed and skipped.
                    if (jsonObject.has(0 + "")) {
                        Long[] firstCounter = this.firstCounter;
                        if (firstCounter != null && firstCounter.length > 0) {
                            Objects.requireNonNull(ctx.counterKeys());
                            firstCounter[0] = JsonFieldReader.getLong(0 + "", jsonObject);
                        }
                        continue;
                    }
                    Objects.requireNonNull(ctx.counterKeys());
                    if (jsonObject.has(1 + "")) {
                        Long[] secondCounter = this.secondCounter;
                        if (secondCounter != null && secondCounter.length > 0) {
                            Objects.requireNonNull(ctx.counterKeys());
                            secondCounter[0] = JsonFieldReader.getLong(1 + "", jsonObject);
                        }
                        continue;
                    }
                    Objects.requireNonNull(ctx.counterKeys());
                    if (jsonObject.has(2 + "")) {
                        Long[] thirdCounter = this.thirdCounter;
                        if (thirdCounter != null && thirdCounter.length > 0) {
                            Objects.requireNonNull(ctx.counterKeys());
                            thirdCounter[0] = JsonFieldReader.getLong(2 + "", jsonObject);
                        }
                        continue;
                    }
                    Objects.requireNonNull(ctx.flagKeys());
                    // The flag becomes true only for one exact status string; a null or different
                    // value stores false.
                    if (jsonObject.has("")) {
                        if (boolFlags != null && boolFlags.length > 0) {
                            Objects.requireNonNull(ctx.flagKeys());
                            String status = JsonFieldReader.getString("", jsonObject);
                            boolean end = false;
                            if (status != null && status.equals("")) end = true;
                            boolFlags[0] = end;
                        }
                        continue;
                    }
                    Objects.requireNonNull(ctx.flagKeys());
                    if (jsonObject.has("")) {
                        if (boolFlagsAlt != null && boolFlagsAlt.length > 0) {
                            Objects.requireNonNull(ctx.flagKeys());
                            String status = JsonFieldReader.getString("", jsonObject);
                            boolean end = false;
                            if (status != null && status.equals("")) end = true;
                            boolFlagsAlt[0] = end;
                        }
                        continue;
                    }
                    Objects.requireNonNull(ctx.commonKeys());
                    // Each sync time read is passed to AppConstants.recordMaxSyncTime at once. If
                    // several objects carry one, the last value is the one handed to saveSyncTime.
                    if (jsonObject.has("")) {
                        Objects.requireNonNull(ctx.commonKeys());
                        maxSyncTimeServer = JsonFieldReader.getLong("", jsonObject);
                        AppConstants.recordMaxSyncTime(maxSyncTimeServer);
                    }

                } catch (Exception e) {
                    // A failure inside any one object aborts the whole loop with result 1.
                    // Counters and flags already written to the arrays keep their values.
                    e.printStackTrace();
                    e.toString();
                    return 1;
                }

            }

            // This is called with null when no object carried a sync time.
            tagDataProvider.syncState().saveSyncTime(maxSyncTimeServer);

            // 4 is the only code onPostExecute treats as success.
            return 4;

        } catch (Exception ex) {
            ex.toString();
            ex.printStackTrace();
            return 1;
        } finally {
            // The input stream is closed on every exit after it was opened, including early
            // returns. A failure while closing is only printed and does not change the returned
            // code.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public final void onPostExecute(Integer response) {

        // A cancelled task calls neither listener, and onCancelled below is empty, so cancellation
        // produces no callback at all.
        if (isCancelled()) {
            return;
        }

        // Both listeners receive null; the caller reads results only through the out-parameter
        // arrays.
        if (response != null && response.equals(4)) {
            ActionClickListener6 callback0 = onDoneListener;
            if (callback0 != null) {
                callback0.onClick(null);
            }
        } else {
            ButtonClickListener callback1 = onErrorListener;
            if (callback1 != null) {
                callback1.onClick(null);
            }
        }

    }

    @Override
    public final void onCancelled() {

    }
}
