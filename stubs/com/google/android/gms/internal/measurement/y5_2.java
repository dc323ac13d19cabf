// Stand-in for a Guava Supplier copy inside GMS measurement under the short name the app.util2 memoizers wrap: get().
package com.google.android.gms.internal.measurement;

public interface y5_2 {
    Object get();
}
