// Stand-in for a Material ExtendedFloatingActionButton with its internal members (obfuscated names q() = collapsed size, l = icon size), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.material.floatingactionbutton;

import android.content.Context;

public class g_2 extends ExtendedFloatingActionButton {
    public int l;

    public g_2(Context context) {
        super(context);
    }

    public int q() {
        return getHeight();
    }
}
