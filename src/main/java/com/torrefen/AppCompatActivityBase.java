/*
 * Gives AppCompatActivity subclasses the same immersive setup: onCreate fills in the helper's
 * decor view and flags before its first enterImmersive call, and resumes and focus gains reapply
 * the mode.
 */
package com.torrefen;

import util.ImmersiveModeHelper;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class AppCompatActivityBase extends AppCompatActivity {
    public final ImmersiveModeHelper immersiveModeHelper = new ImmersiveModeHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) immersiveModeHelper.enterImmersive();
    }

}
