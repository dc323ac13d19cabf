/*
 * Runs one of two jobs fixed by the constructor. Mode 0 counts sync progress for seven local
 * tables on a worker thread. It then writes each count or percentage into the account screen and
 * updates the image quota bar on the UI thread. Mode 1 sends a text to an online translation
 * service over HTTP GET and pulls the first translated string out of the JSON reply. It reports
 * back by storing the string in a caller's array and clicking a positive button, or by clicking a
 * negative button when nothing usable came back. The untyped fields hold different things in each
 * mode.
 */
package app.accountui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.Language;
import app.progress.AppComponent;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.synch.AUserInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class TranslateTask extends AsyncTask {
    /**
     * 0 for progress counts, 1 for translation; set only by the constructors.
     */
    public final int mode;
    /**
     * Mode 0: the AUserInfo screen; mode 1: the DatabaseHelper used to find the source language.
     */
    public final Object info;
    /**
     * Static, so shared by every instance; it is true while a mode-1 request runs and is cleared
     * in finally.
     */
    public static boolean translating;
    /**
     * Mode 1: the caller's String[] whose slot 0 receives the translation; mode 0: the int[] word
     * package counts.
     */
    public Object resultHolder;
    /**
     * Mode 1: the text to translate; mode 0: the int[] rate change counts.
     */
    public Serializable sourceText;
    /**
     * Mode 1: the button clicked on failure; mode 0: the int[] image counts.
     */
    public Object negativeButton;
    /**
     * Mode 1: the button clicked on success; mode 0: the int[] exercise counts.
     */
    public Object positiveButton;
    /**
     * Mode 1: the AppComponent used for language lookups; mode 0: the int[] dictionary counts.
     */
    public Object translator;
    /**
     * Mode 1: the Context for the connectivity check and settings; mode 0: the int[] word counts.
     */
    public Object context;
    /**
     * Mode 1: the Long looked up among dictionaries; mode 0: the int[] tag counts.
     */
    public Serializable wordId;

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (mode) {
            case 0: {
                AUserInfo aUserInfo = (AUserInfo) this.info;
                Boolean bool;
                // activeFlags[0] gates the whole refresh; when it is clear nothing is counted, and
                // onPostExecute skips the UI as well.
                if (!aUserInfo.activeFlags[0]) {
                    bool = Boolean.FALSE;
                } else {
                    // isRefreshing stays true while counting and is cleared in finally, even if a
                    // count throws.
                    aUserInfo.isRefreshing = true;
                    DatabaseHelper databaseHelper = new DatabaseHelper(aUserInfo);
                    boolean locked = false;
                    try {
                        // The lock is released only if it was actually acquired.
                        locked = databaseHelper.acquireLock();
                        // Each count is parked in a field for onPostExecute, which reads it as an
                        // int[] and compares slot 1 with slot 0.
                        this.context = databaseHelper.words().countProgress(AppConstants.getSubscriptionId());
                        this.positiveButton = databaseHelper.exercises().countProgress(AppConstants.getSubscriptionId());
                        this.negativeButton = databaseHelper.images().countProgress(AppConstants.getSubscriptionId());
                        this.wordId = databaseHelper.tags().countProgress(AppConstants.getSubscriptionId());
                        this.sourceText = databaseHelper.rateChanges().countProgress(AppConstants.getSubscriptionId());
                        this.resultHolder = databaseHelper.wordPackages().countProgress(AppConstants.getSubscriptionId());
                        this.translator = databaseHelper.dictionaries().countProgress(AppConstants.getSubscriptionId());
                        bool = Boolean.TRUE;
                    } finally {
                        if (locked) {
                            databaseHelper.releaseLock();
                        }
                        aUserInfo.isRefreshing = false;
                    }
                }
                return bool;
            }
            default: {
                Context context = (Context) this.context;
                Long wordId = (Long) this.wordId;
                AppComponent appComponent = (AppComponent) this.translator;
                String sourceText = (String) this.sourceText;
                String str = null;
                // Null text, a null id, no connectivity service or no connected network all end
                // with a null result.
                if (sourceText != null && wordId != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    NetworkInfo activeNetworkInfo;
                    if (connectivityManager != null) {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    } else {
                        activeNetworkInfo = null;
                    }
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                        // The source language comes from the dictionary found by wordId; without a
                        // language no request is made.
                        Language k = ((DatabaseHelper) this.info).dictionaries().getById(wordId).getLanguage(appComponent);
                        if (k != null) {
                            // The target language comes from app settings; the lang parameter is
                            // the two langKey values joined as source-target.
                            Language targetLanguage = new AppSettings(appComponent).getLanguageEnum(context);
                            StringBuilder stringBuilder = new StringBuilder("https://translate.yandex.net/api/v1.5/tr.json/translate?key=");
                            stringBuilder.append(AppConstants.translateApiKey);
                            stringBuilder.append("&lang=");
                            stringBuilder.append(k.langKey);
                            stringBuilder.append("-");
                            stringBuilder.append(targetLanguage.langKey);
                            stringBuilder.append("&text=");
                            try {
                                translating = true;
                                // Only the text is URL-encoded, as UTF-8; the other parameters are
                                // appended unchanged.
                                stringBuilder.append(URLEncoder.encode(sourceText, "UTF-8"));
                                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(stringBuilder.toString()).openConnection();
                                httpURLConnection.setRequestMethod("GET");
                                httpURLConnection.setRequestProperty("Content-length", "0");
                                httpURLConnection.setRequestProperty("User-Agent", "Something Else");
                                httpURLConnection.setUseCaches(false);
                                httpURLConnection.setAllowUserInteraction(false);
                                // Connect and read each give up after 15 seconds; the exception is
                                // printed and null is returned.
                                httpURLConnection.setConnectTimeout(15000);
                                httpURLConnection.setReadTimeout(15000);
                                httpURLConnection.connect();
                                int responseCode = httpURLConnection.getResponseCode();
                                // Only status 200 and 201 are read; any other status gives null.
                                if (responseCode == 200 || responseCode == 201) {
                                    InputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream, "UTF-8"), 8192);
                                    StringBuilder stringBuilder2 = new StringBuilder();
                                    while (true) {
                                        String readLine = bufferedReader.readLine();
                                        if (readLine == null) {
                                            break;
                                        }
                                        // Lines are joined with newlines again, since readLine
                                        // strips line ends.
                                        stringBuilder2.append(readLine + "\n");
                                    }
                                    bufferedInputStream.close();
                                    String response = stringBuilder2.toString();
                                    // The body must be non-empty and carry code 200; this is
                                    // checked by substring match, not by parsing.
                                    if (response.length() != 0 && response.contains("{\"code\":200")) {
                                        String str2;
                                        int start = response.indexOf("\"text\":[\"");
                                        // Example: for
                                        // {"code":200,"lang":"en-de","text":["Haus"]}, start
                                        // points at the 9-character marker "text":[" and end at
                                        // the following "]}, so substring(start + 9, end) is Haus.
                                        // Only the first array element is taken.
                                        int end = response.indexOf("\"]}", start);
                                        if (end > start) {
                                            str2 = response.substring(start + 9, end);
                                        } else {
                                            str2 = null;
                                        }
                                        // A cancelled task returns null instead of the parsed
                                        // text.
                                        if (!isCancelled()) {
                                            return str2;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Cleared whatever the outcome, including errors.
                                translating = false;
                            }
                        }
                    }
                }
                return str;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0: {
                AUserInfo aUserInfo = (AUserInfo) this.info;
                int imagesCount = 0;
                // The same flag that gated doInBackground guards the UI update.
                if (aUserInfo.activeFlags[0]) {
                    int[] words = (int[]) this.context;
                    if (words != null && words.length > 0) {
                        // Equal slots show the plain count from slot 0; otherwise the line shows
                        // the percentage from formatPercent, followed by formatCountPair in
                        // parentheses. The same pattern repeats for each table below.
                        if (words[1] == words[0]) {
                            ViewStyler.setCountText(words[0], aUserInfo.getUiHelper(), aUserInfo.wordsText);
                        } else {
                            String percent = AUserInfo.formatPercent(aUserInfo, words[1], words[0]);
                            aUserInfo.wordsText.setText(ViewStyler.builderWith(percent, " (").append(AUserInfo.formatCountPair(aUserInfo, words[1], words[0])).append(")").toString());
                        }
                    }
                    int[] exercises = (int[]) this.positiveButton;
                    if (exercises != null && exercises.length > 0) {
                        if (exercises[1] == exercises[0]) {
                            ViewStyler.setCountText(exercises[0], aUserInfo.getUiHelper(), aUserInfo.exercisesText);
                        } else {
                            String percent = AUserInfo.formatPercent(aUserInfo, exercises[1], exercises[0]);
                            aUserInfo.exercisesText.setText(ViewStyler.builderWith(percent, " (").append(AUserInfo.formatCountPair(aUserInfo, exercises[1], exercises[0])).append(")").toString());
                        }
                    }
                    int[] images = (int[]) this.negativeButton;
                    if (images != null && images.length > 0) {
                        if (images[1] == images[0]) {
                            ViewStyler.setCountText(images[0], aUserInfo.getUiHelper(), aUserInfo.imagesText);
                        } else {
                            String percent = AUserInfo.formatPercent(aUserInfo, images[1], images[0]);
                            aUserInfo.imagesText.setText(ViewStyler.builderWith(percent, " (").append(AUserInfo.formatCountPair(aUserInfo, images[1], images[0])).append(")").toString());
                        }
                    }
                    int[] tags = (int[]) this.wordId;
                    if (tags != null && tags.length > 0) {
                        if (tags[1] == tags[0]) {
                            // The tags line takes its formatting argument from the app settings
                            // rather than from getUiHelper.
                            ViewStyler.setCountText(tags[0], aUserInfo.getAppComponent().getSettings(), aUserInfo.tagsText);
                        } else {
                            String percent = AUserInfo.formatPercent(aUserInfo, tags[1], tags[0]);
                            aUserInfo.tagsText.setText(ViewStyler.builderWith(percent, " (").append(AUserInfo.formatCountPair(aUserInfo, tags[1], tags[0])).append(")").toString());
                        }
                    }
                    int[] rateChanges = (int[]) this.sourceText;
                    if (rateChanges != null && rateChanges.length > 0) {
                        if (rateChanges[1] == rateChanges[0]) {
                            ViewStyler.setCountText(rateChanges[0], aUserInfo.getUiHelper(), aUserInfo.wordRateChangeText);
                        } else {
                            String percent = AUserInfo.formatPercent(aUserInfo, rateChanges[1], rateChanges[0]);
                            aUserInfo.wordRateChangeText.setText(ViewStyler.builderWith(percent, " (").append(AUserInfo.formatCountPair(aUserInfo, rateChanges[1], rateChanges[0])).append(")").toString());
                        }
                    }
                    int[] wordPackages = (int[]) this.resultHolder;
                    if (wordPackages != null && wordPackages.length > 0) {
                        if (wordPackages[1] == wordPackages[0]) {
                            ViewStyler.setCountText(wordPackages[0], aUserInfo.getUiHelper(), aUserInfo.wordPackageText);
                        } else {
                            String percent = AUserInfo.formatPercent(aUserInfo, wordPackages[1], wordPackages[0]);
                            aUserInfo.wordPackageText.setText(ViewStyler.builderWith(percent, " (").append(AUserInfo.formatCountPair(aUserInfo, wordPackages[1], wordPackages[0])).append(")").toString());
                        }
                    }
                    int[] dictionaries = (int[]) this.translator;
                    if (dictionaries != null && dictionaries.length > 0) {
                        if (dictionaries[1] == dictionaries[0]) {
                            ViewStyler.setCountText(dictionaries[0], aUserInfo.getUiHelper(), aUserInfo.dictionariesText);
                        } else {
                            String percent = AUserInfo.formatPercent(aUserInfo, dictionaries[1], dictionaries[0]);
                            aUserInfo.dictionariesText.setText(ViewStyler.builderWith(percent, " (").append(AUserInfo.formatCountPair(aUserInfo, dictionaries[1], dictionaries[0])).append(")").toString());
                        }
                    }
                    DatabaseHelper databaseHelper = new DatabaseHelper(aUserInfo);
                    CacheTable k = databaseHelper.cache();
                    databaseHelper.cache();
                    // Image quota: cached setting 21 supplies the count and setting 20 the limit;
                    // a missing count is treated as 0.
                    Integer storedCount = k.getSettingValue(21);
                    CacheTable k2 = databaseHelper.cache();
                    databaseHelper.cache();
                    Integer imagesLimit = k2.getSettingValue(20);
                    if (storedCount != null) {
                        imagesCount = storedCount;
                    }
                    Integer boxedCount = imagesCount;
                    // The quota bar is shown only for non-premium users with a limit of at least
                    // 1; otherwise only the count is printed.
                    if (!AppSettings.isPremiumActive(aUserInfo) && imagesLimit != null && imagesLimit.intValue() >= 1) {
                        String percent = AUserInfo.formatPercent(aUserInfo, imagesCount, imagesLimit);
                        aUserInfo.imagesCountAndLimitText.setText(ViewStyler.builderWith(percent, " (").append(AUserInfo.formatCountPair(aUserInfo, imagesCount, imagesLimit.intValue())).append(")").toString());
                        // The tag holds the last count animated to, so repeated refreshes with the
                        // same count don't restart the animation.
                        if (aUserInfo.progressBar.getProgress() != imagesCount && (aUserInfo.progressBar.getTag() == null || !aUserInfo.progressBar.getTag().equals(imagesCount))) {
                            aUserInfo.progressBar.setTag(Integer.valueOf(imagesCount));
                            ProgressBar progressBar = aUserInfo.progressBar;
                            // Progress and max are both scaled by 100, so the bar moves in finer
                            // integer steps while still showing count out of limit. The animation
                            // runs for 500 ms from the current position.
                            ObjectAnimator ofInt = ObjectAnimator.ofInt(progressBar, "progress", new int[]{progressBar.getProgress(), imagesCount * 100});
                            ofInt.setDuration(500);
                            ofInt.setInterpolator(new DecelerateInterpolator());
                            ofInt.start();
                        }
                        aUserInfo.progressBar.setMax(imagesLimit.intValue() * 100);
                        double count = imagesCount;
                        double limit = imagesLimit.intValue();
                        if (!(limit < 1.0d)) {
                            double usedPercent = count * 100.0d / limit;
                            // Colour depends on the share used: under 40% color_11, under 80%
                            // color_4, otherwise color_9. For example, 30 of 50 is 60%, which
                            // gives color_4.
                            int colorRes = usedPercent < 40.0d ? R.color.color_11 : usedPercent < 80.0d ? R.color.color_4 : R.color.color_9;
                            aUserInfo.progressBar.getProgressDrawable().setColorFilter(aUserInfo.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
                        }
                    } else {
                        // Premium users, or a missing or zero limit, get only the formatted count.
                        aUserInfo.imagesCountAndLimitText.setText(AppSettings.formatInteger(boxedCount));
                    }
                }
                return;
            }
            default: {
                String str2 = (String) obj;
                // A cancelled task does nothing, so neither button is clicked.
                if (!isCancelled()) {
                    String trimmed;
                    if (str2 == null) {
                        trimmed = null;
                    } else {
                        trimmed = str2.trim();
                    }
                    // A null or whitespace-only result counts as failure.
                    if (trimmed != null && trimmed.length() > 0) {
                        String[] holder = (String[]) this.resultHolder;
                        // The holder is optional; the positive click happens whether or not there
                        // was a slot to store into.
                        if (holder != null && holder.length > 0) {
                            holder[0] = trimmed;
                        }
                        Button positive = (Button) this.positiveButton;
                        if (positive != null) {
                            // The result reaches the caller through the button's click listener
                            // rather than a callback.
                            positive.performClick();
                        }
                    } else {
                        // The negative button also serves for network, HTTP and parse failures,
                        // since all of them arrive here as null.
                        Button negative = (Button) this.negativeButton;
                        if (negative != null) {
                            negative.performClick();
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onCancelled() {
        // Neither mode needs any work on cancellation.
    }

    /**
     * Mode 1: the Long is the id looked up among dictionaries, the String is the text, and the
     * array receives the result. The first button is clicked on success, the second on failure.
     */
    public TranslateTask(Context context, Long l, String str, String[] strArr, DatabaseHelper databaseHelper, AppComponent appComponent, Button button, Button button2) {
        super();
        this.mode = 1;
        this.context = context;
        this.sourceText = str;
        this.resultHolder = strArr;
        this.positiveButton = button;
        this.negativeButton = button2;
        this.wordId = l;
        this.translator = appComponent;
        this.info = databaseHelper;
    }

    /**
     * Mode 0: only info is set; doInBackground fills the count fields.
     */
    public TranslateTask(AUserInfo aUserInfo) {
        super();
        this.mode = 0;
        this.info = aUserInfo;
    }
}
