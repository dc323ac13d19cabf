/*
 * Bundles many small deferred tasks into one Runnable. The int given at construction picks a case
 * in run, and the stored object is cast to whatever that case needs. The cases deliver a pending
 * live-data value, remove a media connection's binder entry, report ad results to remote
 * listeners, step an auto-scroll animation, refresh training and word screens, clear flags,
 * restore views after animations, show a one-time hint and run a Worker. Many cases first check
 * that their screen is still resumed or not destroyed, so a late post does nothing there.
 */
package androidx.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.r1_2;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.work.Worker;

import b6.u2;
import b6.w2_2;
import b6.x2_2;



import app.action.Action;
import app.cache.DictionaryDao;
import app.widget.TrainViewFragment;
import app.listeners.AnimationEndListener;
import app.listeners.InputTextWatcher;
import app.listeners.AnimationEndListener2;
import app.listeners.AnimatorEndListener;
import app.listeners.AnimationDispatchListener;
import app.listeners.WordAddOrShareTask;
import app.listeners.FlashcardView;
import app.listeners.PageAdapter;
import app.listeners.AnimationListener;
import app.listeners.WordAddTextWatcher;
import app.listeners.AnimationCallbackListener;
import app.listeners.ReleaseFlagRunnable;
import app.listeners.AppSettings;
import app.hint.HintBuilder;
import app.hint.HintText;
import app.hint.HintView;
import app.hinttarget.ViewTarget;

import com.google.android.gms.internal.ads.zzblr;
import com.google.android.gms.internal.ads.zzbwh;
import com.torrefen.AStatistics;
import com.torrefen.ATrain3;
import com.torrefen.ATrain5_1;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.lite.R;

import java.util.Collections;
import java.util.WeakHashMap;

public final class x_2 implements Runnable {
    /**
     * Selects the case that run executes. It must match the stored object's type, or the cast in
     * that case throws ClassCastException.
     */
    public final int b;
    /**
     * The task's target. For case 10 this is another x_2 whose own object is the training screen.
     */
    public final Object c;

    public x_2(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    @Override
    public final void run() {
        int kind = this.b;
        Object obj = this.c;
        // Starts at 0. Only case 15 reads it, and it becomes 1 when the hint should be visible.
        float alpha = 0.0f;
        switch (kind) {
            case 0:
                Object pendingData;
                // Under the holder's lock, takes the pending value and resets the field to the
                // sentinel a0_2.k. Delivery through j then happens after the lock is released.
                synchronized (((a0_2) obj).a) {
                    pendingData = ((a0_2) obj).f;
                    ((a0_2) obj).f = a0_2.k;
                }
                ((a0_2) obj).j(pendingData);
                return;
            case 1:
                androidx.media.a_2 connection = (androidx.media.a_2) obj;
                // Removes the entry keyed by this connection's binder from the collection it sits
                // in.
                connection.d.c.remove(connection.b.a.getBinder());
                return;
            case 2:
                // Cases 2 and 3 report a failed ad load with code 1, but only if a listener is
                // set. A RemoteException is only logged, so it never escapes run.
                b6.z_2 adListener = ((u2) obj).b.b;
                if (adListener != null) {
                    try {
                        adListener.zzc(1);
                        return;
                    } catch (RemoteException e) {
                        f6.k_2.g("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            case 3:
                b6.z_2 adListener2 = ((w2_2) obj).b;
                if (adListener2 != null) {
                    try {
                        adListener2.zzc(1);
                        return;
                    } catch (RemoteException e) {
                        f6.k_2.g("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            case 4:
                // Reports that initialization is complete, with an empty status list.
                zzblr initializationCallback = ((x2_2) obj).b;
                if (initializationCallback != null) {
                    try {
                        initializationCallback.zzb(Collections.emptyList());
                        return;
                    } catch (RemoteException e) {
                        f6.k_2.g("Could not notify onComplete event.", e);
                        return;
                    }
                }
                return;
            case 5:
                // Same pattern as the ad cases: a null callback is skipped, and a RemoteException
                // from the remote call is only logged.
                zzbwh remoteCallback = (zzbwh) obj;
                if (remoteCallback != null) {
                    try {
                        remoteCallback.zzf(1);
                        return;
                    } catch (RemoteException e) {
                        f6.k_2.i(e, "#007 Could not call remote method.");
                        return;
                    }
                }
                return;
            case 6:
                c1.h_2 scrollHelper = (c1.h_2) obj;
                r1_2 listView = scrollHelper.d;
                c1.a_2 scroller = scrollHelper.b;
                // Runs only while the helper's p flag is set. When the continue test below fails,
                // the flag is cleared and the task stops reposting itself.
                if (scrollHelper.p) {
                    // On the first frame after a start, sets both scroller times to now, clears
                    // the stop time to -1 and sets h to 0.5.
                    if (scrollHelper.n) {
                        scrollHelper.n = false;
                        scroller.e = AnimationUtils.currentAnimationTimeMillis();
                        scroller.g = -1;
                        scroller.f = scroller.e;
                        scroller.h = 0.5f;
                    }
                    // Keeps going while no stop time is set (g <= 0) or the ramp-down span i after
                    // it has not yet passed, and only while the helper's check still allows
                    // scrolling.
                    if ((scroller.g <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.g + scroller.i) && scrollHelper.e()) {
                        // Action 3 is ACTION_CANCEL. It is sent once at 0,0 so the list drops any
                        // touch gesture in progress before it is scrolled by code.
                        if (scrollHelper.o) {
                            long uptimeMillis;
                            scrollHelper.o = false;
                            uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            listView.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        if (scroller.f == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.a(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scroller.f;
                        scroller.f = currentAnimationTimeMillis;
                        // Delta = elapsed × (4v − 4v²) × d, where v is the scroller's value for
                        // now. For example, elapsed 16 ms and v 0.5 give a factor of 2 − 1 = 1, so
                        // delta is 16 × d, truncated to int.
                        int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d);
                        scrollHelper.r.scrollListBy(delta);
                        WeakHashMap weakHashMap = x0.x0_2.a;
                        // Reposts this same runnable for the next animation frame, which drives
                        // the scroll loop one frame at a time.
                        listView.postOnAnimation(this);
                        return;
                    }
                    scrollHelper.p = false;
                    return;
                }
                return;
            case 7:
                AStatistics aStatistics = (AStatistics) obj;
                aStatistics.hideProgress();
                return;
            case 8:
                ATrain3 aTrain3 = (ATrain3) obj;
                // Replaces the held training dictionary with a fresh lookup by its id. It then
                // reattaches the screen, reapplies the theme, restarts the timer, clears the
                // too-few-words dialog reference and resumes ads if a controller exists.
                if (aTrain3.train != null) {
                    DictionaryDao dictionaryDao = aTrain3.getTrainHelper().getDictionaryDao();
                    Long dictionaryId = aTrain3.train.id;
                    aTrain3.train = dictionaryDao.findDictionaryById(dictionaryId);
                }
                aTrain3.getAppFacade().attach(aTrain3);
                aTrain3.applyTheme();
                aTrain3.startTimer();
                aTrain3.tooFewWordsDialog = null;
                if (aTrain3.adController != null) {
                    aTrain3.adController.resume();
                    return;
                }
                return;
            case 9:
                ((ReleaseFlagRunnable) obj).flags[0] = false;
                return;
            case 10:
                // The object here is the case 11 runnable posted one second earlier, so its own
                // object is the training screen.
                ATrain5_1 aTrain5_1 = (ATrain5_1) ((x_2) obj).c;
                if (aTrain5_1.isStarted) {
                    int position = aTrain5_1.currentPosition;
                    if (aTrain5_1.pager != null) {
                        PageAdapter pageAdapter = (PageAdapter) aTrain5_1.pager.getAdapter();
                        // The position must lie in 0..count−1 before the adapter is asked for that
                        // page. The word list is filled only when the page's presenter exists and
                        // reports ready.
                        if (pageAdapter != null && position < pageAdapter.getCount() && position >= 0) {
                            FlashcardView flashcardView = ((TrainViewFragment) pageAdapter.instantiateItem(aTrain5_1.pager, position)).presenter;
                            if (flashcardView != null && flashcardView.isReady()) {
                                flashcardView.populateWordList();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                ATrain5_1 aTrain5_12 = (ATrain5_1) obj;
                if (aTrain5_12.isStarted) {
                    // Restarts the progress timer with 350, refreshes the pager's pages and sets
                    // up the current card. It then posts case 10, with this runnable as its
                    // object, one second later on the current thread's looper.
                    aTrain5_12.startProgressTimer(350);
                    PageAdapter adapter = (PageAdapter) aTrain5_12.pager.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    FlashcardView flashcardView2 = aTrain5_12.getCurrentPage();
                    if (flashcardView2 != null && flashcardView2.isReady()) {
                        FlashcardView.setupViews(flashcardView2);
                    }
                    new Handler().postDelayed(new x_2(this, 10), 1000L);
                    return;
                }
                return;
            case 12:
                ((ReleaseFlagRunnable) obj).flags[0] = false;
                return;
            case 13:
                ((ReleaseFlagRunnable) obj).flags[0] = false;
                return;
            case 14:
                WordAddOrShareTask wordAddOrShareTask = (WordAddOrShareTask) ((app.task.DispatchRunnable) obj).second;
                AWordAdd activity = (AWordAdd) wordAddOrShareTask.target;
                // Only while the screen is resumed, shows a hint over the tag row that explains
                // tag separation, then records that the hint was shown.
                if (activity.resumed) {
                    LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.wa_ll_tag_show_hint);
                    HintBuilder showcaseBuilder = new HintBuilder(activity);
                    HintView showcaseView = showcaseBuilder.target;
                    showcaseBuilder.prepare();
                    showcaseView.setTarget(new ViewTarget(linearLayout));
                    showcaseBuilder.setTitle(R.string.word_separation);
                    // The leading newline puts the detail text on its own line below the title.
                    String detailText = "\n" + activity.getResources().getString(R.string.you_can_separate_words_using_tags);
                    HintText textDrawer = showcaseView.textHolder;
                    textDrawer.getClass();
                    if (detailText != null) {
                        SpannableString spannable = new SpannableString(detailText);
                        // Styles the whole text with the holder's span and marks it as changed.
                        // The invalidate call after it asks the view to redraw.
                        spannable.setSpan(textDrawer.textSpan, 0, spannable.length(), 0);
                        textDrawer.text = spannable;
                        textDrawer.textChanged = true;
                    }
                    showcaseView.invalidate();
                    activity.getAppHelper().getSettingsHelper().getClass();
                    showcaseBuilder.setStyle(AppSettings.getDialogTheme());
                    showcaseBuilder.initDecorView();
                    showcaseView.dismissOnTouch = true;
                    showcaseView.dismissOnOutsideTouch = true;
                    // Stores the fade-in result as the activity's back handler, and the hint can
                    // be dismissed by a touch inside or outside it.
                    activity.backHandler = showcaseBuilder.fadeIn();
                    showcaseView.overlay.setVisibility(View.GONE);
                    AppSettings settings = ((AWordAdd) wordAddOrShareTask.target).getAppHelper().getSettings();
                    Context context = (AWordAdd) wordAddOrShareTask.target;
                    // The key depends on the runtime class. For example, an activity whose class
                    // is AWordAdd gives the key hint_AWordAdd.
                    String hintKey = "hint_".concat(context.getClass().getSimpleName());
                    settings.getClass();
                    // Remember that this screen's hint has been shown
                    SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    // apply updates the preferences in memory at once and writes to disk in the
                    // background.
                    editor.putBoolean(hintKey, true);
                    editor.apply();
                    return;
                }
                return;
            case 15:
                AnimationListener animationListener = (AnimationListener) obj;
                boolean visible = animationListener.visible;
                WordAddTextWatcher wordAddTextWatcher = (WordAddTextWatcher) animationListener.watcher;
                // While resumed, sets the hint view to alpha 1 and VISIBLE, or alpha 0 and
                // INVISIBLE, according to the listener's flag.
                if (wordAddTextWatcher.activity.resumed) {
                    View view = wordAddTextWatcher.hintView;
                    if (visible) {
                        alpha = 1.0f;
                    }
                    view.setAlpha(alpha);
                    // INVISIBLE keeps the layout space, so nearby views do not shift.
                    wordAddTextWatcher.hintView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            case 16:
                ((ReleaseFlagRunnable) obj).flags[0] = false;
                return;
            case 17:
                AWordAdd aWordAdd = (AWordAdd) obj;
                if (aWordAdd.resumed) {
                    aWordAdd.refreshTagSuggestions();
                    return;
                }
                return;
            case 18:
                AnimationEndListener2 animationEndListener2 = (AnimationEndListener2) obj;
                // After the animation, brings the group back to full opacity and clicks the
                // attached button if there is one. Case 21 does the same for the edit screen, but
                // checks its visibility flag instead of resumed.
                if (((AWordAdd) animationEndListener2.activity).resumed) {
                    animationEndListener2.group.setAlpha(1.0f);
                    if (animationEndListener2.button != null) {
                        animationEndListener2.button.performClick();
                        return;
                    }
                    return;
                }
                return;
            case 19:
                AWordAdd wordAdd = (AWordAdd) ((AnimatorEndListener) obj).activity;
                if (wordAdd.resumed) {
                    // Case 22 does the same restore for the edit screen without any state check.
                    wordAdd.tagSelectScroll.setAlpha(1.0f);
                    return;
                }
                return;
            case 20:
                AnimationDispatchListener animationDispatchListener = (AnimationDispatchListener) obj;
                AWordAdd aWordAdd2 = (AWordAdd) animationDispatchListener.first;
                // Brings the images row back to full opacity, then runs the optional completion
                // action. Case 23 repeats this for the edit screen with no state check.
                if (aWordAdd2.resumed) {
                    aWordAdd2.imagesScroll.setAlpha(1.0f);
                    Action completion = (Action) animationDispatchListener.second;
                    if (completion != null) {
                        completion.onComplete();
                        return;
                    }
                    return;
                }
                return;
            case 21:
                AnimationEndListener2 animationEndListener22 = (AnimationEndListener2) obj;
                if (((AWordEdit) animationEndListener22.activity).isVisible[0]) {
                    animationEndListener22.group.setAlpha(1.0f);
                    if (animationEndListener22.button != null) {
                        animationEndListener22.button.performClick();
                        return;
                    }
                    return;
                }
                return;
            case 22:
                ((AWordEdit) ((AnimatorEndListener) obj).activity).tagSelectScroll.setAlpha(1.0f);
                return;
            case 23:
                AnimationDispatchListener animationDispatchListener2 = (AnimationDispatchListener) obj;
                ((AWordEdit) animationDispatchListener2.first).imagesScroll.setAlpha(1.0f);
                Action completion2 = (Action) animationDispatchListener2.second;
                if (completion2 != null) {
                    completion2.onComplete();
                    return;
                }
                return;
            case 24:
                AnimationCallbackListener animationCallbackListener = (AnimationCallbackListener) obj;
                // Nothing is clicked once the package screen is destroyed.
                if (!((AWordPackage) animationCallbackListener.view).destroyed) {
                    ((Button) animationCallbackListener.payload).performClick();
                    return;
                }
                return;
            case 25:
                AnimationEndListener animationEndListener = (AnimationEndListener) obj;
                InputTextWatcher inputTextWatcher = animationEndListener.textWatcher;
                // A true newTopPos shows the panel and false hides it. A destroyed screen is left
                // untouched.
                if (!inputTextWatcher.owner.destroyed) {
                    // The panel keeps its layout space when hidden.
                    inputTextWatcher.panel.setVisibility(animationEndListener.newTopPos ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            case 26:
                ((Carousel) obj).n.C(0.0f);
                return;
            case 27:
                // Runs doWork on whichever thread executes this task. The result goes to g.i and
                // any Throwable, errors included, goes to g.j, so nothing propagates out of run.
                Worker worker = (Worker) obj;
                try {
                    d3.m_2 result = worker.doWork();
                    worker.g.i(result);
                    return;
                } catch (Throwable th) {
                    worker.g.j(th);
                    return;
                }
            case 28:
                d6.a_2 overlay = (d6.a_2) obj;
                if (overlay.h) {
                    overlay.c.finish();
                    return;
                }
                return;
            default:
                ((d6.g_2) obj).Y();
                return;
        }
    }
}
