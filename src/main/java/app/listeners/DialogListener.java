/*
 * Lays out the drawer screen of AMain around the system bars, computes a screen point from layout
 * constants, and opens the drawer helper. onApplyWindowInsets pads the navigation drawer, drawer
 * layout and content panel with the bar heights. b() refreshes the app component's insets before
 * it reads the status-bar inset, then places the point on the left or the right edge depending on
 * locale direction. run() fulfils the PurchaseRequest side by showing drawerHelper with a null
 * argument.
 */
package app.listeners;

import android.graphics.Point;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import billing.purchase.PurchaseRequest;

import com.torrefen.AMain;
import com.torrefen.lite.R;

public final class DialogListener implements OnApplyWindowInsetsListener, PurchaseRequest {
    public final AMain main;

    public DialogListener(AMain main) {
        this.main = main;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
        // The bottom system inset is the navigation bar, the top one the status bar
        final int homeBarHeight = insets.getSystemWindowInsetBottom();
        final int statusBarHeight = insets.getSystemWindowInsetTop();

        View navigationPanel = main.findViewById(R.id.navigation_drawer);

        navigationPanel.setPadding(0, statusBarHeight,
                0, homeBarHeight);

        // The drawer layout's top padding comes from AppSettings.getStatusBarInset rather than
        // from the inset passed in here, while the drawer panel and the content panel use the live
        // top inset.
        int offset = AppSettings.getStatusBarInset(main);

        main.drawerLayout.setPadding(0, offset,
                0, homeBarHeight);

        main.contentPanel.setPadding(0, statusBarHeight,
                0, homeBarHeight);

        // Returns the insets object unchanged.
        return insets;
    }


    /**
     * Returns a point near the top corner; refreshInsets runs first, so the status inset is read
     * after the refresh.
     */
    public Point b() {
        main.getAppComponent().refreshInsets();

        final int statusInset = AppSettings.getStatusBarInset(main);
        int x;

        // In a right-to-left locale the point sits sidePadding + sideBase from the left edge.
        // Otherwise it is measured back from the right edge: with screenWidth 1080, sidePadding 40
        // and rightInset 0, x is 1040.
        if (AppSettings.isRtlLocale())
            x = AppConstants.sidePadding + AppConstants.sideBase;
        else
            x = AppConstants.screenWidth - AppConstants.sidePadding - AppConstants.rightInset;

        // y puts the point topOffset below the status bar, e.g. inset 60 plus offset 20 gives 80.
        int y = statusInset + AppConstants.topOffset;
        return new Point(x, y);
    }

    @Override
    public void run() {
        // Billing is connected: AMain's BillingManager (drawerHelper) queries the subscriptions.
        main.drawerHelper.show(null);
    }


}
