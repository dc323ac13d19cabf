/*
 * Shows the subscription screen as a dialog-sized activity. onCreate wraps the locale, prepares
 * app state and a BillingManager, looks up and styles the views, builds the cancel hint with a
 * clickable link, then calls refreshSubscriptions. refreshSubscriptions rebuilds both row
 * containers from SharedPreferences: subscribed periods go under mySubscriptions and the rest
 * under subscriptionsList. Once any period is subscribed, offer rows get no click handler and take
 * other colors, and the payment hint is hidden. The AppComponent is created on demand because
 * attachBaseContext asks for it before onCreate runs, and onDestroy disconnects the
 * BillingManager.
 */
package com.torrefen.synch;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.accountui.ActivityLinkSpan;
import app.accountui.SubscriptionItemView;
import app.cache.DatabaseHelper;
import app.listeners.ClickDispatcher;
import app.listeners.AppConstants;
import app.listeners.AppSettings;

import app.progress.AppComponent;
import app.progress.SubscriptionInfo;

import androidcompat.StringUtils;

import billing.purchase.BillingManager;

import app.util3.TaggedWrapper;


import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.List;

public class ASynchSubscriptions extends Activity {
    public final static int NONE = 0;

    public TextView headText;
    public LinearLayout closeIcon;
    public LinearLayout subscriptionsList;
    public LinearLayout mySubscriptions;
    public LinearLayout mySubscriptionsMain;

    public TextView subscriptions1Head;
    public TextView subscriptions2Head;
    public TextView subscriptions3Head;
    public TextView subscriptions4Head;
    public TextView mySubscriptionsHead;
    public TextView cancelInfo;
    public TextView paymentInfo;
    public BillingManager billingManager;


    public DatabaseHelper windowHelper;
    public AppComponent dependencies;
    /**
     * Creates the AppComponent on the first call and returns that same instance afterwards, so
     * attachBaseContext, onCreate and refreshSubscriptions all share one component.
     */
    public final AppComponent getDependencies() {
        if (null == dependencies) dependencies = new AppComponent();
        return dependencies;
    }


    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the context carries the app's locale before any layout or
        // string resource is loaded; this early call is why getDependencies builds its component
        // on demand.
        super.attachBaseContext(getDependencies().settings().wrapContextLocale(newBase));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_subscriptions);
        getDependencies().nightTheme().isNightModeEnabled(this);
        this.setFinishOnTouchOutside(false);
        // The ternary creates windowHelper on first use, so this call and the one after the
        // BillingManager is built get the same DatabaseHelper; the two calls differ only in the
        // boolean flag.
        getDependencies().settings().initAppState(this, true, windowHelper!=null?windowHelper:(windowHelper=new DatabaseHelper(this)));

        // Kept in a field so onDestroy can disconnect it.
        billingManager = new BillingManager(this, new TaggedWrapper(this, 21));

        getDependencies().settings().initAppState(this, false, windowHelper!=null?windowHelper:(windowHelper=new DatabaseHelper(this)));

        LinearLayout closeButton = this.findViewById(R.id.ss_ll_close);
        closeIcon = this.findViewById(R.id.ss_ll_close_icon);
        mySubscriptions = this.findViewById(R.id.ss_ll_my_subscriptions);
        subscriptionsList = this.findViewById(R.id.ss_ll_subscriptions);
        mySubscriptionsMain = this.findViewById(R.id.ss_ll_my_subscriptions_main);
        headText = this.findViewById(R.id.ss_tv_head);
        mySubscriptionsHead = this.findViewById(R.id.ss_tv_my_subscriptions_head);
        subscriptions1Head = this.findViewById(R.id.ss_tv_subscriptions_1_head);
        subscriptions2Head = this.findViewById(R.id.ss_tv_subscriptions_2_head);
        subscriptions3Head = this.findViewById(R.id.ss_tv_subscriptions_3_head);
        subscriptions4Head = this.findViewById(R.id.ss_tv_subscriptions_4_head);
        cancelInfo = this.findViewById(R.id.ss_tv_cancel_info);
        paymentInfo = this.findViewById(R.id.ss_tv_payment_info);

        closeButton.setOnClickListener(new ClickDispatcher(this, 8));
        // The window is first set to wrap its content, then applyDialogSize receives diff, the
        // base offset plus four units, as its second argument.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        AppSettings settings = getDependencies().settings();
        Window window = getWindow();
        int diff = AppConstants.baseOffset + AppConstants.unit * 4;
        settings.applyDialogSize(window, diff, 0, null, null, 0, 0);

        subscriptions1Head.setText("• " + getResources().getString(R.string.disable_advertising));
        subscriptions2Head.setText("• " + getResources().getString(R.string.download_sound_packages_from_the_server));
        subscriptions3Head.setText("• " + getResources().getString(R.string.unlimited_opening_of_common_tags));
        subscriptions4Head.setText("• " + getResources().getString(R.string.unlimited_sending_images_to_the_cloud));


        String string1 = getResources().getString(R.string.you_can_unsubscribe_from_google_play);
        String string2 = getResources().getString(R.string.how_to_unsubscribe);
        ActivityLinkSpan clickableSpan = new ActivityLinkSpan(this, 0);
        // The text is string1, one space, then string2, and the link span starts at
        // string1.length() + 1, so it covers exactly string2; a 20-character string1 and an
        // 8-character string2 give a 29-character text with the link on 21 to 29.
        SpannableString spannableString = new SpannableString(StringUtils.concat(string1," ",string2));
        spannableString.setSpan(clickableSpan, string1.length() + 1,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), string1.length() + 1,spannableString.length(), 0);
        // The themed color covers only string1 (0 to string1.length()), leaving the link part to
        // the link color set below.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(AppSettings.getThemedColorId(R.color.color_2))),0, string1.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        cancelInfo.setText(spannableString);
        // Without LinkMovementMethod the ActivityLinkSpan would not receive taps; a highlight
        // color of 0 is fully transparent, so no box appears while the link is pressed.
        cancelInfo.setMovementMethod(LinkMovementMethod.getInstance());
        cancelInfo.setHighlightColor(0);
        cancelInfo.setLinkTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

        getDependencies().settings().applyTextSize(20, headText);
        getDependencies().settings().applyTextSize(17, mySubscriptions);
        getDependencies().settings().applyTextSize(17, mySubscriptionsHead);
        getDependencies().settings().applyTextSize(17, subscriptionsList);
        getDependencies().settings().applyTextSize(15, subscriptions1Head);
        getDependencies().settings().applyTextSize(15, subscriptions2Head);
        getDependencies().settings().applyTextSize(15, subscriptions3Head);
        getDependencies().settings().applyTextSize(15, subscriptions4Head);
        getDependencies().settings().applyTextSize(15, cancelInfo);
        getDependencies().settings().applyTextSize(15, paymentInfo);

        ViewStyler.setTextColorRes(R.color.color_7, getResources(), headText);
        ViewStyler.setTextColorRes(R.color.color_1, getResources(), subscriptions1Head);
        ViewStyler.setTextColorRes(R.color.color_1, getResources(), subscriptions2Head);
        ViewStyler.setTextColorRes(R.color.color_1, getResources(), subscriptions3Head);
        ViewStyler.setTextColorRes(R.color.color_1, getResources(), subscriptions4Head);
        ViewStyler.setTextColorRes(R.color.color_1, getResources(), mySubscriptionsHead);
        closeIcon.setBackgroundDrawable(getDependencies().themes().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));

        // Called last because it writes into the containers and hint views looked up above.
        refreshSubscriptions();
    }


    /**
     * Rebuilds both lists from stored state; every call clears the containers first, so calling it
     * again replaces rows instead of adding duplicates.
     */
    public final void refreshSubscriptions() {
        // Stored state of every subscription period, read from the settings
        List<SubscriptionInfo> subscriptionInfos = new ArrayList<>();
        // Exactly four periods are read, from the first four entries of
        // BillingManager.SUBSCRIPTION_PERIODS in order.
        for (int i = 0; i < 4; i++) {
            int period = BillingManager.SUBSCRIPTION_PERIODS[i];
            SharedPreferences preferences = getSharedPreferences("SWOOTWORDS_SETTINGS", MODE_PRIVATE);
            // Each value is stored under a prefix plus the period, so period 3 reads IPFS3, IS3,
            // ISB3 and ISE3; missing keys give null, false, 0 and 0.
            String purchaseData = preferences.getString("IPFS" + period, null);
            boolean subscribed = preferences.getBoolean("IS" + period, false);
            long beginTime = preferences.getLong("ISB" + period, 0L);
            long endTime = preferences.getLong("ISE" + period, 0L);
            SubscriptionInfo info = new SubscriptionInfo();
            info.beginTime = beginTime;
            info.endTime = endTime;
            info.subscribed = subscribed;
            info.purchaseData = purchaseData;
            info.durationMonths = period;
            // A bought period shows the day it began.
            info.hasDate = subscribed && beginTime > 0;
            info.dateMillis = beginTime;
            // An offer shows its price, as the store gave it.
            info.label = purchaseData;
            subscriptionInfos.add(info);
        }
        subscriptionsList.removeAllViews();
        mySubscriptions.removeAllViews();
        // The section starts hidden and becomes visible again only when a subscribed row is added
        // below.
        mySubscriptionsMain.setVisibility(View.GONE);
        // Becomes true when any of the four periods is subscribed, whatever its length.
        boolean yearPremium = false;
        for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
            if(subscriptionInfo.subscribed){
                yearPremium = true;
                break;
            }
        }
        for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
            String duration;
            if (subscriptionInfo.durationMonths==1) {
                duration = getResources().getString(R.string.month_1);
            } else
            if (subscriptionInfo.durationMonths==3) {
                duration = getResources().getString(R.string.month_3);
            } else
            if (subscriptionInfo.durationMonths==6) {
                duration = getResources().getString(R.string.month_6);
            } else
            if (subscriptionInfo.durationMonths==12) {
                duration = getResources().getString(R.string.year_1);
            } else {
                // A period other than 1, 3, 6 or 12 months has no label and gets no row in either
                // list; a stored period of 2, for example, is dropped.
                continue;
            }
            if(subscriptionInfo.subscribed) {
                // Subscribed rows go to mySubscriptions and make its section visible; applyTheme
                // runs after the row is attached.
                SubscriptionItemView subscriptionItemView = new SubscriptionItemView(this, this, getDependencies(), subscriptionInfo, duration);
                mySubscriptions.addView(subscriptionItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mySubscriptionsMain.setVisibility(View.VISIBLE);
                subscriptionItemView.applyTheme(this, subscriptionInfo);
            } else {
                SubscriptionItemView subscriptionItemView = new SubscriptionItemView(this, this, getDependencies(), subscriptionInfo, duration);
                subscriptionsList.addView(subscriptionItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (!yearPremium){
                    // Offer rows are clickable only while nothing is subscribed; the listener
                    // class is written out in full because the imported ClickDispatcher from
                    // app.listeners is a different class.
                    subscriptionItemView.setOnClickListener(new app.clicklistener.ClickDispatcher(18, this, subscriptionInfo));
                }
                subscriptionItemView.applyTheme(this, subscriptionInfo);
                // With a subscription in place, offers get other text and background colors; this
                // follows applyTheme, so these are the last colors set on the row.
                if(yearPremium){
                    ViewStyler.setTextColorRes(R.color.color_2, getResources(), subscriptionItemView.rightText);
                    subscriptionItemView.textContainer.setBackgroundColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
                    subscriptionItemView.setBackgroundColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_5)));
                }
            }
        }

        // When any period is subscribed the payment hint is hidden and cancelInfo loses its top
        // padding; otherwise the hint is shown and the top padding is paddingTop.
        if(yearPremium) {
            paymentInfo.setVisibility(View.GONE);
            cancelInfo.setPaddingRelative(0, 0, 0, 0);
        }
        else {
            paymentInfo.setVisibility(View.VISIBLE);
            cancelInfo.setPaddingRelative(0, AppConstants.paddingTop, 0, 0);
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
    }


    @Override
    public final void onResume() {
        super.onResume();
    }


    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before onCreate assigned the manager.
        if (null != billingManager) billingManager.disconnect();
    }
}
