// Stand-in for Material's FloatingToolbarLayout (newer than the Material in the build), with its obfuscated members, named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.material.floatingtoolbar;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatingToolbarLayout extends FrameLayout {
    public boolean b;
    public boolean c;
    public boolean d;
    public boolean e;
    public int g;
    public int h;
    public int i;
    public int j;

    public FloatingToolbarLayout(Context context) {
        super(context);
    }

    public void a() {
    }
}
