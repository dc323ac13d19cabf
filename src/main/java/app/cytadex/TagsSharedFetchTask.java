/*
 * Fetches a batch of shared tag records from a remote HTTPS endpoint on a background thread and
 * reports the outcome to one of two callbacks. doInBackground checks its inputs, builds a
 * form-encoded POST body with appendParam, sends it, decrypts the reply through the session's
 * cipher, then walks a JSON array whose objects carry a status, a more-data flag, a sync id or a
 * tag record. Parsed records are appended to the caller's list, the last sync id is saved to the
 * store, and flags[0] receives the more-data flag. The integer result (4 success, 1 failure, 2
 * rejected) goes to onPostExecute, which calls onDone only for 4.
 */
package app.cytadex;

import android.os.AsyncTask;

import app.listeners.AppConstants;
import app.listeners2.ButtonClickListener;
import app.listeners2.ResultsClickListener;
import app.cache.DatabaseHelper;
import app.progress.AppComponent;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.decode.DecodeContext;

import androidcompat.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import mg.ConnectionUtil;

import model.list.TagSharedSyn;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonFieldReader;

public final class TagsSharedFetchTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Sent as ll1 (fromLevel) and nl1 (toLevel); equal values make the task return 2 before any
     * request.
     */
    public final int fromLevel, toLevel;
    public final Long timeLimit;
    public final int listIndex, tickCount;
    public final Long codeId;
    public final Long colorId;
    public final Long userId;
    public final AWordPackageUsers user;
    public final String userName, userEmail, tagsName;
    /**
     * Caller-owned list that receives one TagSharedSyn per object with a ti key; it is only
     * appended to, so entries from earlier runs stay.
     */
    public final ArrayList items;
    public final ResultsClickListener onDone;
    public final ButtonClickListener onFailure;
    public final DatabaseHelper store;
    public final AppComponent session;
    /**
     * Output slot: flags[0] is written only on success, so the array needs at least one element.
     */
    public final boolean[] flags;

    public TagsSharedFetchTask(AWordPackageUsers wpu, Long user_id, int fromLv, int toLv, String user_name, String user_email,
                               String tags_name, Long time_limit, int list_index, int tick_count,
                               Long code_id, Long color_id, ArrayList items, boolean[] flags,
                               DatabaseHelper cache, AppComponent session,
                               ResultsClickListener onDone, ButtonClickListener onFailure) {
        super();
        this.user = wpu;
        this.userId = user_id;
        this.fromLevel = fromLv;
        this.toLevel = toLv;
        this.userName = user_name;
        this.userEmail = user_email;
        this.tagsName = tags_name;
        this.timeLimit = time_limit;
        this.listIndex = list_index;
        this.flags = flags;
        this.tickCount = tick_count;
        this.codeId = code_id;
        this.colorId = color_id;
        this.items = items;
        this.onDone = onDone;
        this.onFailure = onFailure;
        this.store = cache;
        this.session = session;
    }

    @Override
    public final Integer doInBackground(String[] params) {

        // Each guard returns 2 before any network work, which leads onPostExecute to call
        // onFailure.
        if(session==null) {
            return 2;
        }

        if(user==null) {
            return 2;
        }

        if(items == null) {
            return 2;
        }

        if(flags == null || flags.length==0) {
            return 2;
        }

        if(toLevel == fromLevel) {
            return 2;
        }

        boolean moreObjectsAvailable = false;
        Long maxSyncId = null;

    	InputStream is = null;
    	try{

            // Empty strings are treated like null so their parameter is left out; for example
            // userName "" sends no uns1.
            String name = userName;
            if(name!=null && name.length()==0) {
                name = null;
            }

            String u2 = null;
            if(name!=null)
                u2 = URLEncoder.encode(name, "UTF-8");

            String t2 = null;
            String tags = tagsName;
            if(tags!=null && tags.length()==0) {
                tags = null;
            }
            if(tags!=null)
                t2 = URLEncoder.encode(tags, "UTF-8");

            String u3 = null;
            String email = userEmail;
            if(email!=null && email.length()==0) {
                email = null;
            }
            if(email!=null)
                u3 = URLEncoder.encode(email, "UTF-8");

            // The same decoder instance is passed to every TagSharedSyn built from this reply.
            DecodeContext mWrapper = new DecodeContext(0);
            StringUtils.validate("");
            StringUtils.validate("");
            StringUtils.validate("");
            StringUtils.validate("");
            StringUtils.validate("");
            StringUtils.validate("");
            StringUtils.validate("");

            URL url = new URL( "https://q.service.example:9143/TagsSharedGet");

            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            
            // ConnectionUtil gets the connection for this user before the method, timeouts and
            // body are set below.
            ConnectionUtil.configure( user, conn, true);

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // The body always starts with the ka pair, so appendParam puts an ampersand before
            // every later pair, e.g. userId 7, toLevel 3, fromLevel 1 gives
            // ka=...&u_id=7&nl1=3&ll1=1&...
            StringBuilder postData = new StringBuilder("ka" + "=" + AppConstants.REQUEST_KEY);
            if(userId!=null)
                appendParam(postData, "u_id", userId.toString());
            appendParam(postData, "nl1", "" + toLevel);
            appendParam(postData, "ll1", "" + fromLevel);
            appendParam(postData, "tck", "" + tickCount);
            // String concatenation turns a null codeId or colorId into the text null, so cod1 and
            // col1 are always sent.
            appendParam(postData, "cod1", "" + codeId);
            appendParam(postData, "col1", "" + colorId);
            if(u2!=null)
                appendParam(postData, "uns1", u2);
            if(u3!=null)
                appendParam(postData, "unse1", u3);
            if(t2!=null)
                appendParam(postData, "tns1", t2);
            // A null, zero or negative limit omits hti1.
            if(timeLimit!=null && timeLimit>0)
                appendParam(postData, "hti1", "" + timeLimit);
            appendParam(postData, "li0", "" + listIndex);

            String data = postData.toString();
            conn.setRequestProperty("Content-Length", ""+data.getBytes().length);

            conn.getOutputStream().write(data.getBytes("UTF-8"));

            conn.connect();

            int responseCode = conn.getResponseCode();
            
            ByteArrayOutputStream output = new ByteArrayOutputStream();

			// Any status other than 200 returns 1 without reading a response body.
			if(responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
			} else {
				return 1;
			}

			byte[] buffer = new byte[8192]; // Адаптируйте размер буфера
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            byte[] responseBody = output.toByteArray();
            String resS = null;
            if(responseBody!=null) {
                resS = new String(responseBody, "UTF-8");
            }

            // The whole body is decrypted before parsing; a null result or one shorter than five
            // characters skips parsing and ends in return 1.
            resS = session.cipher().decrypt(resS);

            if(resS != null && resS.length()>=5) {
                JSONArray ja = new JSONArray(resS);

                JSONObject o2;
                // Objects are handled in reply order: a t0 status of 1 or 2 returns at once, so
                // records already added stay in items while the sync id and flags[0] are left
                // unset.
                for(int i=0; i<ja.length(); i++) {
                    o2 = ja.getJSONObject(i);
                    if(o2!=null) {
                        try {
                            if(o2.has("t0")) {
                                String obj_status = JsonFieldReader.getString("t0", o2);
                                if(obj_status!=null) {
                                    if(obj_status.equals("1")) {
                                        return 1;
                                    }
                                    else
                                    if(obj_status.equals("2")) {
                                        return 2;
                                    }
                                }
                                continue;
                            }
                            else
                            if(o2.has("end2")) {
                                // The end2 value is decrypted separately; only the text 1 means
                                // more data, and a later end2 object overwrites an earlier one.
                                String end = JsonFieldReader.getString("end2", o2);
                                String dataEnd = session.cipher().decrypt(end);
                                if(dataEnd!= null && dataEnd.equals("1")) {
                                    moreObjectsAvailable = true;
                                }
                                else {
                                    moreObjectsAvailable = false;
                                }
                                continue;
                            }
                            else
                            if(o2.has("sd0")) {
                                //SyncId
                                maxSyncId = JsonFieldReader.getLong("sd0", o2);
                                // Each sd0 value is pushed to AppConstants right away, while
                                // maxSyncId keeps only the last one seen for the store save after
                                // the loop.
                                AppConstants.setSyncId(maxSyncId);
                                continue;
                            }
                            else
                            if(o2.has("ti")) {
                                // Objects with none of the four keys are skipped without error.
                                items.add(new TagSharedSyn(o2, mWrapper));
                                continue;
                            }
                        } catch (Exception e) {
                            // A failure on any single object aborts the whole batch with 1.
                            e.printStackTrace();
                            return 1;
                        }
                    }
                }

                //saving last syncId
                store.syncInfo().saveSyncId(maxSyncId);

                // Reached only after every object parsed without a status return.
                flags[0] = moreObjectsAvailable;
                return 4;
            }

            // Reached when the decrypted reply is null or too short to hold a JSON array.
            return 1;

    	} catch (Exception e) {
            e.printStackTrace();
            return 1;
    	}
    	finally {
            // Runs on every exit path, including the early returns inside the loop, so the
            // response stream is closed whenever it was opened.
            if(is != null)
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
    	}
    }

    /**
     * Values are appended as given with no encoding, so the text fields are URL-encoded before
     * they reach here; a null value drops the whole pair.
     */
    public static void appendParam(StringBuilder builder, String key, String value) {
        if(value == null)return;
        if(builder.length()>0) {
            builder.append("&");
        }
        builder.append(key).append("=").append(value);
    }

    /**
     * Empty, so a cancelled task calls neither callback.
     */
    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPostExecute(Integer result) {

        // Also guards against a cancel that races with completion.
        if(isCancelled())return;

        // Codes 1, 2 and null all go to onFailure, so the callback cannot tell a rejected call
        // from a network or parse failure.
        if(result!=null && result.equals(4)) {
            if(onDone!=null)
                onDone.onClick(null);
        }
        else
        if(onFailure!=null)
            onFailure.onClick(null);

    }


}
