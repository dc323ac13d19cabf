/*
 * Keeps a plain Activity full-screen and immersive: onCreate drops the title bar and hands the
 * helper the decor view and flags, then every resume and focus gain reapplies them.
 */
package com.torrefen;

import util.ImmersiveModeHelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class ActivityBase extends Activity {
    public final ImmersiveModeHelper immersiveModeHelper = new ImmersiveModeHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView, so subclasses should set content only after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        immersiveModeHelper.decorView = getWindow().getDecorView();
        // IMMERSIVE | IMMERSIVE_STICKY | HIDE_NAVIGATION
        immersiveModeHelper.systemUiVisibility = 6146;
        immersiveModeHelper.enterImmersive();
    }

    @Override
    public void onResume() {
        super.onResume();
        immersiveModeHelper.enterImmersive();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) immersiveModeHelper.enterImmersive();
    }
}
