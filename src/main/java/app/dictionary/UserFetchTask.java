/*
 * Posts the current user's identifiers, notification state and optional game, file and
 * display-name values to a user endpoint on a background thread, then reads back a JSON array of
 * entries. The caller fills the public fields (context, repository, session, user, the string
 * inputs and a results array) before executing. doInBackground reads those fields, stores sync
 * settings and notification counts through the session's tables, and copies the returned user id,
 * key, name, email and logout flag into results. It returns an Integer status, and onPostExecute
 * then routes that status on the UI thread to one of the listener fields declared after the
 * methods.
 */
package app.dictionary;

import android.content.Context;
import android.os.AsyncTask;

import app.accountui.AccountInfoClickListener;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.clicklistener.ClickDispatcher;
import app.crypto.AesDecryptor;
import json.JsonFieldReader;
import app.listeners.AppConstants;
import app.model2.UserProfile;
import mg.ConnectionUtil;
import app.progress.AppComponent;

import androidcompat.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserFetchTask extends AsyncTask
{
	public String gameId, fileName, authToken;

	public Context context;

	public AppComponent repository;

	public DatabaseHelper session;

	/**
	 * Output slots filled on success: 0 user id, 1 key, 2 name, 3 email, and 4 the logout flag
	 * when the array has a fifth slot. An array of four or fewer slots gets nothing written.
	 */
	public Object[] results;

	public String displayName;

	public UserProfile user;

	@Override
	public final Object doInBackground(Object[] input)
	{
		Object[] strings = input;

		// Status returned when nothing more specific applies; 1 leads onPostExecute to onDefault,
		// and it becomes 555 only after results is filled.
		Integer result = 1;

		DatabaseHelper helper = this.session;

		Context internalContext = context;


		UserProfile passedUser = user;


		String gameIdentifier = gameId;

		String fileIdentifier = fileName;

		String token = authToken;

		ensureInit();

		// Without a repository, context or user no request is made and 2 is returned, which
		// onPostExecute also sends to onDefault.
		if (repository != null && internalContext != null && passedUser != null)
		{
			InputStream inputStream = null;

			try
			{
				if (token != null)
				{
					URLEncoder.encode(token, "UTF-8");
				}

				String userName = displayName;

				if (userName != null)
				{
					// Each optional value is form-encoded so it can sit inside the
					// key=value&key=value body, e.g. a space becomes + and & becomes %26.
					userName = URLEncoder.encode(userName, "UTF-8");
				}

				if (gameIdentifier != null)
				{
					gameIdentifier = URLEncoder.encode(gameIdentifier, "UTF-8");
				}

				if (fileIdentifier != null)
				{
					fileIdentifier = URLEncoder.encode(fileIdentifier, "UTF-8");
				}

				repository.config();

				long userServerId = passedUser.srvId;

				int notificationLevel = repository.preferences().getNotificationLevel(internalContext);

				AesDecryptor.decrypt("");

				AesDecryptor.decrypt("");

				AesDecryptor.decrypt("");

				AesDecryptor.decrypt("");

				AesDecryptor.decrypt("");

				AesDecryptor.decrypt("");

				AesDecryptor.decrypt("");

				// The body starts with the version pair, so every appendParam call below adds a
				// leading &. Null optional values are skipped, and their keys are left out
				// entirely.
				StringBuilder payloadBuilder = new StringBuilder();

				payloadBuilder.append("ka");

				payloadBuilder.append("=");

				payloadBuilder.append(AppConstants.appVersion);

				if (gameIdentifier != null)
				{
					appendParam(payloadBuilder, "gi", gameIdentifier);
				}

				if (userName != null)
				{
					appendParam(payloadBuilder, "gdn", userName);
				}

				if (fileIdentifier != null)
				{
					appendParam(payloadBuilder, "fi", fileIdentifier);
				}

				// These six pairs are always sent, taken from the passed user and the repository's
				// notification level.
				appendParam(payloadBuilder, "u_id", "" + userServerId);

				appendParam(payloadBuilder, "u_k", "" + passedUser.localId);

				appendParam(payloadBuilder, "lmp", "" + passedUser.lastModified);

				appendParam(payloadBuilder, "il0", "1");

				appendParam(payloadBuilder, "u_nl", "" + notificationLevel);

				appendParam(payloadBuilder, "u_lmnl", "" + passedUser.createdAt);

				String payload = payloadBuilder.toString();

				ensureInit();

				ensureInit();

				URL url = new URL("https://q.server.example:9143/UserGet");

				HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
				ConnectionUtil.configure(internalContext, connection);
				connection.setRequestMethod("POST");

				// The connection waits up to 15 seconds to connect and 30 seconds for each read; a
				// timeout throws into the outer catch, which leaves result at 1.
				connection.setConnectTimeout(15000);

				connection.setReadTimeout(30000);

				connection.setDoOutput(true);

				connection.setDoInput(true);

				connection.setRequestProperty("Content-Length", "" + Integer.toString(payload.getBytes().length));

				connection.getOutputStream().write(payload.getBytes("UTF-8"));

				connection.connect();

				int statusCode = connection.getResponseCode();

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				ensureInit();

				// Any status other than 200 returns 1 without reading the body; the finally block
				// still runs but has no stream to close.
				if (statusCode != 200)
				{
					return 1;
				}
				inputStream = connection.getInputStream();
				int size;

				byte[] buffer = new byte[8 * 1024];

				// Copies the body in 8 KB chunks until read returns -1, so a response of any
				// length ends up in outputStream.
				while (true)
				{
					if ((size = inputStream.read(buffer)) != -1)
					{
						outputStream.write(buffer, 0, size);
					}

					else
					{
						break;
					}
				}

				byte[] final_result = outputStream.toByteArray();

				String json = null;

				if (final_result != null)
				{
					json = new String(final_result, "UTF-8");
				}
				Long max_updation_time = null;

				Integer syncLevel = null, syncNotificationLevel = null;

				int notificationsCount = 0;

				long notificationsLastCreatedAt = 0;

				String name = null, email = null;

				Long user_id = null, key = null;

				Boolean forcedLogout = null;

				ensureInit();

				// The repository's parser transforms the raw text before it is treated as JSON. A
				// result under five characters skips all parsing and saving, leaving result at 1.
				json = repository.parser().decode(json);

				if (json != null && json.length() >= 5)
				{
					JSONArray array = new JSONArray(json);

					JSONObject object;

					for (int index = 0; index < array.length(); index++)
					{
						object = array.getJSONObject(index);

						if (object != null)
						{
							// a failing entry is logged and the next entry is read
							try
							{
								// A t0 value of 1, 2, 3, 5, 6 or 7 makes the task return at once
								// with the mapped status (1 maps to 2, 2 to 1, the others to
								// themselves), skipping every setting save and results write
								// below. For example, an entry with t0 "5" ends in onLimit. A
								// missing or any other t0 value falls through to field reading.
								String type = JsonFieldReader.readString("t0", object);
								Integer finalValue;
								boolean shouldContinue = false;
								if (type != null)
								{
									if (type.equals("1"))
									{
										finalValue = 2;
										shouldContinue = true;
									}
									else
									{
										if (type.equals("2"))
										{
											finalValue = result;
											shouldContinue = true;
										}
										else
										{
											if (type.equals("5"))
											{
												finalValue = 5;
												shouldContinue = true;
											}
											else
											{
												if (type.equals("6"))
												{
													finalValue = 6;
													shouldContinue = true;
												}
												else
												{
													if (type.equals("3"))
													{
														finalValue = 3;
														shouldContinue = true;
													}
													else
													{
														if (type.equals("7"))
														{
															finalValue = 7;
															shouldContinue = true;
														}
														else
														{
															finalValue = 0;
														}
													}
												}
											}
										}
									}
								}

								else
								{
									finalValue = 0;
								}

								if (shouldContinue)
								{
									return finalValue;
								}

								// Most fields keep the first non-null value seen across entries,
								// so a later entry cannot overwrite them. The notification count
								// and time below are instead overwritten by each entry that
								// carries them.
								if (key == null)
								{
									key = JsonFieldReader.readLong("u_k", object);
								}

								if (user_id == null)
								{
									user_id = JsonFieldReader.readLong("u_id", object);
								}

								if (name == null)
								{
									name = JsonFieldReader.readString("nm", object);
								}

								if (email == null)
								{
									email = JsonFieldReader.readString("em", object);
								}

								if (forcedLogout == null && object.has("bs0"))
								{
									Integer logoutFlag = JsonFieldReader.readInteger("bs0", object);

									if (logoutFlag != null)
									{
										// The logout flag is true only for the integer 1; any
										// other number gives false, and an entry without bs0
										// leaves it unset.
										forcedLogout = logoutFlag.equals(1);
									}
								}

								if (max_updation_time == null)
								{
									max_updation_time = JsonFieldReader.readLong("sd0", object);

									// Recording repeats for each entry while the read value is
									// still null, and stops after the first non-null time.
									AppConstants.recordMaxSyncTime(max_updation_time);
								}

								if (object.has("u_nl"))
								{
									notificationsCount = JsonFieldReader.readInteger("u_nl", object);
								}

								if (object.has("u_lmnl"))
								{
									notificationsLastCreatedAt = JsonFieldReader.readLong("u_lmnl", object);
								}

								if (syncLevel == null)
								{
									syncLevel = JsonFieldReader.readInteger("li0", object);
								}

								if (syncNotificationLevel == null)
								{
									syncNotificationLevel = JsonFieldReader.readInteger("ci0", object);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					// Settings are stored only after the loop: the notification level under 21 and
					// the sync level under 20, each only when some entry supplied it.
					helper.cacheTable().saveLongSetting(max_updation_time);

					if (syncNotificationLevel != null)
					{
						CacheTable cacheTable = helper.cacheTable();

						helper.cacheTable();

						cacheTable.saveSimpleSetting(21, syncNotificationLevel, null);
					}

					if (syncLevel != null)
					{
						CacheTable cacheTable = helper.cacheTable();

						helper.cacheTable();

						cacheTable.saveSimpleSetting(20, syncLevel, null);
					}

					// The notification level is updated only when both the count and the latest
					// creation time are positive, e.g. count 3 with time 0 is ignored.
					if (notificationsCount > 0 && notificationsLastCreatedAt > 0)
					{
						helper.notificationTable().updateUserNotificationLevel(passedUser.srvId, notificationsCount, notificationsLastCreatedAt, repository);
					}

					ensureInit();

					// Both user id and key must be present and at least 1 for the response to
					// count as a user update. Otherwise result stays 1 and results is untouched,
					// although the settings above are already saved.
					if (user_id == null || user_id < 1 || key == null || key < 1)
					{
						return result;
					}
					else
					{
						if (name != null)
						{
							// Name and email are decoded from form encoding with UTF-8, e.g.
							// "a%40b+c" becomes "a@b c".
							name = URLDecoder.decode(name, "UTF-8");
						}
						else
						{
							name = null;
						}

						if (email != null)
						{
							email = URLDecoder.decode(email, "UTF-8");
						}
						else
						{
							email = null;
						}

						ensureInit();

						if (results == null || results.length <= 3)
						{
							return result;
						}

						results[0] = user_id;

						results[1] = key;

						results[2] = name;

						results[3] = email;

						if (results.length > 4)
						{
							results[4] = forcedLogout;
						}
						// 555 is the only status that makes onPostExecute call onUpdated.
						result = 555;
					}
				}
			}
			// handle exception that occurs during server call
			catch (Exception e)
			{
				// Network, encoding and JSON errors are logged and leave result at 1, since 555 is
				// set only as the last step of a full success.
				e.toString();

				ensureInit();

				e.printStackTrace();
			}

			finally
			{
				// close input stream
				if (inputStream != null)
				{
					try
					{
						inputStream.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			return result;
		}

		return 2;
	}

	@Override
	public final void onCancelled()
	{
	}

	/**
	 * Reads AppConstants.initialized into a local and discards it, so each call has no effect
	 * beyond that field read.
	 */
	public static void ensureInit()
	{
		boolean done = AppConstants.initialized;
	}

	@Override
	public final void onPostExecute(Object input)
	{
		// Routing by status: 555 calls onUpdated, 5 onLimit, 6 onBlocked, 3 onError, and 7 calls
		// nothing. Null or any other value, including 1 and 2, calls onDefault. Nothing runs if
		// the task was cancelled, and each listener is called with a null argument and skipped
		// when unset.
		Integer value = (Integer) input;

		if (!isCancelled())
		{
			if (value != null)
			{
				if (value.equals(555))
				{
					if (onUpdated != null)
					{
						onUpdated.onClick(null);
					}
				}
				else
				{
					if (value.equals(5))
					{
						if (onLimit != null)
						{
							onLimit.onClick(null);
						}
					}
					else
					{
						if (value.equals(6))
						{
							if (onBlocked != null)
							{
								onBlocked.onClick(null);
							}
						}
						else
						{
							if (value.equals(3))
							{
								if (onError != null)
								{
									onError.onClick(null);
								}
							}
							else
							{
								if (value.equals(7))
								{
								}
								else
								{
									if (onDefault != null)
									{
										onDefault.onClick(null);
									}
								}
							}
						}
					}
				}
			}

			else
			{

				if (onDefault != null)
				{
					onDefault.onClick(null);
				}
			}
		}
	}

	/**
	 * Appends label, "=" and value through StringUtils, preceded by & only when the builder
	 * already holds text. A null value adds nothing, not even the separator.
	 */
	public static void appendParam(StringBuilder builder, String label, String value)
	{
		if (value == null)
		{
			return;
		}

		if (builder.length() > 0)
		{
			builder.append("&");
		}

		StringUtils.appendKeyValue(builder, label, "=", value);
	}

	/**
	 * Every listener is optional; onUpdated has a different type from the other four but is
	 * invoked the same way, with null.
	 */
	public ClickDispatcher onUpdated;

	public AccountInfoClickListener onError;

	public AccountInfoClickListener onDefault;

	public AccountInfoClickListener onLimit;

	public AccountInfoClickListener onBlocked;

}
