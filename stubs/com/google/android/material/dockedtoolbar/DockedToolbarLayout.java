// Stand-in for Material's DockedToolbarLayout (not in the build's Material version): b/c = the top/bottom insets flags (null: not set), a(...) = whether the layout params' gravity holds the given gravity, named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package com.google.android.material.dockedtoolbar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class DockedToolbarLayout extends FrameLayout {
    @Nullable
    public Boolean b;
    @Nullable
    public Boolean c;

    public DockedToolbarLayout(Context context) {
        super(context);
    }

    public static boolean a(DockedToolbarLayout toolbar, ViewGroup.LayoutParams layoutParams, int gravity) {
        return layoutParams instanceof FrameLayout.LayoutParams
                && (((FrameLayout.LayoutParams) layoutParams).gravity & gravity) == gravity;
    }
}
