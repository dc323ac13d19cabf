// Stand-in for Play Billing's PurchasesResponseListener under the short name
// billing.store.StoreCallback implements; it is the same listener as PurchasesResponseListener.
package app.importer2;

public interface k_2 extends PurchasesResponseListener {
}
