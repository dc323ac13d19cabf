// Stand-in for the Google Mobile Ads SDK's flag type (zzbbz): a flag with its default value; zze()
// reads it.
package com.google.android.gms.internal.ads;

public final class zzbbz {
    private final Object defaultValue;

    public zzbbz(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object zze() {
        return defaultValue;
    }
}
