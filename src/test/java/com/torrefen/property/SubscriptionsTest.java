/*
 * Drives the program from its settings to the subscriptions screen, checks the four offers it
 * lists, and taps the first of them. The test purchases held by BillingClient are cleared after
 * each test, so a purchase added by another test in this JVM can't make the user premium here.
 */
package com.torrefen.property;

import static org.junit.Assert.*;

import android.view.View;

import com.torrefen.AppDriver;
import com.torrefen.TestData;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.synch.AccountSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.importer2.BillingClient;
import app.listeners.AppSettings;
import app.model2.DictionaryEntry;

/** The subscriptions screen, reached from the settings' "Disable ads" row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionsTest {

    @After
    public void noPurchases() {
        BillingClient.clearTestPurchases();
    }

    @Test
    public void offersListed_aBuyEndsUnpaid() {
        DictionaryEntry d = TestData.dictionary(2);
        TestData.word(d, "cat", "kot");
        AppDriver app = AppDriver.launch();
        AProperty p = DataSteps.openSettings(app);
        DataSteps.tapRow(app, p.mainGrid, 22);
        ASynchSubscriptions s = app.runUntil(ASynchSubscriptions.class, 2000);
        app.run(500);
        app.screenshot("offers");
        // subscriptionRows joins each row's left and right text with "|". An empty right half
        // means that no offer row shows a second text.
        assertEquals(List.of("1 month|", "3 months|", "6 months|", "1 year|"), AccountSteps.subscriptionRows(s.subscriptionsList));
        assertEquals(View.GONE, s.mySubscriptionsMain.getVisibility());

        // A tap on "1 month" starts the store's purchase flow for that product; the store stand-in
        // sells nothing.
        app.click(s.subscriptionsList.getChildAt(0));
        app.run(500);
        // launchedFlows holds one list of product ids for each purchase flow started, so this
        // expects exactly one flow, for the one-month product.
        assertEquals(List.of(List.of("sych_image_for_1m_2")), BillingClient.launchedFlows());
        // Nothing was bought, so all four offers stay listed, the own-subscriptions block stays
        // hidden and premium stays off.
        assertEquals(4, s.subscriptionsList.getChildCount());
        assertEquals(View.GONE, s.mySubscriptionsMain.getVisibility());
        assertFalse(AppSettings.isPremiumActive(s));
    }
}
