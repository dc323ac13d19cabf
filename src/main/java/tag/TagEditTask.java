/*
 * Refreshes share info for the edit screen in two steps. Kind 0 puts a new kind-1 task on the
 * activity's cloud session. Kind 1, or any other value, calls updateShareInfo when it runs.
 */
package tag;

import billing.purchase.PurchaseRequest;

import com.torrefen.tag.ATagEdit;

public final class TagEditTask implements PurchaseRequest {
    public final int kind;
    public final ATagEdit activity;

    public TagEditTask(ATagEdit activity, int ordinal) {
        this.kind = ordinal;
        this.activity = activity;
    }

    @Override  // billing.purchase.PurchaseRequest
    public void run() {
        switch (kind) {
            case 0:
                this.activity.cloudSession.enqueue(new TagEditTask(this.activity, 1));
                return;
            default:
                this.activity.updateShareInfo();
                return;
        }
    }
}
