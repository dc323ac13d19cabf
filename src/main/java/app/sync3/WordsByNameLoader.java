/*
 * Fetches words by name on a background thread and stores each word with its image data in
 * wordsByPackage. The names are joined with ';' into one query parameter, and images can be turned
 * off. The response must pass the length and marker checks and parse as a JSON array in which word
 * objects and data objects interleave. Each word object becomes a new UserWord key with an empty
 * list, and each following data object appends decoded bytes to the list of the word read last.
 * The task returns 3 if at least one word was stored, 4 on a socket timeout and 2 otherwise, and
 * onPostExecute passes each code to one of three listeners.
 */
package app.sync3;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import app.listeners.ActionClickListener4;
import app.listeners.ActionClickListener5;
import app.listeners.AppConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import app.model2.UserWord;

import app.progress.AppComponent;

import mg.ConnectionUtil;

import app.crypto.AesDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonFieldReader;

public final class WordsByNameLoader extends AsyncTask<String, Void, Integer> {

    public Context context;
    /**
     * Each element is cast to String when the query is built.
     */
    public ArrayList names;
    /**
     * When false, the query adds wi=0; when true, that parameter is left out.
     */
    public boolean withImages;
    /**
     * Output map from UserWord to a list of byte arrays, filled in place.
     */
    public HashMap wordsByPackage;

    public String nickname;
    public String learner;

    public AppComponent config;
    public ActionClickListener5 failureListener;
    public ActionClickListener4 partialListener;
    public ActionClickListener5 timeoutListener;

    @Override
    public final Integer doInBackground(String[] objects) {
        ArrayList names = this.names;
        String nickname = this.nickname;
        String learner = this.learner;
        HashMap wordsByPnames = this.wordsByPackage;

        AppComponent config = this.config;
        Context context = this.context;

        // An empty names list fails like a null one, and so do empty learner or nickname strings.
        if (context == null || learner == null || learner.length() == 0 || nickname == null || nickname.length() == 0 || names == null || names.size() == 0 || wordsByPnames == null) {
            return 2;
        }

        try {
            StringBuilder builder = new StringBuilder();

            Iterator i0 = names.iterator();
            while (i0.hasNext()) {
                String name = (String) i0.next();

                // The separator goes only between names: ["cat","dog"] becomes "cat;dog", which is
                // then encoded as "cat%3Bdog".
                if (builder.length() > 0) {builder.append(";");}

                builder.append(name);
            }

            String namesString = builder.toString();

            String encodeName = URLEncoder.encode(namesString, "UTF-8");
            String encodeNick = URLEncoder.encode(nickname, "UTF-8");
            String encodeLearner = URLEncoder.encode(learner, "UTF-8");

            // The markers are fetched before the request and matched against the body after it is
            // read.
            String errorMarker1 = AesDecryptor.decrypt("");
            String errorMarker2 = AesDecryptor.decrypt("");
            String errorMarker3 = AesDecryptor.decrypt("");
            String errorMarker4 = AesDecryptor.decrypt("");
            String errorMarker5 = AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");

            // both address parts are constants of the server settings
            config.getServerConfig();
            config.getServerConfig();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://lexicon-host.example:8544/");
            urlBuilder.append("GetWordsWithImagesByNames");
            urlBuilder.append("?");
            urlBuilder.append("name");
            urlBuilder.append("=");
            urlBuilder.append(encodeName);
            urlBuilder.append("&");
            urlBuilder.append("k_lrn");
            urlBuilder.append("=");
            urlBuilder.append(encodeLearner);
            urlBuilder.append("&");
            urlBuilder.append("ka");
            urlBuilder.append("=");
            urlBuilder.append(AppConstants.appKey);
            urlBuilder.append("&");
            urlBuilder.append("k_nt");
            urlBuilder.append("=");
            urlBuilder.append(encodeNick);

            if (!withImages) {
                urlBuilder.append("&");
                urlBuilder.append("wi");
                urlBuilder.append("=");
                urlBuilder.append("0");
            }

            urlBuilder.append("&");
            urlBuilder.append("wic");
            urlBuilder.append("=");
            urlBuilder.append("0");
            String url = urlBuilder.toString();

            HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
            ConnectionUtil.configure(context, conn, false);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setAllowUserInteraction(false);
            // These are shorter than the package loader's limits, and a timeout on connect or read
            // is caught below as 4.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            conn.connect();

            int code = conn.getResponseCode();

            // Only 200 and 201 go on to read the body.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED) {return 2;}

            InputStream stream = conn.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
            InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader, 8192);

            StringBuilder sb = new StringBuilder();
            String line;

            // readLine strips line endings, so "\n" is added back to each line.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }

            bufferedInputStream.close();

            String respBody = sb.toString();

            // Short bodies and bodies with any marker fail before JSON parsing.
            if (respBody.length() < 10) {return 2;}
            if (config.getTextTools().containsText(respBody, errorMarker1)) {return 2;}
            if (config.getTextTools().containsText(respBody, errorMarker2)) {return 2;}
            if (config.getTextTools().containsText(respBody, errorMarker3)) {return 2;}
            if (config.getTextTools().containsText(respBody, errorMarker4)) {return 2;}
            if (config.getTextTools().containsText(respBody, errorMarker5)) {return 2;}

            JSONArray array = new JSONArray(respBody);
            // Set to 1 once any word is stored, and it alone decides between 3 and 2 at the end.
            int timeOut = 0;
            // The word read last: data objects that come before the first word find it null and
            // are dropped.
            UserWord key = null;

            for (int i = 0; i < array.length(); i++) {
                JSONObject t = array.getJSONObject(i);

                if (t == null) {continue;}
                try {
                    String packData = JsonFieldReader.getString("data", t);

                    if (packData != null) {
                        // image data belongs to the word read last
                        byte[] encrypted0x = null;
                        if (key != null) {
                            String decoded = URLDecoder.decode(packData, "UTF-8");
                            encrypted0x = Base64.decode(decoded, Base64.DEFAULT);
                            // The word was stored with an empty list, so the first data object
                            // after it normally finds that list; the list is put back either way.
                            ArrayList arr = (ArrayList) wordsByPnames.get(key);
                            if (arr == null) {
                                arr = new ArrayList();
                            }
                            arr.add(encrypted0x);
                            wordsByPnames.put(key, arr);
                        }
                    } else {
                        String name = JsonFieldReader.getString("name", t);
                        String trans = JsonFieldReader.getString("translation", t);
                        String transAdd = JsonFieldReader.getString("translation_addition", t);
                        String transc = JsonFieldReader.getString("transcription", t);
                        String example = JsonFieldReader.getString("example", t);
                        String alias = JsonFieldReader.getString("example_translation", t);

                        // && binds tighter than ||, so an element is skipped when the name is
                        // missing or when both translations are missing; a name with only
                        // translation_addition is kept.
                        if (name == null || trans == null && transAdd == null) {
                            continue;
                        }

                        String nameDecoded = URLDecoder.decode(name, "UTF-8");
                        String transDecoded = trans != null ? URLDecoder.decode(trans, "UTF-8") : null;
                        String transAddDecoded = transAdd != null ? URLDecoder.decode(transAdd, "UTF-8") : null;
                        String translcDeco = transc != null ? URLDecoder.decode(transc, "UTF-8") : null;
                        String example0 = example != null ? URLDecoder.decode(example, "UTF-8") : null;
                        String alias0 = alias != null ? URLDecoder.decode(alias, "UTF-8") : null;

                        // The key is replaced before the fields are checked, so data objects after
                        // this point attach to this word.
                        key = new UserWord();

                        String translation = transDecoded == null ? null : transDecoded.trim();

                        if (translation != null && translation.length() > 0) {
                            // Each '#'-separated field goes through splitAndTrim and joinNonEmpty,
                            // and the same steps repeat for the addition, example and example
                            // translation.
                            ArrayList parts = config.getSettings().splitAndTrim(translation, "#");
                            translation = config.getSettings().joinNonEmpty("#", parts);
                        }

                        String transAdd1 = transAddDecoded == null ? null : transAddDecoded.trim();

                        if (transAdd1 != null && transAdd1.length() > 0) {
                            ArrayList parts = config.getSettings().splitAndTrim(transAdd1, "#");
                            transAdd1 = config.getSettings().joinNonEmpty("#", parts);
                        }

                        String notes = example0 != null ? example0.trim() : null;

                        if (notes != null && notes.length() > 0) {
                            ArrayList parts = config.getSettings().splitAndTrim(notes, "#");
                            notes = config.getSettings().joinNonEmpty("#", parts);
                        }

                        String aliases = alias0 != null ? alias0.trim() : null;

                        if (aliases != null && aliases.length() > 0) {
                            ArrayList parts = config.getSettings().splitAndTrim(aliases, "#");
                            aliases = config.getSettings().joinNonEmpty("#", parts);
                        }

                        String transc1 = translcDeco == null ? null : translcDeco.trim();

                        // Cancelling during parsing returns 2 before this word is stored.
                        if (isCancelled()) {return 2;}

                        key.name = nameDecoded;
                        key.translation = translation;
                        key.translationAddition = transAdd1;
                        key.note = notes;
                        key.alias = aliases;
                        // A blank or missing transcription is stored as null.
                        key.transcription = transc1 != null && transc1.length() != 0 ? transc1 : null;

                        // Each word starts with an empty list that later data objects extend.
                        wordsByPnames.put(key, new ArrayList());
                        timeOut = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Data objects alone do not count, so a response with no usable word gives 2.
            return timeOut != 0 ? 3 : 2;
        } catch (SocketTimeoutException e0) {
            e0.printStackTrace();
            return 4;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public final void onCancelled() {}

    @Override
    public final void onPostExecute(Integer reqResult) {
        ActionClickListener5 l2 = failureListener;
        // When the task was cancelled, no listener is called.
        if (isCancelled()) {return;}
        if (reqResult == null || reqResult.equals(2)) {
            if (l2 != null) {l2.onClick(null);}
            return;
        }

        if (reqResult.equals(4)) {
            ActionClickListener5 eh = timeoutListener;
            if (eh != null) {eh.onClick(null);}
        } else if (reqResult.equals(3)) {
            ActionClickListener4 handler = partialListener;
            if (handler != null) {handler.onClick(null);}
        } else {
            if (l2 != null) {l2.onClick(null);}
        }
    }
}
