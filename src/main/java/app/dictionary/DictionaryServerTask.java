/*
 * Runs one of four server jobs off the main thread, chosen by the mode given at construction, and
 * reports the outcome on the UI thread through listeners or buttons stored in the untyped public
 * fields. Mode 0 posts a text to a service and copies the returned value into a string array. Mode
 * 1 posts a user profile to sign in and writes the server ids back into it. Mode 2 runs a database
 * synchronization and reports any error text, and every other mode downloads Base64 images for a
 * word. doInBackground returns an integer code (an error string in mode 2) and onPostExecute maps
 * it to a success or failure callback, so both switches must stay in step and callers must fill
 * the fields with the types the mode expects before execute.
 */
package app.dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import app.listeners.ActionClickListener3;
import app.listeners.AppConstants;
import app.listeners.AppSettings;

import com.torrefen.AWordPackage;
import com.torrefen.synch.ASignIn;

import app.accountui.SignInClickListener;
import app.accountui.SignInRetryListener;

import app.cache.DatabaseHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.model2.UserProfile;

import app.progress.AppComponent;

import mg.ConnectionUtil;

import app.importer.ActionClickListener;

import app.crypto.AesDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonFieldReader;

import app.core2.AppHelper;

import app.compat.CompatHelper;

public final class DictionaryServerTask extends AsyncTask {
   /**
    * Selects the branch in both doInBackground and onPostExecute; being final, one task instance
    * serves exactly one job.
    */
   public final int mode;
   /**
    * Holds a Context in mode 0, an ASignIn in mode 1, a Long passed to synchronize in mode 2, and
    * the button clicked on success in the image mode.
    */
   public Object context;
   /**
    * Holds the text in mode 0, a Boolean array whose first slot receives the new-user flag in mode
    * 1, a Long in mode 2, and the word to look up in the image mode.
    */
   public Serializable input;
   /**
    * Holds a String array receiving the server value in mode 0 and the error text in mode 2, the
    * UserProfile updated in mode 1, and the AWordPackage used to configure the connection in the
    * image mode.
    */
   public Object output;
   /**
    * Holds the success callback in modes 0 and 1, the failure callback in mode 2, and the learn
    * key string sent with the image request otherwise.
    */
   public Object listener;
   /**
    * Holds the failure callback in modes 0 and 1, the success callback in mode 2, and the list
    * that collects decoded image bytes otherwise.
    */
   public Object results;
   /**
    * Supplies the decryptor and the settings used to trim responses; modes 0 and 1 return code 2
    * without any request when it is null.
    */
   public AppComponent session;
   /**
    * Holds the DatabaseHelper whose preferences store the server stamp in modes 0 and 1, which is
    * also passed to synchronize in mode 2; in the image mode it is the button clicked when no
    * image is found.
    */
   public Object handler;

   /**
    * Sets only the mode, so every field the chosen branch reads must be assigned by the caller
    * before execute.
    */
   public DictionaryServerTask(int mode) {
      super();
      this.mode = mode;
   }

   /**
    * Appends key=value joined by '&' unless value is null, in which case the builder is left
    * unchanged. The value is written as given, so callers must URL-encode it first. Example: on
    * "ka=K", appending ("o0", "1") gives "ka=K&o0=1".
    */
   public static void appendOptionalParam(StringBuilder builder, String key, String value) {
      if (value == null) {
         return;
      }
      if (builder.length() > 0) {
         builder.append("&");
      }
      builder.append(key).append("=").append(value);
   }

   /**
    * Works like appendOptionalParam but without the null check, so a null value would be written
    * as the text "null"; runSignIn checks each value itself before calling.
    */
   public static void appendParam(StringBuilder builder, String key, String value) {
      if (builder.length() > 0) {
         builder.append("&");
      }
      builder.append(key).append("=").append(value);
   }

   /**
    * Posts the profile's encoded fields to the sign-in endpoint and returns a code. It returns 55
    * when the server assigned ids and 2 when preconditions fail or the server reports status "2".
    * Any other failure returns 1: a non-200 reply, a short body, status "1" or an exception. On
    * success it overwrites the profile's server id, local id, name, email, last-modified time and
    * sync flag, and stores the new-user flag in the first slot of the Boolean array in input.
    */
   private Object runSignIn(Object[] params) {
      // Only 55 reaches the success listener in onPostExecute; both 1 and 2 reach the failure
      // listener.
      Integer declined = 2;
      Integer outcome = 1;
      ASignIn signIn = (ASignIn) this.context;
      UserProfile profile = (UserProfile) this.output;
      AppComponent component = this.session;
      // Requires a profile with at least one of groupId or fbId; otherwise nothing is sent and 2
      // is returned.
      if (component != null && signIn != null && profile != null
            && (profile.groupId != null || profile.fbId != null)) {
         InputStream stream = null;
         try {
            // Each value is URL-encoded here because appendParam writes it raw into the form body;
            // values that stay null are left out below.
            String email = AppHelper.urlEncode(profile.email);
            String name = AppHelper.urlEncode(profile.name);
            String googleId = AppHelper.urlEncode(profile.groupId);
            String googleDisplayName = AppHelper.urlEncode(profile.photoUrl);
            String googleFamilyName = AppHelper.urlEncode(profile.locale);
            String googleGivenName = AppHelper.urlEncode(profile.timezone);
            String googlePhotoUrl = AppHelper.urlEncode(profile.phoneNumber);
            String googleEmail = AppHelper.urlEncode(profile.address);
            String facebookId = AppHelper.urlEncode(profile.fbId);
            String facebookName = AppHelper.urlEncode(profile.bio);
            String facebookEmail = AppHelper.urlEncode(profile.website);
            component.getDecryptor();
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            AesDecryptor.decrypt("");
            // The body always starts with the api key, so every later appendParam adds a leading
            // '&'.
            StringBuilder builder = new StringBuilder("ka");
            builder.append("=");
            builder.append(AppConstants.apiKey);
            if (email != null) {
               appendParam(builder, "em", email);
            }
            if (googleId != null) {
               appendParam(builder, "gi", googleId);
            }
            if (googleDisplayName != null) {
               appendParam(builder, "gdn", googleDisplayName);
            }
            if (googleFamilyName != null) {
               appendParam(builder, "gfn", googleFamilyName);
            }
            if (googleGivenName != null) {
               appendParam(builder, "ggn", googleGivenName);
            }
            if (googlePhotoUrl != null) {
               appendParam(builder, "gpu", googlePhotoUrl);
            }
            if (googleEmail != null) {
               appendParam(builder, "ge", googleEmail);
            }
            if (facebookId != null) {
               appendParam(builder, "fi", facebookId);
            }
            if (facebookName != null) {
               appendParam(builder, "fn", facebookName);
            }
            if (facebookEmail != null) {
               appendParam(builder, "fe", facebookEmail);
            }
            if (name != null) {
               appendParam(builder, "nm", name);
            }
            String body = builder.toString();
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://q.vocab-host.example:9143/UserConnect")
                  .openConnection();
            ConnectionUtil.configureConnection(signIn, connection, true);
            connection.setRequestMethod("POST");
            // Allows 15 s to connect and 30 s to read; a timeout throws and ends in the catch with
            // code 1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Length", "" + body.getBytes().length);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
            connection.connect();
            int responseCode = connection.getResponseCode();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // A non-200 reply returns 1 before the body is read.
            if (responseCode != 200) {
               return outcome;
            }
            stream = connection.getInputStream();
            byte[] chunk = new byte[8192];
            int read;
            // Reads the whole body in 8 KB chunks until the end of the stream.
            while ((read = stream.read(chunk)) != -1) {
               buffer.write(chunk, 0, read);
            }
            byte[] bytes = buffer.toByteArray();
            String response = bytes != null ? new String(bytes, "UTF-8") : null;
            String decoded = component.getAppSettings().trimText(response);
            // A trimmed body shorter than five characters counts as failure; for example "[]" has
            // length 2.
            if (decoded == null || decoded.length() < 5) {
               return outcome;
            }
            JSONArray array = new JSONArray(decoded);
            Long serverStamp = null;
            Long userKey = null;
            Long userId = null;
            Long lastModified = null;
            String encodedName = null;
            Boolean isNewUser = null;
            String encodedEmail = null;
            Boolean syncFlag = null;
            // Scans every element, and for each field the first non-null value found wins, so
            // later elements cannot overwrite it. A status of "1" or "2" in any element ends the
            // scan at once.
            for (int i = 0; i < array.length(); i++) {
               JSONObject jsonObject = array.getJSONObject(i);
               if (jsonObject == null) {
                  continue;
               }
               try {
                  String status = JsonFieldReader.getString("t0", jsonObject);
                  if (status != null) {
                     if (status.equals("1")) {
                        return outcome;
                     }
                     if (status.equals("2")) {
                        return declined;
                     }
                  }
                  if (userKey == null) {
                     userKey = JsonFieldReader.getLong("u_k", jsonObject);
                  }
                  if (userId == null) {
                     userId = JsonFieldReader.getLong("u_id", jsonObject);
                  }
                  if (lastModified == null) {
                     lastModified = JsonFieldReader.getLong("lmp", jsonObject);
                  }
                  if (encodedName == null) {
                     encodedName = JsonFieldReader.getString("nm", jsonObject);
                  }
                  if (encodedEmail == null) {
                     encodedEmail = JsonFieldReader.getString("em", jsonObject);
                  }
                  if (syncFlag == null && jsonObject.has("bs0")) {
                     Integer flag = JsonFieldReader.getInt("bs0", jsonObject);
                     if (flag != null) {
                        syncFlag = flag.equals(1);
                     }
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
                  continue;
               }
               // The stamp comes from the first element where it reads non-null; until then each
               // element retries, and every read is also pushed to AppConstants.
               if (serverStamp == null) {
                  try {
                     serverStamp = JsonFieldReader.getLong("sd0", jsonObject);
                     AppConstants.updateServerStamp(serverStamp);
                  } catch (Exception ex) {
                     ex.printStackTrace();
                     continue;
                  }
               }
               if (isNewUser == null) {
                  try {
                     String newUserFlag = JsonFieldReader.getString("u_inu", jsonObject);
                     if (newUserFlag != null) {
                        // "y" in any letter case means a new user; any other non-null value means
                        // an existing one.
                        isNewUser = newUserFlag.equalsIgnoreCase("y");
                     }
                  } catch (Exception ex) {
                     ex.printStackTrace();
                  }
               }
            }
            ((DatabaseHelper) this.handler).getPreferences().setServerStamp(serverStamp);
            // Success needs positive server and local ids and an explicit new-user flag; otherwise
            // the code stays 1. Example: u_id 42, u_k 7 and u_inu "Y" give srvId 42, localId 7,
            // true in the Boolean slot, and code 55.
            if (userId != null && userId >= 1L && userKey != null && userKey >= 1L && isNewUser != null) {
               // Name and email come back URL-encoded and are decoded as UTF-8; a missing value
               // clears the profile field to null.
               String decodedName = encodedName != null ? URLDecoder.decode(encodedName, "UTF-8") : null;
               String decodedEmail = encodedEmail != null ? URLDecoder.decode(encodedEmail, "UTF-8") : null;
               profile.srvId = userId;
               profile.localId = userKey;
               profile.name = decodedName;
               profile.email = decodedEmail;
               profile.setLastModified(lastModified);
               profile.setSyncFlag(syncFlag);
               // The array in input is optional: a null or empty array just skips reporting the
               // flag.
               Boolean[] newUserOut = (Boolean[]) input;
               if (newUserOut != null && newUserOut.length > 0) {
                  newUserOut[0] = isNewUser;
               }
               outcome = 55;
            }
            return outcome;
         } catch (Exception ex) {
            ex.toString();
            ex.printStackTrace();
            return outcome;
         } finally {
            // Closes the response stream on every exit path, including the early returns inside
            // the loop.
            if (stream != null) {
               try {
                  stream.close();
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
         }
      }
      return declined;
   }

   private void noopStepOne() {
   }

   private void noopStepTwo() {
   }

   private void noopStepThree() {
   }

   private void noopStepFour() {
   }

   @Override
   public final Object doInBackground(Object[] params) {
      switch (this.mode) {
      // Posts the text and returns 555 on success. It returns 2 when context, session or text is
      // missing or the server reports status "2", and 1 otherwise.
      case 0: {
         Integer result = 2;
         Context appContext = (Context) this.context;
         Integer failure = 1;
         AppComponent component = this.session;
         if (component != null && appContext != null) {
            String text = (String) input;
            if (text != null) {
               InputStream stream = null;
               try {
                  String encodedText = URLEncoder.encode(text, "UTF-8");
                  component.getDecryptor();
                  AesDecryptor.decrypt("");
                  AesDecryptor.decrypt("");
                  AesDecryptor.decrypt("");
                  AesDecryptor.decrypt("");
                  AesDecryptor.decrypt("");
                  AesDecryptor.decrypt("");
                  AesDecryptor.decrypt("");
                  StringBuilder builder = new StringBuilder("ka");
                  builder.append("=");
                  builder.append(AppConstants.apiKey);
                  // Both values are non-null here, so both are appended; o0 is always sent as "1".
                  appendOptionalParam(builder, "t0", encodedText);
                  appendOptionalParam(builder, "o0", "1");
                  String body = builder.toString();
                  HttpsURLConnection connection = (HttpsURLConnection) new URL("https://q.vocab-host.example:9143/EncryptionText")
                        .openConnection();
                  ConnectionUtil.configureConnection(appContext, connection, true);
                  connection.setRequestMethod("POST");
                  connection.setConnectTimeout(15000);
                  connection.setReadTimeout(30000);
                  connection.setDoOutput(true);
                  connection.setDoInput(true);
                  connection.setRequestProperty("Content-Length", "" + Integer.toString(body.getBytes().length));
                  connection.getOutputStream().write(body.getBytes("UTF-8"));
                  connection.connect();
                  int responseCode = connection.getResponseCode();
                  ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                  // A non-200 reply, a short body or an exception falls through to the failure
                  // code below.
                  if (responseCode == 200) {
                     stream = connection.getInputStream();
                     byte[] chunk = new byte[8192];
                     int read;
                     while ((read = stream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, read);
                     }
                     byte[] bytes = buffer.toByteArray();
                     String response = bytes != null ? new String(bytes, "UTF-8") : null;
                     String decoded = component.getAppSettings().trimText(response);
                     if (decoded != null && decoded.length() >= 5) {
                        JSONArray array = new JSONArray(decoded);
                        Long serverStamp = null;
                        for (int i = 0; i < array.length(); i++) {
                           JSONObject jsonObject = array.getJSONObject(i);
                           if (jsonObject != null) {
                              try {
                                 String status = JsonFieldReader.getString("t0", jsonObject);
                                 // Any status other than "1" or "2" is the returned value and is
                                 // copied into the first slot of the output array; a later element
                                 // with another status overwrites it.
                                 if (status != null) {
                                    if (status.equals("1")) {
                                       return failure;
                                    }
                                    if (status.equals("2")) {
                                       return result;
                                    }
                                    String[] encryptedOut = (String[]) this.output;
                                    if (encryptedOut != null && encryptedOut.length > 0) {
                                       encryptedOut[0] = status;
                                    }
                                 }
                                 if (serverStamp == null) {
                                    serverStamp = JsonFieldReader.getLong("sd0", jsonObject);
                                    AppConstants.updateServerStamp(serverStamp);
                                 }
                              } catch (Exception ex) {
                                 ex.printStackTrace();
                              }
                           }
                        }
                        ((DatabaseHelper) this.handler).getPreferences().setServerStamp(serverStamp);
                        // Reached whenever the array parses and no element had status "1" or "2",
                        // even if no value was copied out.
                        result = 555;
                        return result;
                     }
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
               } finally {
                  if (stream != null) {
                     try {
                        stream.close();
                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }
                  }
               }
               // Set only for a non-null text that did not return earlier, so a missing text keeps
               // code 2.
               result = failure;
            }
         }
         return result;
      }
      case 1:
         return this.runSignIn(params);
      // Runs synchronize with the two Long values from input and context. It returns null on
      // success or the exception text, which onPostExecute treats as failure.
      case 2: {
         String error;
         try {
            CompatHelper.synchronize((Long) input, (Long) this.context, (DatabaseHelper) this.handler, this.session);
            error = null;
         } catch (Exception ex) {
            ex.printStackTrace();
            error = ex.toString();
         }
         return error;
      }
      // Downloads images for the word with a GET request and returns 3 when the results list ends
      // up non-empty, else 2.
      default: {
         ArrayList images = (ArrayList) this.results;
         String learnKey = (String) this.listener;
         AppComponent component = this.session;
         Integer result = 2;
         AWordPackage wordPackage = (AWordPackage) this.output;
         // Needs the word package for connection setup and the learn key; without either, or
         // without a word, code 2 is returned.
         if (wordPackage != null && learnKey != null) {
            String word = (String) input;
            if (word != null) {
               try {
                  // Word and learn key go into the query string, so they are URL-encoded; the
                  // image api key is appended as stored.
                  String encodedWord = URLEncoder.encode(word, "UTF-8");
                  String encodedLearnKey = URLEncoder.encode(learnKey, "UTF-8");
                  String errorMarker1 = AesDecryptor.decrypt("");
                  String errorMarker2 = AesDecryptor.decrypt("");
                  String errorMarker3 = AesDecryptor.decrypt("");
                  String errorMarker4 = AesDecryptor.decrypt("");
                  String errorMarker5 = AesDecryptor.decrypt("");
                  AesDecryptor.decrypt("");
                  AesDecryptor.decrypt("");
                  component.getDecryptor();
                  component.getDecryptor();
                  String imageKey = AppConstants.imageApiKey;
                  HttpsURLConnection connection = (HttpsURLConnection) new URL("https://vocab-host.example:8544/GetImagesByWordName?name="
                        + encodedWord + "&k_lrn=" + encodedLearnKey + "&ka=" + imageKey + "&wic=0").openConnection();
                  ConnectionUtil.configureConnection(wordPackage, connection, false);
                  connection.setRequestMethod("GET");
                  connection.setUseCaches(false);
                  connection.setAllowUserInteraction(false);
                  connection.setConnectTimeout(15000);
                  connection.setReadTimeout(15000);
                  connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                  connection.connect();
                  int responseCode = connection.getResponseCode();
                  // Both 200 and 201 are accepted; any other code falls through to 2.
                  if (responseCode == 200 || responseCode == 201) {
                     BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
                     BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8192);
                     StringBuilder builder = new StringBuilder();
                     // Lines are rejoined with newlines, which JSONArray parsing accepts as
                     // whitespace.
                     while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                           break;
                        }
                        builder.append(line);
                        builder.append("\n");
                     }
                     stream.close();
                     String response = builder.toString();
                     // A body under ten characters, or one containing any of the five marker
                     // strings, is treated as having no images.
                     if (response.length() < 10) {
                        return result;
                     }
                     if (AppSettings.containsText(response, errorMarker1)) {
                        return result;
                     }
                     if (AppSettings.containsText(response, errorMarker2)) {
                        return result;
                     }
                     if (AppSettings.containsText(response, errorMarker3)) {
                        return result;
                     }
                     if (AppSettings.containsText(response, errorMarker4)) {
                        return result;
                     }
                     if (AppSettings.containsText(response, errorMarker5)) {
                        return result;
                     }
                     JSONArray array = new JSONArray(response);
                     for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject != null) {
                           try {
                              String data;
                              try {
                                 // A missing key throws JSONException and a JSON null prints as
                                 // "null"; both leave data null, so the element is skipped.
                                 if (jsonObject.get("data") != null
                                       && !"null".equalsIgnoreCase(jsonObject.get("data").toString())) {
                                    data = jsonObject.getString("data");
                                 } else {
                                    data = null;
                                 }
                              } catch (JSONException ex) {
                                 data = null;
                              }
                              if (data != null) {
                                 // Each value is URL-decoded, then Base64-decoded with default
                                 // flags, and the raw bytes are added to the list; a bad value
                                 // skips only that element.
                                 images.add(Base64.decode(URLDecoder.decode(data, "UTF-8"), 0));
                              }
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }
                        }
                     }
                     // Also counts entries already in the list, so a list that was non-empty
                     // before the task runs yields 3 even if nothing new was decoded.
                     return images.size() > 0 ? 3 : 2;
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
         }
         return result;
      }
      }
   }

   @Override
   public final void onCancelled() {
      int currentMode = this.mode;
   }

   @Override
   public final void onPostExecute(Object result) {
      switch (this.mode) {
      case 0: {
         Integer code = (Integer) result;
         if (!this.isCancelled()) {
            // Only 555 counts as success; 1, 2 or null reach the failure listener.
            if (code != null && code.equals(555)) {
               View.OnClickListener successListener = (View.OnClickListener) this.listener;
               if (successListener != null) {
                  successListener.onClick(null);
               }
            } else {
               View.OnClickListener failureListener = (View.OnClickListener) this.results;
               if (failureListener != null) {
                  failureListener.onClick(null);
               }
            }
         }
         return;
      }
      case 1: {
         Integer code = (Integer) result;
         if (!this.isCancelled()) {
            // Only 55 counts as success; the listeners are cast to their specific types, so a
            // wrong type stored in listener or results throws here.
            if (code != null && code.equals(55)) {
               SignInRetryListener successListener = (SignInRetryListener) this.listener;
               if (successListener != null) {
                  successListener.onClick(null);
               }
            } else {
               SignInClickListener failureListener = (SignInClickListener) this.results;
               if (failureListener != null) {
                  failureListener.onClick(null);
               }
            }
         }
         return;
      }
      case 2: {
         String error = (String) result;
         // The error text, or null on success, is copied into the first slot of the output array
         // before either callback runs.
         String[] errorOut = (String[]) this.output;
         if (errorOut != null && errorOut.length > 0) {
            errorOut[0] = error;
         }
         if (error == null) {
            ActionClickListener successListener = (ActionClickListener) this.results;
            if (successListener != null) {
               successListener.onClick(null);
            }
         } else {
            ActionClickListener3 failureListener = (ActionClickListener3) this.listener;
            if (failureListener != null) {
               failureListener.onClick(null);
            }
            super.onPostExecute(error);
         }
         return;
      }
      default: {
         Integer code = (Integer) result;
         if (!this.isCancelled()) {
            // Code 3 means images were found and clicks the button held in context; any other code
            // clicks the button held in handler, running that button's own click handler.
            if (code != null && code.equals(3)) {
               View foundButton = (Button) this.context;
               if (foundButton != null) {
                  foundButton.performClick();
               }
            } else {
               View notFoundButton = (Button) this.handler;
               if (notFoundButton != null) {
                  notFoundButton.performClick();
               }
            }
         }
         return;
      }
      }
   }

   /**
    * Builds a mode-0 task: the text goes to input, the result array to output, the success
    * listener to listener, and the failure listener to results.
    */
   public DictionaryServerTask(Context context, String text, String[] output, DatabaseHelper handler, AppComponent session,
         View.OnClickListener listener, View.OnClickListener results) {
      super();
      this.mode = 0;
      this.context = context;
      this.input = text;
      this.output = output;
      this.listener = listener;
      this.results = results;
      this.session = session;
      this.handler = handler;
   }
}
