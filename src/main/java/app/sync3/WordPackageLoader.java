/*
 * Downloads a list of word packages on a background thread and reports the outcome by clicking one
 * of two buttons. doInBackground checks its inputs, sends a GET request built from the learner,
 * nickname and registration time, and reads the whole response. It rejects the response if it is
 * short or contains any of several marker strings, then parses it as a JSON array. Each element
 * may put decoded bytes into packageData under its pack id and append a Pack to packages. The
 * caller must set every field before execute, because packages, packageData and endFlag are filled
 * in place and read back afterwards.
 */
package app.sync3;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.Button;

import app.listeners.AppConstants;

import com.torrefen.AWordPackage;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.model2.Pack;

import app.progress.AppComponent;

import mg.ConnectionUtil;

import app.crypto.AesDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonFieldReader;

public final class WordPackageLoader extends AsyncTask<String, Void, Integer> {

    /**
     * Output list that each accepted element appends a Pack to; if it is null, the task returns 2
     * before any request.
     */
    public ArrayList packages;
    /**
     * Only element 0 is used: it is set true when an element with end=1 arrives; a null or empty
     * array is left alone.
     */
    public boolean[] endFlag;
    /**
     * Bytes per pack id, keyed by the parsed k_pck; it must be non-null once an element carries
     * both data and k_pck, or that element is dropped by the per-element catch.
     */
    public SparseArray packageData;

    /**
     * Sent as k_reg, where null or a value of 0 or less is sent as 0.
     */
    public Long regTime;
    public String learnerName;
    public String nickname;

    public AppComponent config;
    public AWordPackage context;
    public Button successButton;
    public Button failureButton;

    /**
     * Returns 2 on bad input, a non-2xx response, a marker hit or a parse failure, and 3 when the
     * array is read to its end or an end element is met.
     */
    @Override
    public final Integer doInBackground(String[] objects) {
        Long reg = regTime;
        ArrayList pcks = packages;
        String name = nickname;
        String learner = learnerName;
        AppComponent config = this.config;

        // Empty strings count as missing, so the task fails before any network work.
        if (context == null || learner == null || learner.length() == 0 || name == null || name.length() == 0 || pcks == null) {
            return 2;
        }


        try {
            // Encoding keeps spaces, '&' or '=' in the names from breaking the query string.
            String encodeNick = URLEncoder.encode(name, "UTF-8");
            String encodeLearner = URLEncoder.encode(learner, "UTF-8");

            // The markers are fetched before the request and matched against the body after it is
            // read.
            String errorMarker1 = AesDecryptor.decrypt("");
            String errorMarker2 = AesDecryptor.decrypt("");
            String errorMarker3 = AesDecryptor.decrypt("");
            String errorMarker4 = AesDecryptor.decrypt("");
            String errorMarker5 = AesDecryptor.decrypt("");
            String errorMarker6 = AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");

            // both address parts are constants of the server settings
            config.getServerConfig();
            config.getServerConfig();
            // For example, a regTime of null gives "k_reg=0" and 1700 gives "k_reg=1700"; the
            // count is always 150.
            String url = "https://lexicon-host.example:8544/" + "GetWordPackages?"
                    + "k_lrn" + "=" + encodeLearner + "&"
                    + "ka" + "=" + AppConstants.appKey + "&"
                    + "k_nt" + "=" + encodeNick + "&"
                    + "count" + "=" + "150" + "&"
                    + "k_reg" + "=" + ((reg != null && reg > 0) ? reg : 0) + "&"
                    + "k_wimg" + "=" + "1" + "&"
                    + "wic" + "=" + "0";

            HttpsURLConnection conn = (HttpsURLConnection) (new URL(url)).openConnection();
            ConnectionUtil.configure(context, conn, false);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setAllowUserInteraction(false);
            // A timeout here throws into the outer catch, so it yields 2 like any other failure.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);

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

            String response = sb.toString();


            // Short bodies fail before parsing, so an empty array "[]" (2 characters) gives 2, not
            // 3.
            if (response.length() < 10) {return 2;}
            if (config.getTextTools().containsText(response, errorMarker1)) {return 2;}
            if (config.getTextTools().containsText(response, errorMarker2)) {return 2;}
            if (config.getTextTools().containsText(response, errorMarker3)) {return 2;}
            if (config.getTextTools().containsText(response, errorMarker4)) {return 2;}
            if (config.getTextTools().containsText(response, errorMarker5)) {return 2;}
            if (config.getTextTools().containsText(response, errorMarker6)) {return 2;}

            // A body that is not a JSON array throws, and the outer catch returns 2.
            JSONArray array = new JSONArray(response);

            for (int i = 0; i < array.length(); i++) {

                JSONObject t = array.getJSONObject(i);

                if (t == null) {continue;}
                // A failing element is logged and skipped while the loop goes on.
                try {
                    // end=1 marks the last package
                    Integer finalFlag = JsonFieldReader.getInteger("end", t);

                    // The end element returns 3 at once: later elements are not read, and Packs
                    // added before it are kept.
                    if (finalFlag != null && finalFlag.equals(1)) {
                        if (endFlag != null && endFlag.length > 0) {
                            endFlag[0] = true;
                        }
                        return 3;
                    }

                    String packId = JsonFieldReader.getString("k_pck", t);
                    packId = config.getSettings().trimToNull(packId);

                    String data = JsonFieldReader.getString("data", t);

                    // A non-numeric k_pck makes parseInt throw, which skips the whole element, its
                    // Pack included.
                    if (data != null && packId != null) {
                        int pid = Integer.parseInt(packId);
                        String s = URLDecoder.decode(data, "UTF-8");
                        byte[] encrypted0x = Base64.decode(s, Base64.DEFAULT);
                        packageData.put(pid, encrypted0x);
                    }

                    Integer packageId = JsonFieldReader.getInteger("package_id", t);
                    String title = JsonFieldReader.getString("title", t);
                    Long lastModification = JsonFieldReader.getLong("last_modification", t);
                    Integer countWords = JsonFieldReader.getInteger("count_words", t);
                    Integer difficulty = JsonFieldReader.getInteger("difficulty_level", t);
                    Long reg0 = JsonFieldReader.getLong("reg", t);

                    // The element is skipped without a Pack, but any bytes it carried are already
                    // in packageData.
                    if (packageId == null || title == null || lastModification == null) {continue;}

                    String titleDecoded = URLDecoder.decode(title, "UTF-8");
                    titleDecoded = config.getSettings().trimToNull(titleDecoded);

                    // Checked per element, so a cancelled task stops between elements.
                    if (isCancelled()) {return 2;}

                    Pack pack = new Pack();
                    pack.lastModified = lastModification;
                    pack.packId = packageId;
                    pack.title = titleDecoded;
                    pack.countWords = countWords;
                    pack.region = reg0;
                    pack.diffLevel = difficulty;
                    pcks.add(pack);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Success holds even when no element produced a Pack.
            return 3;

        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public final void onCancelled() {}

    @Override
    public final void onPostExecute(Integer reqResult) {
        Button failBtn = failureButton;
        // When the task was cancelled, neither button is clicked.
        if (isCancelled()) {return;}

        if (reqResult == null || reqResult.equals(2)) {
            if (failBtn != null) {failBtn.performClick();}
            return;
        }
        if (reqResult.equals(3)) {
            Button btn = successButton;
            if (btn != null) {btn.performClick();}
        } else {
            if (failBtn != null) {failBtn.performClick();}
        }
    }
}
