/*
 * Runs one deferred step of the main screen, chosen by kind. The steps are: show a first-run hint
 * over the add-word control and record that it was shown; call services(); request insets; start
 * initialization and a repeating timer; restore the grid's saved state; or make the add control
 * opaque again. Kinds 0 and 3 act only while activityStarted[0] is true.
 */
package app.listeners;

import android.view.View;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.SpannableString;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dispatch.MessageHandler;
import app.hint.HintBuilder;
import app.sync2.InitTask;
import app.util3.TaggedWrapper;

import com.torrefen.AMain;
import com.torrefen.lite.R;

import app.hint.HintView;
import app.hint.HintText;

import app.hinttarget.ViewTarget;

import androidx.core.view.ViewCompat;

import java.util.Timer;
import java.util.WeakHashMap;

public final class MainTask implements Runnable {
    public final int kind;
    public final AMain main;

    public MainTask(final AMain main, final int kind) {
        this.kind = kind;
        this.main = main;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final AMain main = this.main;
        switch (kind) {
            case 0: {
                // The flag is checked when the task runs, not when it is posted, so a screen that
                // stopped in between shows no hint.
                if (main.activityStarted[0]) {
                    final HintBuilder f = new HintBuilder(main);
                    final HintView backPressListener = f.target;
                    f.configureShowcase();
                    backPressListener.setAnchor(new ViewTarget(main.addLayout));
                    f.setTextFromRes(R.string.add_word);
                    // The leading newline puts the explanation on its own line below the title set
                    // just above.
                    final String string = "\n" + main.getResources().getString(R.string.you_can_add_any_word_to_your_dictionary);
                    final HintText c = backPressListener.textView;
                    c.getClass();
                    if (string != null) {
                        final SpannableString g = new SpannableString((CharSequence)string);
                        // The span covers the whole string, from index 0 to its length, with flags
                        // 0.
                        g.setSpan(c.textSpan, 0, g.length(), 0);
                        c.text = g;
                        c.textChanged = true;
                    }
                    backPressListener.invalidate();
                    main.services().styleSettings().getClass();
                    f.applyStyle(AppSettings.getDialogTheme());
                    f.initDecorView();
                    backPressListener.dismissOnTouch = true;
                    backPressListener.blockTouches = true;
                    backPressListener.hideListener = new TaggedWrapper(main, 13);
                    main.hintDialog = f.fadeIn();
                    // The hint shows no button.
                    main.hintDialog.button.setVisibility(View.GONE);
                    final AppSettings h = main.services().settings();
                    // The key is "hint_" plus the simple class name, e.g. "hint_AMain", so each
                    // screen class keeps its own shown flag in SWOOTWORDS_SETTINGS.
                    final String string2 = "hint_".concat(main.getClass().getSimpleName());
                    h.getClass();
                    final SharedPreferences.Editor edit = main.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    edit.putBoolean(string2, true);
                    // apply() writes in the background, so this thread does not wait on storage.
                    edit.apply();
                }
                return;
            }
            case 1: {
                main.getClass();
                try {
                    // Any Exception from services() is caught here and goes no further.
                    main.services();
                }
                catch (Exception ex) {
                    ex.getMessage();
                }
                return;
            }
            case 2: {
                final DrawerLayout drawerLayout = main.drawerLayout;
                ViewCompat.requestApplyInsets(drawerLayout);
                return;
            }
            case 3: {
                final boolean[] activityStarted = main.activityStarted;
                if (activityStarted[0]) {
                    // The array itself is passed, not its current value, so InitTask shares the
                    // same started flag.
                    new InitTask(main, activityStarted).execute(new String[0]);
                    // The null check keeps at most one timer: while hideTimer is set, another run
                    // of kind 3 schedules nothing new.
                    if (AppConstants.hasSubscription() && main.hideTimer == null) {
                        final MessageHandler timerTask = new MessageHandler(main, 2);
                        main.hideTimer = new Timer();
                        // The first run comes after 5000 ms, then every 5000 ms after that, each
                        // time through the MessageHandler of kind 2.
                        main.hideTimer.schedule(new DelayedActionTask(0, main, timerTask), 5000L, 5000L);
                    }
                }
                return;
            }
            case 4: {
                // gridState is static, so a saved grid state outlives this activity instance.
                // Nothing is restored when it is null.
                final Parcelable gridViewState = AMain.gridState;
                if (gridViewState != null) {
                    main.gridView.onRestoreInstanceState(gridViewState);
                }
                else {
                    main.getClass();
                }
                return;
            }
            default: {
                // Every kind above 4, and any negative kind, lands here.
                main.addLayout.setAlpha(1.0f);
                main.dictionariesMissing = false;
                return;
            }
        }
    }
}
