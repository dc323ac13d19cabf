package com.torrefen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: what Android does when the user taps the launcher icon, under Robolectric. Starts the
 * server stand-in beside the app, starts the manifest's launcher activity with the real Application,
 * brings the program to its first screen and saves a PNG of each screen it reaches (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            AppDriver app = AppDriver.launch();
            System.out.println("showing: " + app.current().getClass().getName());
            app.screenshot("launch");
            app.run(3000);
            System.out.println("showing: " + app.current().getClass().getName());
            app.screenshot("first-screen");
            System.out.println("screens shown: " + app.shown());
        } finally {
            StubServer.stop();
        }
    }
}
