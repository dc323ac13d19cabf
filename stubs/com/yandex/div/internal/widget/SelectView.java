// Stand-in for Yandex DivKit's SelectView: only the click entry the merged app.listeners.ClickDispatcher
// calls (nothing in the app builds that case).
package com.yandex.div.internal.widget;

import android.view.View;

public class SelectView {
    public static void f(SelectView view, View v) {
    }
}
