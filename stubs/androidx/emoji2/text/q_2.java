// Stand-in for Play Billing's AcknowledgePurchaseParams under the name billing.store.StoreCallback
// uses: new q_2(6) with the purchase token in field c. (The number is the parameter kind; 6, the
// acknowledge parameters, is the only one the app builds.)
package androidx.emoji2.text;

public final class q_2 {
    public String c;

    public q_2(int kind) {
        this.sql = null;
    }

    /** The other use of this name: a plain SQL query (library-only app.dispatch3.TaskRunner, Room). */
    public final String sql;

    public q_2(String sql, int kind) {
        this.sql = sql;
    }
}
