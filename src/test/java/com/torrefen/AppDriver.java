/*
 * Keeps its own stack of ActivityControllers that mirrors the back stack. open builds and sets up
 * an activity from an intent. follow moves the program's starts onto the stack, pops finished
 * activities and delivers their results to the activity below. run advances the main looper in 50
 * ms steps, running queued AsyncTasks and drawing a frame after each step. Starts without a
 * component are kept so answer can feed a result back to their sender. Static state links the
 * tests of one JVM, and newProcess resets it once per Application before a test's screens start.
 */
package com.torrefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.cache.DatabaseHelper;
import app.listeners.AppSettings;

/**
 * Does Android's part for the tests and the start example: starts the manifest's launcher activity with
 * the real Application, runs the main looper with the clock moving, starts each activity the program
 * starts, hands results back to the activity that asked for them, and saves pictures of the screens.
 */
public final class AppDriver {
    /**
     * One open activity: its controller, the intent that started it (used again when its result is
     * delivered), and its request code, -1 when no result is expected.
     */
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

    /**
     * A start with no component: the activity that sent it and Robolectric's record of the intent
     * with its request code.
     */
    private static final class Outside {
        final Activity from;
        final ShadowActivity.IntentForResult sent;

        Outside(Activity from, ShadowActivity.IntentForResult sent) {
            this.from = from;
            this.sent = sent;
        }
    }

    /**
     * The bottom activity comes first and the last entry is the current activity.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Implicit starts still waiting, which answer consumes newest first.
     */
    private final List<Outside> outside = new ArrayList<>();
    /**
     * Simple class names appended by open, which runUntil's failure message lists.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Counts screenshots across every driver in the JVM, giving each file name a two-digit order
     * prefix.
     */
    private static int shots;
    /**
     * Queued AsyncTasks run only when run or runReal call runAll, so their progress follows the
     * program's clock.
     */
    private static PausedExecutorService background = new PausedExecutorService();
    /**
     * The Application that newProcess last prepared. A different one marks the start of a new
     * test.
     */
    private static Application process;
    /** The driver of the last launch: its screens belong to the process that a new test ends. */
    private static AppDriver last;
    /**
     * The screens.dir system property can move the pictures, and a relative path resolves from the
     * working directory.
     */
    public static File screensDir = new File(System.getProperty("screens.dir", "target/screens"));

    /** The launcher activity of the manifest, started as Android starts it. */
    public static AppDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest through the package manager.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("the manifest names no launcher activity");
        return launch(launch);
    }

    /**
     * A test runs in a new Application: what a new process starts with, once per Application (TestData
     * and launch() call it first). The JVM, and so the statics and threads, are those of earlier tests:
     * their work still under way on the pool's threads (a sync...) ends first, on their own database,
     * their queued AsyncTasks are dropped, and the signed-in user and subscription are read from this
     * test's database, as the start does (else words put in before launch() would belong to the user
     * signed in by an earlier test).
     */
    static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Repeated calls within one test return at once, so TestData and launch can both call
        // this.
        if (app == process) return;
        process = app;
        // The earlier test's screens are destroyed as a killed process's would be, so that their
        // java.util.Timer threads (account refresh, start-up poll...) stop posting into this test.
        if (last != null) {
            for (Entry e : last.stack) {
                try {
                    // finish comes first so isFinishing is already true when the lifecycle is
                    // taken down through pause, stop and destroy.
                    e.controller.get().finish();
                    e.controller.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // a screen that can't be ended any more has no timer left either
                }
            }
            last = null;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits at most 100 × 50 ms = 5 s for active and queued pool work, then goes on
        // regardless.
        for (int i = 0; i < 100 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Tasks still queued on the old executor are dropped with it, and a fresh executor takes
        // this test's tasks.
        background.shutdownNow();
        background = new PausedExecutorService();
        // Loads the signed-in user and subscription from this test's database into AppSettings'
        // statics.
        AppSettings.loadSettingsFromDb(new DatabaseHelper(app));
        // The screens' statics: the "show learned words" switch, kept scroll positions.
        AMain.initialLaunchFlag = null;
        AMain.gridState = null;
        AWordSelect.gridState = null;
        ANavigationDrawerFragment.stateViewList = null;
    }

    /** The launcher activity, started by the given intent (for example a notification's). */
    public static AppDriver launch(Intent intent) {
        newProcess();
        // AsyncTasks run on a background thread that run() drives, so that they end within the program's time.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // A new process: no sync running and no selection mode left over from an earlier test in this JVM
        // (the signed-in state comes from the database, which is new for each test).
        app.sync2.SyncManager.running = false;
        app.sync2.SyncManager.stage = 0;
        AMain.multiSelectMode = false;
        AppDriver driver = new AppDriver();
        // last is set before open, so even a failing setup leaves its screens for the next
        // newProcess to end.
        last = driver;
        // -1 means no result is expected, so nothing is delivered when the launcher activity
        // finishes.
        driver.open(intent, -1);
        return driver;
    }

    public Activity current() {
        // Returns null before the first screen opens or after every screen has finished. Callers
        // such as click and back then throw.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private final List<Intent> implicit = new ArrayList<>();

    /** The intents without a component that the program started (share choosers, links...), in order. */
    public List<Intent> implicitIntents() {
        return implicit;
    }

    /** The names of the activities shown so far, in order. */
    public List<String> shown() {
        return shown;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            // Only starts with a component reach here, and the named class is loaded and cast to
            // an Activity class.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // The entry is pushed before setup, so starts made during onCreate or onResume come
            // from the current activity when follow runs.
            stack.add(new Entry(c, intent, requestCode));
            c.setup();
            shown.add(cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the program for the given time (main looper, clock moving in small steps). */
    public AppDriver run(long millis) {
        // For example, run(300) does six 50 ms steps, then idles whatever is due without moving
        // the clock.
        long step = 50;
        for (long t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            // Background work runs after each looper step, so what it posts to the main thread
            // runs in the next step or the final idle.
            background.runAll();
            follow();
            drawFrame();
        }
        // A last idle and follow pick up what the final step posted.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return this;
    }

    /**
     * Runs the program while the given real time passes, the clock moving with it: for the
     * program's java.util.Timer threads, which wait in real time (the search field's delay...).
     */
    public AppDriver runReal(long millis) {
        // Each round sleeps 10 ms of real time and moves the clock 10 ms, so Timer threads and the
        // looper advance together. At least one round runs even for 0.
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            background.runAll();
            follow();
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /**
     * The frame is reused between frames while the window keeps its size.
     */
    private Bitmap frame;

    /**
     * Draws the current screen as the display would each frame: views that move by drawing
     * (a drawer sliding open, scrolling) go on only when drawn.
     */
    private void drawFrame() {
        Activity a = current();
        if (a == null || a.getWindow() == null) return;
        View root = a.getWindow().getDecorView();
        // Before the first layout the decor view has no size, and nothing is drawn.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    /**
     * Runs until the given activity shows, for at most the given time; then, for the program's
     * java.util.Timer threads (the start-up sync's poll...) on a slow machine, at most 10 s more of
     * real time; fails otherwise.
     */
    public <T extends Activity> T runUntil(Class<T> cls, long maxMillis) {
        long realEnd = 0;
        // t counts program time in 100 ms steps. Once it passes maxMillis, the loop switches to
        // real time with a 10 s limit.
        for (long t = 0; ; t += 100) {
            Activity a = current();
            // A finishing activity on top doesn't count, so a screen that is closing is waited
            // past.
            if (cls.isInstance(a) && !a.isFinishing()) return cls.cast(a);
            // For example, maxMillis 1000 runs eleven 100 ms steps (t from 0 to 1000 inclusive)
            // before real time is used.
            if (t <= maxMillis) {
                run(100);
                continue;
            }
            // The 10 s of real time is counted from the first round past maxMillis.
            if (realEnd == 0) realEnd = System.currentTimeMillis() + 10000;
            if (System.currentTimeMillis() > realEnd) break;
            runReal(100);
        }
        throw new AssertionError("expected " + cls.getSimpleName() + " but shown: " + shown);
    }

    /** Starts what was started, and finishes what finished (its result goes back to its caller). */
    private void follow() {
        // Repeats until a pass changes nothing, because a newly opened or resumed activity can
        // itself start or finish another.
        boolean changed = true;
        while (changed) {
            changed = false;
            // Robolectric logs each start in two lists, newest last (with and without its request
            // code): all starts are taken from the first, in the order made; the second is emptied.
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // Starts are read only from the top activity.
            Activity sender = current();
            ShadowActivity.IntentForResult next;
            while (sender != null && (next = shadowOf(sender).getNextStartedActivityForResult()) != null) started.add(0, next);
            Intent fromApp;
            // The application's list is always drained so it can't build up. Its entries are used
            // only when no activity is open, and then with request code -1.
            while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (sender == null) started.add(0, new ShadowActivity.IntentForResult(fromApp, -1, null));
            }
            for (ShadowActivity.IntentForResult s : started) {
                if (s.intent.getComponent() != null) {
                    open(s.intent, s.requestCode);
                } else {
                    implicit.add(s.intent);
                    outside.add(new Outside(sender, s));
                }
                changed = true;
            }
            // Scans from the top and handles one finished activity per pass, then starts a new
            // pass because the indices have shifted.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                Activity a = e.controller.get();
                if (a.isFinishing()) {
                    ShadowActivity sa = shadowOf(a);
                    stack.remove(i);
                    e.controller.pause().stop().destroy();
                    // A result goes only to the entry directly below, and only when a request code
                    // was used. The bottom activity has nobody to send to.
                    if (e.requestCode >= 0 && i > 0) {
                        Activity caller = stack.get(i - 1).controller.get();
                        // The original intent is passed so that receiveResult can match it to the
                        // request code it was started with.
                        shadowOf(caller).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
                    }
                    // The new top is resumed only when the removed entry was the top. Removing a
                    // lower entry leaves the top as it is.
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

    /**
     * Answers the latest intent with this action that the program sent to another app, as that app
     * would: the result goes to the activity that sent it (onActivityResult with its request code).
     */
    public AppDriver answer(String action, int resultCode, Intent data) {
        // Searches newest first, so repeated sends with the same action are answered from the
        // latest to the earliest, each one once.
        for (int i = outside.size() - 1; i >= 0; i--) {
            Outside o = outside.get(i);
            if (action.equals(o.sent.intent.getAction())) {
                outside.remove(i);
                shadowOf(o.from).receiveResult(o.sent.intent, resultCode, data);
                // 300 ms of program time lets the sender handle the result.
                return run(300);
            }
        }
        // The message lists every implicit intent ever sent, including ones already answered.
        throw new AssertionError("nothing was sent with " + action + "; sent: " + implicit);
    }

    /** Closes every screen still open (as when the system ends the task), last one first. */
    public void close() {
        // Closes top first. finish is only called where the activity has not asked for it already.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i).controller;
            if (!c.get().isFinishing()) c.get().finish();
            c.pause().stop().destroy();
        }
        stack.clear();
        // Lets callbacks posted during destroy run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Taps the item of a list or grid at this position (shown on screen), as a user does. */
    public AppDriver clickItem(AdapterView<?> grid, int position) {
        // Lets the list lay out its rows first.
        run(200);
        // Child views are indexed from the first visible row, so a position off screen finds no
        // row and fails.
        View v = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (v == null) throw new AssertionError("no row " + position);
        grid.performItemClick(v, position, grid.getItemIdAtPosition(position));
        return run(300);
    }

    /** Presses back on the current screen (the key goes through onKeyDown, then onBackPressed). */
    public AppDriver back() {
        Activity a = current();
        // Both key down and key up are sent, so code reacting to either action sees a whole press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return run(300);
    }

    /** Presses back until the given screen shows again (a hint or a question may take a press first). */
    public <T extends Activity> T backTo(Class<T> cls) {
        // Presses back at most four times, stopping early once the screen shows, then waits up to
        // 1000 ms of program time for it.
        for (int i = 0; i < 4 && !cls.isInstance(current()); i++) back();
        return runUntil(cls, 1000);
    }

    /** Saves a PNG of the current screen under target/screens and returns its file. */
    public File screenshot(String name) {
        Activity a = current();
        View root = a.getWindow().getDecorView();
        // Before layout the decor view has no size, so 1080 by 1920 is used and the views draw
        // what they can.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screensDir.mkdirs();
        // For example, the fifth shot, named end and taken on ATrain1, becomes 05-end-ATrain1.png.
        File f = new File(screensDir, String.format("%02d-%s-%s.png", ++shots, name, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return f;
    }
}
