// Stand-in for Material's SearchView (not in the Material version the build uses), named only by
// app.listeners.TouchDispatcher's last mode and MultiTextWatcher's last mode (library-only cases
// that no app path builds): h() = whether the keyboard is to be hidden on touch, f() = hide it,
// m = the clear button.
package com.google.android.material.search;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SearchView extends FrameLayout {
    public View m;

    public SearchView(Context context) {
        super(context);
    }

    public boolean h() {
        return false;
    }

    public void f() {
    }
}
