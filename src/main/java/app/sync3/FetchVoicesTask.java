/*
 * Posts the query to a voice-support endpoint in the background, turns the JSON array reply into
 * VoiceSupportCache entries, and on the UI thread either hands them to the voice panel or runs a
 * fallback. Callers set query and context, plus store, host and fallback, before execute;
 * doInBackground reads these fields. A null store makes the request throw inside the try, which
 * yields null. A null result from missing input, a failed request or a rejected or unparsable body
 * triggers the fallback.
 */
package app.sync3;

import android.content.Context;
import android.os.AsyncTask;

import app.crypto.AesDecryptor;
import app.dictionary.ui.FilterBinding;
import app.dictionary.ui.VoicePropertyPanel;
import json.JsonFieldReader;
import app.listeners.AppConstants;
import app.listeners.DeferredTaskRunner;
import app.model2.VoiceSupportCache;
import mg.ConnectionUtil;
import app.progress.AppComponent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FetchVoicesTask extends AsyncTask {
    /**
     * Holds boxed Integers, so contains matches the Integer read from JSON, and a null voice type
     * never matches.
     */
    public final static HashSet VALID_TYPES = new HashSet(Arrays.asList(1, 2));
    public String query;
    public Context context;
    public FilterBinding host;
    public AppComponent store;
    public DeferredTaskRunner fallback;
    /** Shared lock object of the voice-list requests. */
    public static final Object lock = new Object();

    @Override
    public final Object doInBackground(final Object[] arr) {
        // A missing context or an empty or missing query skips the network and yields null.
        if (context == null || query == null || query.length() == 0) {
            return null;
        }
        final String q = query;
        final AppComponent component = store;
        final Context ctx = context;
        InputStream r = null;
        try {
            final String param = URLEncoder.encode(q, "UTF-8");
            // responses containing any of these markers are rejected
            final String firstMarker = AesDecryptor.decrypt("");
            final String secondMarker = AesDecryptor.decrypt("");
            final String thirdMarker = AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            final String lastMarker = AesDecryptor.decrypt("");
            final String request = "" + param + "" + AppConstants.requestSuffix;

            component.serverConfig();
            final String url = "https://api.example:8544/GetVoiceSupportTTS";
            final HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            ConnectionUtil.configure(ctx, urlConnection, false);
            urlConnection.setRequestMethod("POST");
            // Waits 15 s for a connection and 30 s for data; a timeout throws, is caught below,
            // and gives null.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Length", Integer.toString(request.getBytes().length));
            urlConnection.getOutputStream().write(request.getBytes("UTF-8"));

            urlConnection.connect();
            final int status = urlConnection.getResponseCode();
            // Only 200 and 201 count as success; any other status returns null without reading the
            // body.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_CREATED) {
                return null;
            }

            r = urlConnection.getInputStream();

            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            int nRead;
            final byte[] data = new byte[8192];
            // The whole body is buffered in 8 KB reads before decoding, so a UTF-8 character split
            // across two reads still decodes correctly.
            while ((nRead = r.read(data)) != -1) {
                byteStream.write(data, 0, nRead);
            }
            final byte[] bytes = byteStream.toByteArray();
            final String stringResult = new String(bytes, "UTF-8");

            // Bodies under 10 characters are rejected alongside the marker case.
            if (stringResult.length() < 10
                    || component.textMatcher().containsText(stringResult, secondMarker) ||
                    component.textMatcher().containsText(stringResult, thirdMarker) ||
                    component.textMatcher().containsText(stringResult, lastMarker) ||
                    component.textMatcher().containsText(stringResult, firstMarker)
            ) {
                return null;
            }

            final JSONArray jsonArray = new JSONArray(stringResult);
            final ArrayList<VoiceSupportCache> voiceSupportCaches = new ArrayList<>();
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                final JSONObject obj = jsonArray.getJSONObject(i);
                if (obj == null) {
                    continue;
                }
                // Each element is parsed in its own try, so a bad entry is logged and skipped
                // while the others are kept.
                try {
                    final String _langCode = JsonFieldReader.readString("", obj);
                    final Integer _type = JsonFieldReader.readInteger("gen", obj);
                    final Integer _voiceType = JsonFieldReader.readInteger("", obj);
                    final Integer _version = JsonFieldReader.readInteger("", obj);
                    // An entry needs a language code, a version and a voice type of 1 or 2; the
                    // gen value may be null and is stored as it is.
                    if (_langCode != null && _version != null && VALID_TYPES.contains(_voiceType)) {
                        // The language code arrives URL-encoded and is decoded before it is
                        // stored.
                        final String langCode = URLDecoder.decode(_langCode, "UTF-8");
                        // Cancellation is checked for each kept entry, and the partial list is
                        // discarded.
                        if (isCancelled()) {
                            return null;
                        }
                        final VoiceSupportCache cache = new VoiceSupportCache();
                        cache.langCode = langCode;
                        cache.nameKind = _version;
                        cache.ssmlGender = _type;
                        cache.type = _voiceType;

                        voiceSupportCaches.add(cache);
                    }
                } catch (Exception e) {
                    e.toString();
                    e.printStackTrace();
                }
            }
            return voiceSupportCaches;
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including the early returns inside the loop, so an opened stream
            // is always closed.
            try {
                if (r != null) {
                    r.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPostExecute(final Object result) {
        // Runs on the UI thread; a cancelled task applies no result and runs no fallback.
        if (!isCancelled()) {
            if (result != null) {
                if (host != null) {
                    final VoicePropertyPanel p = host.owner;
                    // Results are applied only while the panel's first expanded flag is set;
                    // otherwise they are dropped and progress stays visible.
                    if (p.expandedFlags[0]) {
                        p.serverVoices = (List) result;
                        host.letterFilter.setVoices((List) result);
                        p.hideProgress();
                    }
                }
            } else {
                // A null result runs the fallback instead, when one was set.
                if (fallback != null) {
                    fallback.run();
                }
            }
        }
    }
}
