/*
 * deliver only forwards the list to onResult, so a subclass implements onResult and callers only
 * ever call deliver.
 */
package loader;

import java.util.List;

/**
 * Receives the list a billing query answers with: the products of a product query
 * (billing.store.StoreCallback.storePrices hands it on through deliver).
 */
public abstract class FileLoader {

    public abstract void onResult(List list);

    public void deliver(List list) {
        onResult(list);
    }
}
