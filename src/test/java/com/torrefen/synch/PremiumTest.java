/*
 * Checks what a store purchase changes: BillingClient is given a one-year purchase before the
 * launch, and the program reads it at its start. The first launch checks that no ads appear and
 * that the account's subscription screen shows the year as owned. The second launch, after a
 * German dictionary is added, checks that four shared tags are allowed. Test purchases are cleared
 * after each test, and AccountTestBase closes the app and the server.
 */
package com.torrefen.synch;

import static org.junit.Assert.*;

import android.view.View;

import com.torrefen.AMain;
import com.torrefen.TestData;
import com.torrefen.AppDriver;
import com.torrefen.lite.R;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;
import java.util.List;

import app.importer2.BillingClient;
import app.listeners.AppSettings;
import app.model2.DictionaryEntry;

/**
 * A subscription bought in the store (set by the test's own call to the billing stand-in): the
 * program reads it at its start, shows it on the subscriptions screen, lifts the three-tag sharing
 * limit and shows no ads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest extends AccountTestBase {

    @After
    public void noPurchase() {
        BillingClient.clearTestPurchases();
    }

    @Test
    public void aBoughtYear_showsAsMine_liftsTheTagLimit_andStopsTheAds() throws Exception {
        // Subtracting 86,400,000 ms puts the purchase 24 hours before now, so its start date
        // differs from today.
        long bought = System.currentTimeMillis() - 86_400_000L;
        // The purchase is given as the store's JSON with an explicit purchaseTime, which must come
        // back as the "from" date of the subscription row.
        BillingClient.addTestPurchase("subs", "{\"productId\":\"sych_image_for_1y\",\"purchaseToken\":\"token-1\","
                + "\"purchaseTime\":" + bought + ",\"purchaseState\":0,\"acknowledged\":false}");
        server.addEmailAccount("ann@example.com", "Secret#123x");
        app = AppDriver.launch();
        AMain main = app.runUntil(AMain.class, 5000);
        app.run(1000);
        // The ad container must be neither visible nor filled, since a container could be hidden
        // and still hold an ad.
        assertNotEquals(View.VISIBLE, main.adContainer.getVisibility());
        assertEquals(0, main.adContainer.getChildCount());

        AUserInfo info = AccountSteps.signIn(app, "ann@example.com", "Secret#123x");
        // With a subscription, the pay text reads "subscriptions" and the counting layout is
        // hidden.
        assertEquals(info.getString(R.string.subscriptions), info.imagesCountAndLimitPayText.getText().toString());
        assertEquals(View.GONE, info.imagesCountAndLimitMainLayout.getVisibility());
        app.click(info.imagesCountAndLimitPayText);
        ASynchSubscriptions s = app.runUntil(ASynchSubscriptions.class, 2000);
        app.run(500);
        app.screenshot("mine");
        assertEquals(View.VISIBLE, s.mySubscriptionsMain.getVisibility());
        // The expected text is built with AppSettings' own date format, so the check holds in any
        // locale.
        String from = s.getString(R.string.from) + " " + AppSettings.getDateFormat().format(new Date(bought));
        assertEquals(List.of(s.getString(R.string.year_1) + "|" + from), AccountSteps.subscriptionRows(s.mySubscriptions));
        // Three offers remain, where SubscriptionsTest without a purchase sees four.
        assertEquals(3, s.subscriptionsList.getChildCount());
        // The other offers can't be bought on top of it.
        assertFalse(s.subscriptionsList.getChildAt(0).hasOnClickListeners());
        // The first program is closed before the relaunch, so two AppDrivers never run against the
        // same database.
        app.close();

        // The signed-in user's dictionary; the program started again: four tags may be shared.
        DictionaryEntry d = TestData.dictionary(41);
        TestData.word(d, "Hund", "dog");
        app = AppDriver.launch();
        // The start syncs the account first (server replies and the start's poll come in real time).
        AccountSteps.waitUntil(app, "the main screen", () -> app.current() instanceof AMain);
        app.click(R.id.m_ll_tags);
        ATags tags = app.runUntil(ATags.class, 3000);
        // Four tags are added, one more than the three-tag limit that holds without a
        // subscription.
        for (String name : new String[]{"eins", "zwei", "drei", "vier"}) {
            app.clickItem(tags.tagGrid, 0);
            ATagAdd add = app.runUntil(ATagAdd.class, 2000);
            assertEquals(add.getString(R.string.subscriptions), add.subscribeInfoView.getText().toString());
            add.nameField.setText(name);
            app.click(R.id.ata_btn_share);
            // The share button's tag holds 1 after the tap, and only then is the tag saved.
            assertEquals(1, add.shareButton.getTag());
            app.click(R.id.ata_ll_save);
            tags = app.runUntil(ATags.class, 2000);
        }
        // The expected list is alphabetical, not the order in which the tags were created.
        assertEquals(List.of("drei", "eins", "vier", "zwei"), TestData.sharedTags(d));
    }
}
