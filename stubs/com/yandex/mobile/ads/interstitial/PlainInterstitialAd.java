// Part of the Yandex Mobile Ads stand-in: the interstitial the stand-in InterstitialAdLoader hands
// out. show(activity) puts a plain full-screen dialog ("Ad" and a "Close" button) over the
// activity and reports onAdShown; closing it (the button or back) reports onAdDismissed, as the
// SDK reports a shown and a dismissed interstitial.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

final class PlainInterstitialAd implements InterstitialAd {
    private InterstitialAdEventListener listener;

    @Override
    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.LTGRAY);
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setTextSize(40);
        ad.setTextColor(Color.DKGRAY);
        screen.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(screen);
        dialog.setOnDismissListener(d -> {
            InterstitialAdEventListener current = listener;
            if (current != null) {
                current.onAdDismissed();
            }
        });
        dialog.show();
        InterstitialAdEventListener current = listener;
        if (current != null) {
            current.onAdShown();
        }
    }
}
