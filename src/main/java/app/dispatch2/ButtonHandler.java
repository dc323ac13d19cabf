/*
 * One object serves five listener interfaces. kind says which callback the caller registers it
 * for, and target is cast to that kind's type when the callback fires. Only run() checks kind. The
 * other callbacks assume they were registered for their own kind, so a target of the wrong type
 * throws ClassCastException.
 */
package app.dispatch2;

import android.view.View;
import android.widget.Button;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.torrefen.AStart;
import com.yandex.mobile.ads.common.InitializationListener;

import app.events.Callback2;
import app.importer2.AcknowledgePurchaseResponseListener;
import app.importer2.BillingResult;
import app.listeners.AppFlags;
import app.widget.BannerHolder;
import billing.purchase.PurchaseRequest;

/**
 * A callback whose kind picks what it does with target.
 * <ul>
 * <li>3: billing-ready request of AStart: the first run (store connection set up) starts the
 * subscription query flow with this request, which stores the subscription state; later runs
 * have nothing left to do.</li>
 * <li>4: window insets of AStatistics: the root layout is padded by the status bar above and the
 * navigation bar below.</li>
 * <li>12: clicks the Button target (run through TaggedWrapper 27 once the export folders
 * exist).</li>
 * <li>13: the Yandex ads SDK finished initialising: reported to the BannerHolder target.</li>
 * <li>14: the store acknowledged a purchase of the BillingRequest target; the subscription state
 * was already stored, so only a failure is logged.</li>
 * </ul>
 */
public final class ButtonHandler implements Callback2, PurchaseRequest, InitializationListener,
        AcknowledgePurchaseResponseListener, OnApplyWindowInsetsListener {
    public final Object target;
    public final int kind;
    /** Kind 3: whether the subscription query flow was started. */
    public boolean flowStarted;

    public ButtonHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Kind 12. */
    @Override
    public void call() {
        // A null target makes the click do nothing instead of throwing NullPointerException.
        if (target != null) {
            ((Button) target).performClick();
        }
    }

    /** Kind 3. */
    @Override
    public void run() {
        if (kind == 3) {
            AStart start = (AStart) target;
            // While billingManager is still null nothing happens and flowStarted stays false, so a
            // later run can still start the flow.
            if (!flowStarted && start.billingManager != null) {
                flowStarted = true;
                start.billingManager.startFlow(this);
            }
        } else if (kind == 12) {
            call();
        }
    }

    /** Kind 13. */
    @Override
    public void onInitializationCompleted() {
        ((BannerHolder) target).logYandex("initialize", "success");
    }

    /** Kind 14. */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Response code 0 counts as success. Any other code is only logged, and only when
        // AppFlags.verbose is set; nothing is retried.
        if (billingResult.responseCode != 0 && AppFlags.verbose) {
            android.util.Log.w("Billing", "acknowledge failed: " + billingResult.responseCode);
        }
    }

    /** Kind 4. */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Left and right padding are set to zero, replacing any the view had. The insets are
        // returned as received, so child views still get them.
        view.setPadding(0, insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
        return insets;
    }
}
