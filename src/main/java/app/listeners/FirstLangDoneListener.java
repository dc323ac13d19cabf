/*
 * Completes the first-run language screen. On click it stores SETT_DEMO_DATA_CREATED as true in
 * the SWOOTWORDS_SETTINGS preferences and starts AMain with the from_start extra. It then closes
 * the screen once at least two seconds have passed since startTime, handing any remaining wait to
 * a LangSelectTask.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.torrefen.AFirstSelectLang;
import com.torrefen.AMain;

import java.util.Date;
import java.util.Objects;

public final class FirstLangDoneListener implements View.OnClickListener {
    public final AFirstSelectLang activity;
    public final long startTime;

    public FirstLangDoneListener(AFirstSelectLang activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void onClick(View v) {
        boolean demoDataCreated;
        long animationDelay;
        int n = AFirstSelectLang.DEFAULT_VALUE;
        SharedPreferences settings = this.activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Throws NullPointerException when the component has no prefs helper, so in that case the
        // flag is never written.
        Objects.requireNonNull(this.activity.getComponent().getPrefsHelper());
        demoDataCreated = true;
        editor.putBoolean("SETT_DEMO_DATA_CREATED", demoDataCreated);
        editor.apply();
        Intent intent = new Intent(this.activity, AMain.class);
        intent.putExtra("from_start", true);
        this.activity.startActivityForResult(intent, 0);
        // The start screen stays visible for at least two seconds
        animationDelay = 2000L - (new Date().getTime() - this.startTime);
        // Example: 1500 ms after start leaves a 500 ms delay, so the task is posted. At 1995 ms
        // only 5 ms remain, which is under the 10 ms cutoff, so the screen finishes at once.
        if (animationDelay < 10L) {
            this.activity.finish();
        } else {
            new Handler().postDelayed(new LangSelectTask(this.activity, 0), animationDelay);
        }
    }
}
