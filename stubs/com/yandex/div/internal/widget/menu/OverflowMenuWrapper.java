// Stand-in for Yandex DivKit's OverflowMenuWrapper: only the click entry the merged
// app.listeners.ClickDispatcher calls (nothing in the app builds that case).
package com.yandex.div.internal.widget.menu;

import android.view.View;

public class OverflowMenuWrapper {
    public static void a(OverflowMenuWrapper wrapper, View v) {
    }
}
