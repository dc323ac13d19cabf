// Stand-in for Play Billing's pending-purchase parameters (what BillingManager hands the client
// builder as new ListenerFactory(11)); the stand-in client does not read them.
package factory;

public final class ListenerFactory {
    public ListenerFactory(int kind) {
    }
}
