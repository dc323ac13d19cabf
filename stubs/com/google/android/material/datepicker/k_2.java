// Stand-in for the Material library's date picker calendar under the short name that
// app.loginview.ClickDispatcher case 16 (library code no app path reaches) uses: the selection mode,
// its switch V, the two views it announces on and m = getString.
package com.google.android.material.datepicker;

import android.view.View;

public class k_2 {
    public int d0;
    public View f0;
    public View g0;

    public void V(int mode) {
        d0 = mode;
    }

    public String m(int resId) {
        return f0.getContext().getString(resId);
    }
}
