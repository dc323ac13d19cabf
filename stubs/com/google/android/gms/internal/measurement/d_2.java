// Stand-in for the Google measurement script's array value (see n_2): e() length, f(i) element,
// h(i) whether index i is set, d() its indexes, g(i, v) sets index i.
package com.google.android.gms.internal.measurement;

import java.util.Iterator;
import java.util.TreeMap;

public class d_2 extends n_2 {
    private final TreeMap<Integer, n_2> elements = new TreeMap<>();

    public int e() {
        return elements.isEmpty() ? 0 : elements.lastKey() + 1;
    }

    public n_2 f(int index) {
        return elements.get(index);
    }

    public boolean h(int index) {
        return elements.containsKey(index);
    }

    public Iterator<Integer> d() {
        return elements.keySet().iterator();
    }

    public void g(int index, n_2 value) {
        elements.put(index, value);
    }
}
