// Stand-in for a Play Billing internal (obfuscated name), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.play_billing;

public class d0 {
    /** An immutable copy of a list (library-only case of app.sync2.MultiTypeDelegate); the stand-in keeps no items. */
    public static d0 l(java.util.List list) {
        return new d0();
    }
}
