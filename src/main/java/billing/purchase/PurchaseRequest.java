package billing.purchase;

/**
 * Work queued on a BillingManager until its billing connection is ready; run() is called once
 * the connection is set up.
 */
public interface PurchaseRequest {
    void run();
}
