package com.torrefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does Android's part for the tests and the start example: starts the manifest's launcher activity with
 * the real Application, runs the main looper with the clock moving, starts each activity the program
 * starts, hands results back to the activity that asked for them, and saves pictures of the screens.
 */
public final class AppDriver {
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    private int shots;
    public static File screensDir = new File(System.getProperty("screens.dir", "target/screens"));

    /** The launcher activity of the manifest, started as Android starts it. */
    public static AppDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("the manifest names no launcher activity");
        return launch(launch);
    }

    /** The launcher activity, started by the given intent (for example a notification's). */
    public static AppDriver launch(Intent intent) {
        AppDriver driver = new AppDriver();
        driver.open(intent, -1);
        return driver;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The names of the activities shown so far, in order. */
    public List<String> shown() {
        return shown;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(new Entry(c, intent, requestCode));
            c.setup();
            shown.add(cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the program for the given time (main looper, clock moving in small steps). */
    public AppDriver run(long millis) {
        long step = 50;
        for (long t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return this;
    }

    /** Runs until the given activity shows, for at most the given time; fails otherwise. */
    public <T extends Activity> T runUntil(Class<T> cls, long maxMillis) {
        for (long t = 0; t <= maxMillis; t += 100) {
            Activity a = current();
            if (cls.isInstance(a) && !a.isFinishing()) return cls.cast(a);
            run(100);
        }
        throw new AssertionError("expected " + cls.getSimpleName() + " but shown: " + shown);
    }

    /** Starts what was started, and finishes what finished (its result goes back to its caller). */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).controller.get();
                ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent() != null) {
                    open(next.intent, next.requestCode);
                    changed = true;
                    break;
                }
            }
            Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (fromApp != null && fromApp.getComponent() != null) {
                open(fromApp, -1);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                Activity a = e.controller.get();
                if (a.isFinishing()) {
                    ShadowActivity sa = shadowOf(a);
                    stack.remove(i);
                    e.controller.pause().stop().destroy();
                    if (e.requestCode >= 0 && i > 0) {
                        Activity caller = stack.get(i - 1).controller.get();
                        shadowOf(caller).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
                    }
                    if (i == stack.size() && !stack.isEmpty()) {
                        Entry top = stack.get(stack.size() - 1);
                        if (!top.controller.get().isFinishing()) top.controller.resume();
                    }
                    changed = true;
                    break;
                }
            }
        }
    }

    /** Clicks a view of the current screen and lets the program run a little. */
    public AppDriver click(int viewId) {
        View v = current().findViewById(viewId);
        if (v == null) throw new AssertionError("no view " + viewId + " on " + current().getClass().getSimpleName());
        return click(v);
    }

    public AppDriver click(View v) {
        v.performClick();
        return run(300);
    }

    /** Presses back on the current screen. */
    public AppDriver back() {
        current().onBackPressed();
        return run(300);
    }

    /** Saves a PNG of the current screen under target/screens and returns its file. */
    public File screenshot(String name) {
        Activity a = current();
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screensDir.mkdirs();
        File f = new File(screensDir, String.format("%02d-%s-%s.png", ++shots, name, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return f;
    }
}
