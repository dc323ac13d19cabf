/*
 * Drives whole screens through AppDriver and the TrainFlow helpers. Each test puts in words,
 * launches the app or enters a training mode, runs the program so the ad views load, saves
 * screenshots, and checks the ad layout's visibility, height and the view found by the text Ad.
 * BannerAdView.failNextLoad and BillingClient.addTestPurchase prepare the failing and paid cases
 * before anything starts. The @After hook clears purchases so a paid state can't reach the next
 * test.
 */
package com.torrefen;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.importer2.BillingClient;
import app.listeners.AppConstants;
import app.listeners.AppSettings;

import com.torrefen.lite.R;

/**
 * The ads without a subscription: the banner at the bottom of the main screen and of a training
 * (the Yandex stand-in, after the AdMob stand-in's three "no fill" answers), the interstitial when a
 * training session ends, and a banner that fails to load; with one, no banner in a training.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest extends TrainFlow {

    @Test
    public void theMainScreenShowsABanner() {
        words(0);
        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        // The extra second lets the banner's loading, including its retries, finish before the
        // check.
        app.run(1000);
        app.screenshot("banner");
        assertBanner(main.adContainer);
        // Room is made for it at the bottom of the main layout.
        assertEquals(AppConstants.itemHeight, main.mainLayout.getPaddingBottom());
    }

    @Test
    public void aTrainingShowsABannerAndAnInterstitialWhenItsSessionEnds() {
        words(0);
        // Mode 0 opens ATrain1, whose question text and grid the loop below uses to answer.
        ATrain1 t = mode(0, ATrain1.class);
        assertBanner(t.adLayout);
        GridView grid = t.mainGrid;
        assertNull(interstitial());
        // One tap per asked word. The loop ends when currentPosition reaches the number of words,
        // which ends the session.
        while (t.currentPosition < t.wordIds.size()) {
            tap(grid, cell(grid, asked(t.questionText, false).id));
            // Each tap is followed by 1.5 s of program time so the next question is in place
            // before the loop looks again.
            app.run(1500);
        }
        Dialog ad = interstitial();
        assertNotNull("an interstitial shows", ad);
        // The session's end dialog comes over it.
        Dialog end = dialog();
        // These are two separate dialogs: the interstitial stays open under the end dialog, which
        // is dismissed first.
        assertNotSame(ad, end);
        assertEquals(t.getString(R.string.train_passed), text(end, R.id.ve_tv_question));
        app.screenshot("end");
        end.dismiss();
        app.run(300);
        app.screenshot("interstitial");
        // Its close button closes it.
        WordScreensBase.find(ad.getWindow().getDecorView(), "Close").performClick();
        app.run(300);
        assertFalse(ad.isShowing());
    }

    @Test
    public void aBannerThatFailsToLoadLeavesNoRoomAndNoBanner() {
        // This is set before launch so the main screen's first banner load is the one that fails.
        com.yandex.mobile.ads.banner.BannerAdView.failNextLoad();
        words(0);
        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(1000);
        app.screenshot("no-banner");
        assertNotEquals(View.VISIBLE, main.adContainer.getVisibility());
        // Zero padding shows that the main layout reserves no banner height when no banner loaded.
        assertEquals(0, main.mainLayout.getPaddingBottom());
    }

    /**
     * With a subscription (set by the test's call to the billing stand-in) the trainings show no
     * ads: ATrain8 places its banner without asking itself whether the user pays.
     */
    @Test
    public void aSubscriptionStopsTheBannerOfATraining() throws Exception {
        // The purchase time is one day (86 400 000 ms) before now, so the subscription is already
        // running when the training opens.
        BillingClient.addTestPurchase("subs", "{\"productId\":\"sych_image_for_1m_2\",\"purchaseToken\":\"token-8\","
                + "\"purchaseTime\":" + (System.currentTimeMillis() - 86_400_000L) + ",\"purchaseState\":0,\"acknowledged\":true}");
        words(5);
        // Mode 8 opens ATrain8 after five words have been put in.
        ATrain8 t = mode(8, ATrain8.class);
        // Confirms the purchase took effect before the banner is looked at.
        assertTrue(AppSettings.isPremiumActive(t));
        app.run(1000);
        app.screenshot("train8-paid");
        assertNotEquals(View.VISIBLE, t.adLayout.getVisibility());
        assertNull(WordScreensBase.find(t.adLayout, "Ad"));
    }

    @After
    public void noPurchase() {
        // Runs after every test, failed ones included, so a purchase never leaks into later tests
        // in the same JVM.
        BillingClient.clearTestPurchases();
    }

    /** The ad layout shows the stand-in banner ("Ad"), one banner high. */
    private static void assertBanner(LinearLayout adLayout) {
        // The banner must be visible, exactly itemHeight tall, and contain a shown view found by
        // the text Ad.
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(AppConstants.itemHeight, adLayout.getHeight());
        assertNotNull("a banner", WordScreensBase.find(adLayout, "Ad"));
        assertTrue(WordScreensBase.find(adLayout, "Ad").isShown());
    }

    /** The stand-in interstitial on screen, or null. */
    private static Dialog interstitial() {
        // Returns the first showing dialog whose window holds an Ad view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && WordScreensBase.find(d.getWindow().getDecorView(), "Ad") != null) return d;
        }
        return null;
    }
}
