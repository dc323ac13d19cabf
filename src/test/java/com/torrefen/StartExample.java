/*
 * Runs a first start and a later start of the program and prints each screen's activity class and
 * screenshot path; it makes no assertions, so only a failed wait stops it. The first launch fills
 * the database through AFirstSelectLang, and the second launch reuses that database, so the two
 * launches must run in this order within one test. The stub server is stopped in the finally block
 * however the run ends.
 */
package com.torrefen;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.model2.Language;
import com.torrefen.lite.R;
import stubserver.StubServer;

/**
 * The start: what Android does when the user taps the launcher icon, under Robolectric. Starts the
 * server stand-in beside the app, starts the manifest's launcher activity with the real Application
 * and does the user's part of the first run: AStart (splash) opens the language choice
 * (AFirstSelectLang); the native language (Russian) and the language to learn (German) are chosen
 * and "continue" makes the first dictionary and opens the main screen (AMain). Then the program is
 * started again, as on any later day: AStart goes straight to AMain with that dictionary.
 * A PNG of each screen goes to target/screens; the activity showing is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private static void show(AppDriver app, String step) {
        // app.screenshot returns the file it wrote, and its path is printed next to the activity's
        // class name.
        System.out.println("showing: " + app.current().getClass().getName() + "  (" + step + ", "
                + app.screenshot(step).getPath() + ")");
    }

    private static int position(List list, Language language) {
        // The spinner position is the language's index in selectableLanguages, which takes that
        // list to be in spinner order.
        return list.indexOf(language);
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            System.out.println("first start (empty database)");
            AppDriver app = AppDriver.launch();
            show(app, "splash");

            AFirstSelectLang select = app.runUntil(AFirstSelectLang.class, 5000);
            show(app, "language-choice");
            // The native language: the spinner (the screen is built again in that language).
            select.languageSpinner.setSelection(position(select.selectableLanguages, Language.RUSSIAN));
            app.run(300);
            // The screen was rebuilt, so a fresh AFirstSelectLang reference is fetched before it
            // is used further.
            select = app.runUntil(AFirstSelectLang.class, 1000);
            // The language to learn: typed into the search field, then its row tapped.
            select.searchEdit.setText("Deutsch");
            app.run(300);
            // The search text leaves the wanted language as the first row, which is tapped as
            // position 0.
            View row = select.languageList.getChildAt(0);
            select.languageList.performItemClick(row, 0, 0);
            app.run(100);
            show(app, "languages-chosen");
            app.click(R.id.fsl_btn_done);

            AMain main = app.runUntil(AMain.class, 5000);
            app.run(1000);
            show(app, "main");
            System.out.println("screens shown: " + app.shown());
            // Closing the first driver ends the first run, and the later launch finds the
            // dictionary it made.
            app.close();

            System.out.println("later start (dictionary present)");
            AppDriver later = AppDriver.launch();
            show(later, "splash");
            main = later.runUntil(AMain.class, 5000);
            later.run(1000);
            show(later, "main");
            // The action bar title shows the dictionary made on the first run.
            System.out.println("dictionary: " + main.getSupportActionBar().getTitle());
            System.out.println("screens shown: " + later.shown());
        } finally {
            StubServer.stop();
        }
    }
}
