/*
 * Runs one of two HTTPS POST exchanges on a background thread and reports the outcome to callbacks
 * on the main thread. The caller sets the public fields, picks a branch with the constructor's
 * task type and starts the task; doInBackground returns an integer result code and onPostExecute
 * maps that code to one of the listener fields. Task type 0 sends a JSON array of time records,
 * may then delete those records from the local cache table, and stores settings taken from the
 * reply. Any other type sends form-encoded tokens and ids and, on a suitable reply, updates the
 * stored user's credentials.
 */
package app.dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.listeners.ActionClickListener2;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DispatchClickListener2;

import app.accountui.PasswordChangeClickListener;

import app.sync2.DictionaryActionListener;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;

import app.model2.UserProfile;
import app.model2.UserTimeRecord;

import app.progress.AppComponent;

import app.crypto.AesDecryptor;

import app.data.DataHolder;

import app.encoding.ValueEncoder;

import com.torrefen.synch.AUserChangePass;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import mg.ConnectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonFieldReader;

import androidcompat.StringUtils;

public final class ServerSyncTask2 extends AsyncTask<String, String, Integer> {
	
	public DatabaseHelper repository;
	public String primaryToken, secondaryToken;
	/**
	 * Type 0 expects an ArrayList of UserTimeRecord; other types expect an AUserChangePass, which
	 * is also passed to ConnectionUtil.configure as the context.
	 */
	public Object payload;
	/**
	 * objectId carries the user id in both branches, and userId carries the timestamp (type 0) or
	 * the value sent as page (other types).
	 */
	public Long objectId, userId;
	/**
	 * Type 0 casts this to the Context used to configure the connection; other types cast it to
	 * the listener called on result 6.
	 */
	public Object onSuccessListener;
	/**
	 * Each branch of onPostExecute casts these to its own listener types, so the objects set here
	 * must match the chosen task type.
	 */
	public View.OnClickListener onNoNetListener, onErrorListener, onRetryListener, onFallbackListener;
	/**
	 * A Long object id for type 0, added to the request header only when non-null; a String extra
	 * form parameter for other types.
	 */
	public Object extraValue;
	public AppComponent session;
	/**
	 * Selects the branch in both doInBackground and onPostExecute: 0 for the record upload, any
	 * other value for the credential request.
	 */
	public final int taskType;
	
	public ServerSyncTask2(int taskType) 
	{
		super();
		this.taskType = taskType;
	}
	
	/**
	 * Adds one key/value pair to a form body through StringUtils.appendPair; a null value adds
	 * nothing, which is how optional parameters are left out.
	 */
	public static void appendParam(StringBuilder builder, String key, String value) {
		if (value == null) {
			return;
		}
		if (builder.length() > 0) {
			builder.append("");
		}
		StringUtils.appendPair(builder, key, "", value);
	}
	
	/**
	 * Returns a result code that onPostExecute turns into a callback; 2 is the starting value,
	 * returned when a precondition fails before any request, and 1 covers network, HTTP and parse
	 * failures once the request is under way.
	 */
	@Override
	public final Integer doInBackground(String... params) {
		switch (taskType) {
		case 0: {
			Integer result = 2;
			// Fields are copied into locals by role: extraValue is the object id, objectId the
			// user id, userId the timestamp.
			Long objectId = (Long) extraValue;
			Long userId = this.objectId;
			Long timestamp = this.userId;
			AppComponent session = this.session;
			DatabaseHelper repository = this.repository;
			ArrayList<UserTimeRecord> records = (ArrayList<UserTimeRecord>) payload;
			Context context = (Context) onSuccessListener;
			if (AppConstants.debugMode) {
				if (records != null) {
					records.size();
				}
			}
			// Nothing is sent without a session, a context, at least one record, a user id and a
			// timestamp; any missing one leaves result at 2.
			if (session != null && context != null && records != null && records.size() != 0) {
				if (userId != null && timestamp != null) {
					InputStream inputStream = null;
					try {
						// failures from here on are reported as 1
						result = 1;
						StringBuilder urlBuilder = new StringBuilder();
						session.getServerConfig();
						String url = urlBuilder.append("https://sync.example:9143/")
								.append("ObjectRemoveToServer").toString();
						AesDecryptor.decrypt("");
						AesDecryptor.decrypt("");
						AesDecryptor.decrypt("");
						AesDecryptor.decrypt("");
						AesDecryptor.decrypt("");
						AesDecryptor.decrypt("");
						AesDecryptor.decrypt("");
						// The body is one JSON array: its first element holds the client version,
						// user id, timestamp and the optional id and tokens, and each later
						// element describes one record.
						JSONArray params2 = new JSONArray();
						JSONObject params3 = new JSONObject();
						params3.put("", AppConstants.clientVersion);
						params3.put("", "" + userId);
						params3.put("", "" + timestamp);
						if (objectId != null) {
							params3.put("", "" + objectId);
						}
						String token = null;
						if (secondaryToken != null) {
							token = secondaryToken;
						}
						if (token != null) {
							params3.put("", token);
						}
						if (primaryToken != null) {
							params3.put("", primaryToken);
						}
						params2.put(params3);
						params3 = null;
						// ids deleted per batch
						int offset = 1900;
						ValueEncoder encoder = null;
						DataHolder holder = null;
						DataHolder valueHolder = null;

						// Null records are skipped; each other record adds an object with its time
						// index and sync time, in list order.
						int count = records.size();
						for (int i = 0; i < count; i++) {
							UserTimeRecord record = records.get(i);
							if (record != null) {
								Long recordTime = record.syncedAt;
								int index = record.timeIndex;
								JSONObject obj = new JSONObject();
								if (encoder == null) {
									encoder = new ValueEncoder(8);
								}
								if (holder == null) {
									holder = new DataHolder();
								}
								obj.put("", "");
								if (valueHolder == null) {
									valueHolder = new DataHolder();
								}
								obj.put("", index);
								obj.put("", recordTime);
								if (AppConstants.debugMode) {
									obj.toString();
								}
								params2.put(obj);
							}
						}
						if (AppConstants.debugMode) {
							params2.toString();
						}
						// The request uses a 15 second connect timeout and a 30 second read
						// timeout, and ConnectionUtil.configure is applied before the method and
						// body are set.
						HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
						ConnectionUtil.configure(context, connection, true);
						connection.setRequestMethod("POST");
						connection.setConnectTimeout(15000);
						connection.setReadTimeout(30000);
						connection.setDoOutput(true);
						connection.setDoInput(true);
						DataOutputStream out = new DataOutputStream(connection.getOutputStream());
						out.writeBytes(params2.toString());
						out.flush();
						out.close();
						params2 = null;
						connection.connect();
						// Any status other than 200, or a trimmed reply shorter than five
						// characters, falls through with result 1.
						if (connection.getResponseCode() == 200) {
							inputStream = connection.getInputStream();
							ByteArrayOutputStream output = new ByteArrayOutputStream();
							byte[] buffer = new byte[8192];
							int readCount;
							while ((readCount = inputStream.read(buffer)) != -1) {
								output.write(buffer, 0, readCount);
							}
							byte[] bytes = output.toByteArray();
							output = null;
							String response = new String(bytes, "UTF-8");
							bytes = null;
							response = session.getSettings().trimText(response);
							if (response != null && response.length() >= 5) {
								// Without a subscription the reply is not parsed and result stays
								// 1; the check is repeated for each array element.
								if (AppConstants.hasSubscription()) {
									JSONArray array = new JSONArray(response);
									Long maxTs = null;
									Boolean clearCacheStateFlag = null;
									Integer saveListLabel = null;
									int i = 0;
									while (true) {
										if (i >= array.length()) {
											break;
										}
										JSONObject obj = array.getJSONObject(i);
										if (AppConstants.debugMode) {
										}
										if (obj != null) {
											if (!AppConstants.hasSubscription()) {
												return result;
											}
											// A parse error inside one element is printed and that
											// element is skipped, so later elements are still
											// read.
											try {
												// Depending on the status value, the task returns at
												// once with 1, 2, 6 or 4, or sets
												// clearCacheStateFlag so the sent records are
												// removed from the cache after the loop.
												if (obj.has("")) {
													String status = JsonFieldReader.readString("", obj);
													if (status != null) {
														if (status.equals("")) {
															return result;
														} else if (status.equals("")) {
															result = 2;
															return result;
														} else if (status.equals("")) {
															result = 6;
															return result;
														} else if (status.equals("")) {
															result = 4;
															return result;
														} else if (status.equals("")) {
															if (clearCacheStateFlag == null) {
																clearCacheStateFlag = true;
															}
														}
													}
												}
												// The last element carrying a sync time wins; each
												// value read is also passed to
												// AppConstants.recordMaxSyncTime.
												if (obj.has("")) {
													maxTs = JsonFieldReader.readLong("", obj);
													AppConstants.recordMaxSyncTime(maxTs);
												}
												if (obj.has("")) {
													saveListLabel = JsonFieldReader.readInt("", obj);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										i++;
									}
									// beginTransactionIfNeeded reports whether this call opened a
									// transaction, and only then does the finally block end it, so
									// an outer transaction is left for its owner.
									boolean begun = repository.beginTransactionIfNeeded();
									try {
										if (clearCacheStateFlag != null) {
											if (session.appSettings == null) {
												session.appSettings = new AppSettings(session);
											}
											List<Long> ids = null;
											// Collects the recordId of every sent record, in list
											// order.
											if (records.size() != 0) {
												ids = new ArrayList<Long>();
												int size = records.size();
												for (i = 0; i < size; i++) {
													ids.add(records.get(i).recordId);
												}
											}
											if (AppConstants.debugMode) {
											}
											CacheTable table = repository.getTimeRecordTable();
											if (ids != null && ids.size() != 0) {
												// Deletes in batches of at most offset ids: with
												// 4000 ids the loop deletes 1900, then 1900, and the
												// call after it deletes the last 200.
												while (ids.size() > offset) {
													table.deleteByIds(ids.subList(0, offset));
													ids = ids.subList(offset, ids.size());
												}
												table.deleteByIds(ids);
											}
										}
										// The sync time is saved even when no element supplied
										// one, in which case maxTs is null.
										repository.getSettingsTable().saveLongSetting(maxTs);
										if (saveListLabel != null) {
											repository.getSettingsTable().saveSetting(21,
													saveListLabel.intValue(), null, null);
										}
									} finally {
										if (begun) {
											repository.endTransaction();
										}
									}
									// 5 tells onPostExecute that records were removed from the
									// cache; 1 means the reply was processed without that.
									result = clearCacheStateFlag != null ? 5 : 1;
									return result;
								}
								return result;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (inputStream != null) {
								inputStream.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			return result;
		}
		default: {
			// Locals follow the same field roles as type 0: objectId is the user id and userId the
			// page value.
			Integer result = 2;
			Long userId = this.objectId;
			Long page = this.userId;
			DatabaseHelper repository = this.repository;
			String primaryToken = this.primaryToken;
			String secondaryToken = this.secondaryToken;
			AUserChangePass context = (AUserChangePass) payload;
			if (AppConstants.debugMode) {
			}
			AppComponent session = this.session;
			// A session, a payload, a primary token, both ids and a stored user for that id are
			// all required; otherwise result stays 2.
			if (session != null) {
				if (context != null) {
					if (primaryToken != null) {
						if (userId != null) {
							if (page != null) {
								UserProfile user = repository.getUserTable().getUser(userId);
								if (user != null) {
									InputStream inputStream = null;
									try {
										// failures from here on are reported as 1
										result = 1;
										// Tokens are URL-encoded as UTF-8 before they go into the
										// form body; the secondary token and the extra value are
										// optional and left out when null.
										String secondaryTempEncoded = null;
										if (secondaryToken != null) {
											secondaryTempEncoded = URLEncoder.encode(secondaryToken, "UTF-8");
										}
										String primaryTempEncoded = URLEncoder.encode(primaryToken, "UTF-8");
										session.getServerConfig();
										AesDecryptor.decrypt("");
										AesDecryptor.decrypt("");
										AesDecryptor.decrypt("");
										AesDecryptor.decrypt("");
										AesDecryptor.decrypt("");
										AesDecryptor.decrypt("");
										AesDecryptor.decrypt("");
										StringBuilder builder = new StringBuilder("");
										builder.append("");
										builder.append(AppConstants.clientVersion);
										if (secondaryTempEncoded != null) {
											appendParam(builder, "", secondaryTempEncoded);
										}
										appendParam(builder, "", primaryTempEncoded);
										appendParam(builder, "", "" + userId);
										appendParam(builder, "", "" + page);
										String extraData = (String) this.extraValue;
										if (extraData != null) {
											appendParam(builder, "", extraData);
										}
										String urlParameters = builder.toString();
										String url = "https://sync.example:9143/UserPassChange";
										HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
										ConnectionUtil.configure(context, connection, true);
										connection.setRequestMethod("POST");
										connection.setConnectTimeout(15000);
										connection.setReadTimeout(30000);
										connection.setDoOutput(true);
										connection.setDoInput(true);
										connection.setRequestProperty("Content-Length",
												"" + Integer.toString(urlParameters.getBytes().length));
										// The body is written as the UTF-8 bytes of the form
										// string built above.
										connection.getOutputStream().write(urlParameters.getBytes("UTF-8"));
										connection.connect();
										if (connection.getResponseCode() == 200) {
											inputStream = connection.getInputStream();
											ByteArrayOutputStream output = new ByteArrayOutputStream();
											byte[] buffer = new byte[8192];
											int bytesRead;
											while ((bytesRead = inputStream.read(buffer)) != -1) {
												output.write(buffer, 0, bytesRead);
											}
											byte[] bytes = output.toByteArray();
											String res = null;
											output = null;
											if (bytes != null) {
												res = new String(bytes, "UTF-8");
											}
											bytes = null;
											res = session.getSettings().trimText(res);
											// A trimmed reply of fewer than five characters
											// returns the current result, 1.
											if (res != null && res.length() >= 5) {
												JSONArray array = new JSONArray(res);
												Long maxTs = null;
												Long savedTempUserID = null;
												Long savedUserID = null;
												Long tempUserID = null;
												String src = null, site = null;
												Boolean hasSub = null;
												int i = 0;
												while (true) {
													if (i >= array.length()) {
														break;
													}
													JSONObject obj = array.getJSONObject(i);
													if (obj != null) {
														try {
															// Depending on the status value, the task returns at
															// once with 1, 2, 3, 4, 5 or 7; other values
															// continue reading this element.
															String status = JsonFieldReader.readString("", obj);
															if (status != null) {
																if (status.equals("")) {
																	return result;
																} else if (status.equals("")) {
																	result = 2;
																	return result;
																} else if (status.equals("")) {
																	result = 3;
																	return result;
																} else if (status.equals("")) {
																	result = 4;
																	return result;
																} else if (status.equals("")) {
																	result = 5;
																	return result;
																} else if (status.equals("")) {
																	result = 7;
																	return result;
																}
															}
															// Each field keeps the first non-null value found
															// across the elements, so later elements cannot
															// overwrite it.
															if (maxTs == null) {
																maxTs = JsonFieldReader.readLong("", obj);
																AppConstants.recordMaxSyncTime(maxTs);
															}
															if (savedUserID == null) {
																savedUserID = JsonFieldReader.readLong("", obj);
															}
															if (tempUserID == null) {
																tempUserID = JsonFieldReader.readLong("", obj);
															}
															if (savedTempUserID == null) {
																savedTempUserID = JsonFieldReader.readLong("", obj);
															}
															if (src == null) {
																src = JsonFieldReader.readString("", obj);
															}
															if (site == null) {
																site = JsonFieldReader.readString("", obj);
															}
															// hasSub becomes true only for an integer flag of 1,
															// false for any other integer, and stays null when
															// the key is absent.
															if (hasSub == null) {
																if (obj.has("")) {
																	Integer subFlag = JsonFieldReader.readInt("",
																			obj);
																	if (subFlag != null) {
																		hasSub = subFlag.equals(1);
																	}
																}
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
													i++;
												}
												// The first sync time read is stored even if it is
												// null.
												repository.getSettingsTable().saveLongSetting(maxTs);
												// Credentials are updated only for a saved user id
												// of at least 1 and a temp user id of at least 1; a
												// temp id below 1 returns 1, and a missing value
												// falls through with 1.
												if (savedUserID != null && savedUserID >= 1L && tempUserID != null) {
													if (tempUserID < 1L) {
														return result;
													}
													// src and site arrive URL-encoded and are decoded as
													// UTF-8 before storage; the primary token stored is
													// the one sent, and the account type is taken from
													// the existing user.
													if (src != null) {
														src = URLDecoder.decode(src, "UTF-8");
													}
													String savedSecondaryToken = null;
													if (site != null) {
														savedSecondaryToken = URLDecoder.decode(site, "UTF-8");
													}
													repository.getUserTable().updateUserCredentials(savedUserID, tempUserID,
															savedSecondaryToken, primaryToken, src, user.accountType,
															savedTempUserID, hasSub);
													// 6 is the only success code in this branch and
													// triggers the success listener.
													result = 6;
												}
												return result;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										try {
											if (inputStream != null) {
												inputStream.close();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									return result;
								}
							}
						}
					}
				}
			}
			return result;
		}
		}
	}
	
	/**
	 * AsyncTask calls this instead of onPostExecute after cancellation, so no listener is
	 * notified.
	 */
	@Override
	public final void onCancelled() {
	}

	/**
	 * Runs on the main thread and calls at most one listener with a null view, chosen by the task
	 * type and the result code; nothing is called once the task is cancelled.
	 */
	@Override
	public final void onPostExecute(Integer result) {
		switch (taskType) {
		case 0: {
			if (!isCancelled()) {
				DictionaryActionListener retryListener;
				// Type 0 mapping: 5 calls the retry listener, 4 the error listener, 6 the
				// no-network listener, and every other code, including null, the fallback
				// listener.
				if (result != null && result.equals(5)) {
					retryListener = (DictionaryActionListener)onRetryListener;
					if (retryListener != null) {
						retryListener.onClick(null);
					}
				} else if (result != null && result.equals(4)) {
					ActionClickListener2 errorListener = (ActionClickListener2)onErrorListener;
					if (errorListener != null) {
						errorListener.onClick(null);
					}
				} else if (result != null && result.equals(6)) {
					DispatchClickListener2 noNetListener = (DispatchClickListener2)onNoNetListener;
					if (noNetListener != null) {
						noNetListener.onClick(null);
					}
				} else {
					ActionClickListener2 fallbackListener = (ActionClickListener2)onFallbackListener;
					if (fallbackListener != null) {
						fallbackListener.onClick(null);
					}
				}
			}
			break;
		}
		default: {
			// Other types: 6 calls the success listener, 3 retry, 5 error and 7 fallback; 1, 2, 4
			// and any unmatched or null code call the no-network listener.
			PasswordChangeClickListener noNetListener = (PasswordChangeClickListener)onNoNetListener;
			if (!isCancelled()) {
				if (result != null && result.equals(6)) {
					View.OnClickListener successListener = (View.OnClickListener)onSuccessListener;
					if (successListener != null) {
						successListener.onClick(null);
					}
					successListener = null;
				} else if (result != null && (result.equals(1) || result.equals(2) || result.equals(4))) {
					if (noNetListener != null) {
						noNetListener.onClick(null);
					}
					noNetListener = null;
				} else if (result != null && result.equals(3)) {
					PasswordChangeClickListener retryListener = (PasswordChangeClickListener)onRetryListener;
					if (retryListener != null) {
						retryListener.onClick(null);

					}
				} else if (result != null && result.equals(5)) {
					PasswordChangeClickListener errorListener = (PasswordChangeClickListener)onErrorListener;
					if (errorListener!= null) {
						errorListener.onClick(null);
						errorListener = null;
					}
				} else if (result != null && result.equals(7)) {
					PasswordChangeClickListener fallbackListener = (PasswordChangeClickListener)onFallbackListener;
					if (fallbackListener!= null) {
						fallbackListener.onClick(null);
						fallbackListener = null;
					}
				} else {
					if (noNetListener != null) {
						noNetListener.onClick(null);
					}
					noNetListener = null;
				}
			}
			break;
		}
		}
	}
	
	private void clearCache() {
	}
	
	private void clearState() {
	}

}
