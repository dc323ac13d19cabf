/*
 * Writes the long fixed at construction into the Store given to invoke under
 * CounterStore.TIMESTAMP_KEY via put, returning null.
 */
package app.core;

import functions.DivContext;

import prefs.Store;

public final class ValueWriter implements DivContext
{
    public final long value;

    public ValueWriter(long current) {
        this.value = current;
    }

    @Override
    public final Object invoke(Object obj) {
        Store store = (Store) obj;
        store.put(CounterStore.TIMESTAMP_KEY, this.value);
        return null;
    }
}
