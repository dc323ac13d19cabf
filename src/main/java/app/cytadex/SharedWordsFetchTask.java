/*
 * Fetches one page of short word entries for a shared tag from the TagsSharedGetWordsShort
 * endpoint on a background thread and appends them to the results list. The caller fills the
 * public fields first: user, session, results and a non-empty resultFlags are required, tagId and
 * searchText are optional, and startIndex and limit are always sent. After a fully parsed reply,
 * resultFlags[0] holds the end-of-list marker and tagDataProvider stores the latest sync time. The
 * codes are 4 for success, 2 for missing input or a rejected status, and 1 otherwise;
 * onPostExecute routes 4 to onDoneListener and the rest to onErrorListener.
 */
package app.cytadex;

import android.os.AsyncTask;

import androidcompat.StringUtils;

import app.cache.DatabaseHelper;

import app.listeners.ActionClickListener;
import app.listeners.AppConstants;

import app.listeners2.ButtonClickListener;

import app.progress.AppComponent;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.decode.DecodeContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import json.JsonFieldReader;

import model.list.WordShortSyn;

import mg.ConnectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public final class SharedWordsFetchTask extends AsyncTask<String, Integer, Integer> {

    /**
     * This is the same pair appender as in the counter task. Because null values are skipped,
     * optional parameters leave the body unchanged when absent.
     */
    public static void appendParam(StringBuilder requestData, String name, String value) {
        if (value == null) return;
        if (requestData.length() > 0) {
            requestData.append("");
        }
        StringUtils.appendAll(requestData, name, "", value);
    }

    public AWordPackageUsers user;

    public AppComponent session;
    /**
     * Optional; when it is null, no tag parameter is sent.
     */
    public Long tagId;
    /** The signed-in user (the request carries the set and the page only). */
    public Long userId;
    /**
     * URL-encoded before sending; a null or empty value means no search parameter.
     */
    public String searchText;
    /**
     * Parsed entries are appended to this list and it is never cleared, so anything already in it
     * stays in front of the new page.
     */
    public ArrayList<WordShortSyn> results;
    public long startIndex;
    public int limit;
    public ActionClickListener onDoneListener;
    public ButtonClickListener onErrorListener;
    /**
     * Index 0 receives the end-of-list flag, which is written only when the whole reply parsed.
     */
    public boolean[] resultFlags;
    public DatabaseHelper tagDataProvider;

    @Override
    public final Integer doInBackground(String... args) {

        final Long tagId = this.tagId;
        final boolean[] resultFlags = this.resultFlags;
        final ArrayList<WordShortSyn> results = this.results;
        AWordPackageUsers user = this.user;
        String searchText = this.searchText;
        AppComponent session = this.session;
        // Every input the parse writes to is checked up front. A null results list or an empty
        // flag array returns 2 before any network work.
        if (session == null || user == null || results == null || resultFlags == null || resultFlags.length == 0) {
            return 2;
        }


        InputStream is = null;

        try {

            // Only non-empty text is encoded; for example "a b" becomes "a+b". Otherwise
            // encodedSearch stays null and the parameter is omitted below.
            String encodedSearch = (searchText != null && searchText.length() > 0) ? URLEncoder.encode(searchText, "UTF-8") : null;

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

            final String urlPart = "TagsSharedGetWordsShort";

            // The body holds, in order: the prefix, the optional tag id, the start index, the
            // optional search text and the limit.
            StringBuilder requestData = new StringBuilder("");
            requestData.append("");
            requestData.append(AppConstants.requestPrefix);

            if (tagId != null) {
                appendParam(requestData, "", tagId + "");
            }

            Objects.requireNonNull(ctx.wordKeys());
            appendParam(requestData, "", startIndex + "");

            if (encodedSearch != null) {
                Objects.requireNonNull(ctx.commonKeys());
                appendParam(requestData, "", encodedSearch);
            }

            Objects.requireNonNull(ctx.commonKeys());
            appendParam(requestData, "", limit + "");

            String data = requestData.toString();

            HttpsURLConnection urlConnection = ((HttpsURLConnection) (new URL("https://server.example:9143/" + urlPart).openConnection()));

            // Authorization and the other request properties must be set before getOutputStream,
            // because headers cannot change once the body has been opened.
            ConnectionUtil.authorize(user, urlConnection, true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
            urlConnection.getOutputStream().write(data.getBytes("UTF-8"));

            urlConnection.connect();

            int response = urlConnection.getResponseCode();
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // Any code other than 200 is result 1, and the body is not read.
            if (response != 200) {
                return 1;
            }
            is = urlConnection.getInputStream();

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

            // The body is decrypted first. A null plaintext, or one shorter than 5 characters, is
            // a failure, so even an empty array "[]" fails.
            encodedResult = session.decryptor().decrypt(encodedResult);

            if (encodedResult == null || encodedResult.length() < 5) {
                return 1;
            }

            JSONArray arrayFromJSON = new JSONArray(encodedResult);

            boolean endReached = false;
            Long maxSyncTimeServer = null;

            // Each element is classified in order as a status, end marker, sync time or word
            // entry. Objects matching none of these are ignored, and null elements are skipped.
            for (int i = 0; i < arrayFromJSON.length(); i++) {

                JSONObject jsonObject = arrayFromJSON.getJSONObject(i);

                try {
                    if (jsonObject != null) {

                        Objects.requireNonNull(ctx.commonKeys());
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
                        } else if (jsonObject.has("end2")) {
                            // The end marker's value is itself encrypted and is decrypted
                            // separately with the same session decryptor. Only one exact plaintext
                            // sets endReached, and a later marker object overwrites an earlier
                            // one.
                            String undecEnd = JsonFieldReader.getString("end2", jsonObject);

                            String endValue = session.decryptor().decrypt(undecEnd);

                            endReached = endValue != null && endValue.equals("");
                        } else {
                            Objects.requireNonNull(ctx.commonKeys());
                            if (jsonObject.has("")) {
                                Objects.requireNonNull(ctx.commonKeys());
                                maxSyncTimeServer = JsonFieldReader.getLong("", jsonObject);
                                AppConstants.recordMaxSyncTime(maxSyncTimeServer);
                            } else {
                                Objects.requireNonNull(ctx.wordKeys());
                                if (jsonObject.has("")) {
                                    // Each word entry is parsed by WordShortSyn from the object
                                    // and the decode context, then appended at once. Entries added
                                    // before a later failure stay in the list even though the task
                                    // returns 1.
                                    results.add(new WordShortSyn(jsonObject, ctx));
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    // A failure on any element aborts with 1 and leaves resultFlags untouched.
                    e.printStackTrace();
                    e.toString();
                    return 1;
                }

            }
            // This is called with null when no element carried a sync time. The end flag is
            // written only after this call succeeds.
            tagDataProvider.syncState().saveSyncTime(maxSyncTimeServer);
            resultFlags[0] = endReached;
            return 4;


        } catch (Exception ex) {
            ex.toString();
            ex.printStackTrace();
            return 1;
        } finally {
            // The stream is closed on every exit after it was opened. A close failure is only
            // printed and keeps the returned code.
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

        // A cancelled task calls neither listener, and onCancelled is empty, so cancellation is
        // silent.
        if (isCancelled()) {
            return;
        }

        // The listener receives null; the page itself is read from results and resultFlags.
        if (response != null && response.equals(4)) {
            ActionClickListener callback0 = onDoneListener;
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
