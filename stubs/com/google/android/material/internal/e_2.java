// Stand-in for a Material ScrimInsetsFrameLayout with its internal members (obfuscated names c = insets rect, b = the insets drawable, a(insets)), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class e_2 extends ScrimInsetsFrameLayout {
    public Rect c;
    public Drawable b;

    public e_2(Context context) {
        super(context);
    }

    public void a(Object insets) {
    }
}
