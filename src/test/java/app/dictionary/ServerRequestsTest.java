package app.dictionary;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.torrefen.AMain;
import com.torrefen.AppDriver;
import com.torrefen.TestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.accountui.TranslateTask;
import app.cache.DatabaseHelper;
import app.listeners.AppSettings;
import app.model2.DictionaryEntry;
import app.model2.UserProfile;
import app.progress.AppComponent;
import app.sync2.SyncManager;
import stubserver.ServerState;
import stubserver.StubServer;

/**
 * The server stand-in answers the requests the program's own task classes make from what it holds:
 * what one request stores, the next one reads. The tasks run in the program started from its
 * launcher, as its screens run them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    ServerState server;
    AppDriver app;
    Activity screen;
    DatabaseHelper db;
    AppComponent component;
    DictionaryEntry german;

    @Before
    public void start() throws Exception {
        SyncManager.running = false;
        AppSettings.loadSettingsFromDb(TestData.db());
        server = StubServer.start().state();
        german = TestData.dictionary(41);
        TestData.word(german, "Hund", "dog");
        app = AppDriver.launch();
        screen = app.runUntil(AMain.class, 8000);
        db = new DatabaseHelper(screen);
        component = new AppComponent();
    }

    @After
    public void stop() {
        app.close();
        StubServer.stop();
        SyncManager.running = false;
    }

    /** Runs the task to its end; the reply comes in the program's time. */
    static final class Outcome implements View.OnClickListener {
        String seen;
        final String name;

        Outcome(String name) {
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            seen = name;
        }
    }

    String await(Outcome... outcomes) {
        for (int i = 0; i < 100; i++) {
            for (Outcome o : outcomes) {
                if (o.seen != null) return o.seen;
            }
            app.run(100);
        }
        throw new AssertionError("no reply");
    }

    String token(String password) {
        String[] out = new String[1];
        Outcome ok = new Outcome("ok");
        Outcome error = new Outcome("error");
        new DictionaryServerTask(screen, password, out, db, component, ok, error).execute();
        assertEquals("ok", await(ok, error));
        return out[0];
    }

    String account(int mode, String email, String token, Object[] holder) {
        Outcome ok = new Outcome("ok");
        Outcome refused = new Outcome("refused");
        Outcome error = new Outcome("error");
        DictionaryServerTask2 task = mode == 1
                ? new DictionaryServerTask2(screen, email, token, holder, component, db, ok, refused, error)
                : new DictionaryServerTask2(mode);
        task.activity = screen;
        task.password = email;
        task.login = token;
        task.holder = holder;
        task.component = component;
        task.database = db;
        task.actionListener = ok;
        task.failureListener = refused;
        task.successListener = error;
        task.execute();
        return await(ok, refused, error);
    }

    @Test
    public void anAccountMadeByOneRequestIsFoundByTheNext() throws Exception {
        String token = token("Secret#123x");
        assertEquals("the same text gives the same token", token, token("Secret#123x"));

        Object[] made = new Object[6];
        assertEquals("ok", account(0, "ann@example.com", token, made));
        ServerState.Account account = server.accountByEmail("ann@example.com");
        assertEquals(Long.valueOf(account.id), made[0]);
        assertEquals("refused", account(0, "ann@example.com", token, new Object[6]));

        Object[] found = new Object[6];
        assertEquals("ok", account(1, "ann@example.com", token, found));
        assertEquals(made[0], found[0]);
        assertEquals(made[1], found[1]);
        assertEquals("refused", account(1, "ann@example.com", token("Secret#123"), new Object[6]));

        // UserGet reads the account and its picture limit as the server holds them.
        account.name = "Ann";
        account.imageLimit = 7;
        UserProfile user = new UserProfile();
        user.srvId = (Long) found[0];
        user.localId = (Long) found[1];
        user.email = "ann@example.com";
        Object[] results = new Object[5];
        UserFetchTask get = new UserFetchTask();
        get.context = screen;
        get.user = user;
        get.displayName = user.email;
        get.results = results;
        get.session = db;
        get.repository = component;
        get.execute();
        for (int i = 0; i < 100 && results[0] == null; i++) app.run(100);
        assertEquals(made[0], results[0]);
        assertEquals("Ann", results[2]);
        assertEquals(Integer.valueOf(7), db.getSettingsTable().getSettingValue(20));

        assertEquals("ok", account(2, "ann@example.com", null, null));
        assertEquals(1, account.recoveryRequests);
        assertEquals("refused", account(2, "bob@example.com", null, null));
    }

    @Test
    public void translationComesFromTheOutsideServiceStandIn() {
        StubServer.current().translate().addTranslation("de", "en", "Hund", "dog");
        String[] result = new String[1];
        Button done = new Button(screen);
        Button failed = new Button(screen);
        Outcome ok = new Outcome("ok");
        Outcome none = new Outcome("none");
        done.setOnClickListener(ok);
        failed.setOnClickListener(none);
        new TranslateTask(screen, german.id, "Hund", result, db, component, done, failed).execute();
        assertEquals("ok", await(ok, none));
        assertEquals("dog", result[0]);
    }
}
