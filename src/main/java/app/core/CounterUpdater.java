/*
 * Applies one update to the Store passed to invoke, using the CounterStore, id, date and set key
 * fixed at construction. If the stored last id equals this id, an entry found for it whose name
 * differs from date is removed, and the id is added to the setKey set under the CounterStore's
 * lock; no entry, or a matching name, changes nothing. Any other id is added to that set, raises
 * the count by one and becomes the last id.
 */
package app.core;

import functions.DivContext;

import java.util.Collection;
import java.util.HashSet;

import prefs.Key;
import prefs.Store;
import storage.ExportViews;

public final class CounterUpdater implements DivContext
{
    public final CounterStore counterStore;
    public final String id;
    public final String date;
    public final Key setKey;

    public CounterUpdater(CounterStore cache, String id, String date, Key setKey) {
        this.counterStore = cache;
        this.id = id;
        this.date = date;
        this.setKey = setKey;
    }

    @Override
    public final Object invoke(Object obj) {
        CounterStore javaMD5File = this.counterStore;
        String observedPath = this.id;
        String md5Stored = this.date;
        Key mutatedSetKey = this.setKey;

        Store store = (Store) obj;
        Key lastIdKey = CounterStore.LAST_ID_KEY;
        if (((String) ExportViews.getOrDefault(store, lastIdKey, "")).equals(observedPath)) {
            Key entryKey = javaMD5File.findEntry(store, observedPath);
            if (entryKey != null && !entryKey.name.equals(md5Stored)) {
                synchronized (javaMD5File) {
                    javaMD5File.removeEntry(store, observedPath);
                    // The stored collection is copied into a new HashSet before the add, and the
                    // copy is written back, so the collection object held by the store is not
                    // changed.
                    HashSet set = new HashSet<>((Collection) ExportViews.getOrDefault(store, mutatedSetKey, new HashSet<>()));
                    set.add(observedPath);
                    store.set(mutatedSetKey, set);
                }
            }
        } else {
            Key countKey = CounterStore.COUNT_KEY;
            long count = (Long) ExportViews.getOrDefault(store, countKey, 0L);
            // the counter is reset once it would reach 30
            long current = count + 1L == 30L ? javaMD5File.resetCount(store) : count;
            HashSet set = new HashSet<>((Collection) ExportViews.getOrDefault(store, mutatedSetKey, new HashSet<>()));
            set.add(observedPath);
            store.set(mutatedSetKey, set);
            // Example: a stored count of 29 makes count+1 equal 30, so the value returned by
            // resetCount plus one is stored; a stored count of 5 simply becomes 6.
            store.set(countKey, current + 1L);
            store.set(lastIdKey, observedPath);
        }
        return null;
    }
}
