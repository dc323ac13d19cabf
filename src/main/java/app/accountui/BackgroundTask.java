/*
 * Runs one of three background jobs chosen by the constructor. Mode 0 downloads an avatar bitmap
 * and reveals it in a ViewGroup with PaddingAnimation. Mode 1 lowers the rate of words not
 * reviewed recently and logs each change. Mode 2 calls one click listener on the worker thread and
 * then another on the UI thread. The untyped target and extra fields carry each mode's inputs, and
 * PaddingAnimation reads them back from its owning task.
 */
package app.accountui;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.cache.DatabaseHelper;
import app.cache.DictionaryStore;
import app.cache.WordDao;
import app.listeners.AppConstants;
import app.model2.UserWord;

import com.torrefen.synch.AUserInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public final class BackgroundTask extends AsyncTask {
    /**
     * Fixed by the constructor: 0 avatar, 1 rate decay, 2 listener pair.
     */
    public final int mode;
    /**
     * Mode 0: the avatar ViewGroup, which PaddingAnimation also fades; mode 1: the DatabaseHelper;
     * mode 2: the background listener.
     */
    public Object target;
    /**
     * Mode 0: the owning AUserInfo; mode 1: an optional int[] of at least two slots for progress;
     * mode 2: the listener run after completion.
     */
    public Object extra;

    @Override
    public void onPreExecute() {
        switch (mode) {
            default:
                super.onPreExecute();
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (mode) {
            case 0: {
                Object[] strArr = objArr;
                // Without a target view the download is skipped and null is returned.
                if (((ViewGroup) this.target) != null) {
                    String str = (String) strArr[0];
                    int logLevel = AUserInfo.logLevel;
                    try {
                        // The URL is the first execute argument; any failure to open, read or
                        // decode gives null, which onPostExecute treats as no avatar.
                        return BitmapFactory.decodeStream(new URL(str).openStream());
                    } catch (Exception e) {
                        e.toString();
                        e.printStackTrace();
                    }
                }
                return null;
            }
            case 1: {
                WordDao n = ((DatabaseHelper) this.target).words();
                int[] iArr = (int[]) this.extra;
                Long subscriptionId = AppConstants.getSubscriptionId();
                // endWrite sits in finally, so the write section closes even when a query or
                // update throws.
                n.beginWrite();
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Six days back (518400000 ms); well-known words updated after this are left
                    // alone.
                    long j = currentTimeMillis - 518400000L;
                    // Selects open words with a positive rate whose rate was not modified in the
                    // last three days (259200000 ms), limited to the current user and
                    // subscription.
                    Cursor query = DatabaseHelper.database.query("Word", n.columns2, "( last_rate_modification IS NULL OR last_rate_modification < " + (currentTimeMillis - 259200000L) + " ) AND closed IS NULL AND rate > 0 AND " + n.userFilter(null, subscriptionId), null, null, null, null);
                    if (query != null) {
                        ArrayList readWords = WordDao.readWords(query);
                        if (!(readWords == null || readWords.size() == 0)) {
                            if (iArr != null) {
                                // Slot 1 gets the total and slot 0 the 1-based index of the
                                // current word.
                                iArr[1] = readWords.size();
                            }
                            int i2 = 1;
                            Iterator it = readWords.iterator();
                            while (it.hasNext()) {
                                UserWord userWord = (UserWord) it.next();
                                if (iArr != null) {
                                    iArr[0] = i2;
                                    i2++;
                                }
                                long j2 = userWord.updatedTime;
                                boolean z2 = userWord.getPositiveLevelKnowledge() > 2;
                                // A word is skipped only when it is well known (knowledge above 2)
                                // and was updated within the last six days.
                                if (!z2 || j2 <= 0 || j >= j2) {
                                    ContentValues contentValues = new ContentValues();
                                    if (j2 > 0) {
                                        // Step size is 3 minus the level for levels up to 2, so
                                        // level 1 steps by 2; for well-known words it is zero or
                                        // less, and max lifts it to 1.
                                        int positiveLevelKnowledge = 3 - userWord.getPositiveLevelKnowledge();
                                        if (positiveLevelKnowledge >= 1 || z2) {
                                            // Lower the rate once for every elapsed review period, then apply the overall decay.
                                            int max = Math.max(positiveLevelKnowledge, 1);
                                            // Stepping period: six days for well-known words,
                                            // three days otherwise.
                                            long j3 = z2 ? 518400000L : 259200000L;
                                            long j4 = j2 + j3;
                                            int i4 = userWord.rate;
                                            // Example: rate 50, level 1 (step 2, period 3 days),
                                            // updated 7 days ago. Steps fire 4 days ago and 1 day
                                            // ago, giving 48 and then 46, and each is logged with
                                            // its own time.
                                            while (j4 < currentTimeMillis) {
                                                int clampPercent = DictionaryStore.clampPercent(i4 - max);
                                                ((DatabaseHelper) n.helper).rateChanges().insertRateChange(userWord.dictId, userWord.id, i4, clampPercent, false, j4, true, userWord.userId, AppConstants.hasSubscription());
                                                WordDao.putRateModificationTime(contentValues, j4);
                                                j4 += j3;
                                                i4 = clampPercent;
                                                if (clampPercent < 1) {
                                                    break;
                                                }
                                            }
                                            // Whole elapsed days times the step, divided by the
                                            // period in days. Continuing the example, 7 * 2 / 3.0
                                            // = 4.67, truncated to 4, so rate 50 becomes 46.
                                            int decay = (int) ((double) ((currentTimeMillis - j2) / 86400000L) * max / (z2 ? 6.0d : 3.0d));
                                            // Computed from the word's original rate, not from the
                                            // stepped i4; the row inserted below records the move
                                            // from i4 to this value.
                                            int newRate = DictionaryStore.clampPercent(userWord.rate - decay);
                                            contentValues.put("rate", Integer.valueOf(newRate));
                                            ((DatabaseHelper) n.helper).rateChanges().insertRateChange(userWord.dictId, userWord.id, i4, newRate, false, currentTimeMillis, true, userWord.userId, AppConstants.hasSubscription());
                                            // Now is stamped only if this closing change differs
                                            // from the last stepped rate; otherwise the last
                                            // step's time stays.
                                            if (i4 != newRate) {
                                                WordDao.putRateModificationTime(contentValues, currentTimeMillis);
                                            }
                                        }
                                    } else {
                                        // A word with no update time only gets now as its
                                        // modification time, which keeps it out of this query for
                                        // three days.
                                        WordDao.putRateModificationTime(contentValues, currentTimeMillis);
                                    }
                                    DatabaseHelper.database.update("Word", contentValues, "id=" + userWord.id, null);
                                }
                            }
                            query.close();
                        }
                    }
                } catch (Exception e2) {
                    // Errors are printed, not rethrown; TRUE is returned either way.
                    e2.printStackTrace();
                } finally {
                    n.endWrite();
                }
                return Boolean.TRUE;
            }
            default: {
                // The first listener runs on the worker thread with a null view.
                View.OnClickListener onClickListener = (View.OnClickListener) this.target;
                if (onClickListener == null) {
                    return Boolean.valueOf(false);
                }
                try {
                    onClickListener.onClick(null);
                } catch (Exception e3) {
                    e3.toString();
                }
                return Boolean.valueOf(true);
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0: {
                Bitmap bitmap = (Bitmap) obj;
                ViewGroup viewGroup = (ViewGroup) this.target;
                AUserInfo aUserInfo = (AUserInfo) this.extra;
                String valueOf = String.valueOf(bitmap);
                int logLevel = AUserInfo.logLevel;
                // No avatar: the view gets zero width and the info layout gets zero start padding.
                if (bitmap == null) {
                    viewGroup.getLayoutParams().width = 0;
                    View infoLayout = aUserInfo.infoLayout;
                    infoLayout.setPaddingRelative(0, infoLayout.getPaddingTop(), aUserInfo.infoLayout.getPaddingRight(), aUserInfo.infoLayout.getPaddingBottom());
                } else if (!(viewGroup.getAlpha() > 0.0f)) {
                    int paddingLeft = aUserInfo.infoLayout.getPaddingLeft();
                    // Measuring the deltas from the current padding and width makes the animation
                    // end at avatarPaddingStart and avatarWidth.
                    int dp = AppConstants.avatarPaddingStart - paddingLeft;
                    int i2 = viewGroup.getLayoutParams().width;
                    int dp2 = AppConstants.avatarWidth - i2;
                    ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                    // PaddingAnimation raises alpha from 0 along with the animation fraction.
                    viewGroup.setAlpha(0.0f);
                    Animation paddingAnimation = new PaddingAnimation(this, layoutParams, i2, dp2, paddingLeft, dp);
                    paddingAnimation.setDuration(300);
                    viewGroup.startAnimation(paddingAnimation);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(aUserInfo.getResources(), bitmap);
                    String valueOf2 = String.valueOf(bitmapDrawable);
                    viewGroup.setBackgroundDrawable(bitmapDrawable);
                }
                super.onPostExecute(bitmap);
                return;
            }
            case 1:
                isCancelled();
                return;
            default:
                // The second listener runs on the UI thread unless the task was cancelled.
                if (!isCancelled()) {
                    View.OnClickListener onClickListener = (View.OnClickListener) this.extra;
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                }
                return;
        }
    }

    @Override
    public void onCancelled() {
        switch (mode) {
            case 1:
            case 2:
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    public BackgroundTask(AUserInfo aUserInfo, ViewGroup viewGroup) {
        super();
        this.mode = 0;
        this.extra = aUserInfo;
        this.target = viewGroup;
    }

    /**
     * Mode 1: before executing, set target to a DatabaseHelper, and set extra to an int[2] if
     * progress is wanted.
     */
    public BackgroundTask() {
        super();
        this.mode = 1;
    }

    public BackgroundTask(View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        super();
        this.mode = 2;
        this.target = onClickListener;
        this.extra = onClickListener2;
    }
}
