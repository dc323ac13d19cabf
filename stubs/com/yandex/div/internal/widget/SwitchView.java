// Stand-in for Yandex DivKit's SwitchView: only the click entry the merged app.listeners.ClickDispatcher
// calls (nothing in the app builds that case).
package com.yandex.div.internal.widget;

import android.view.View;

public class SwitchView {
    public static void a(SwitchView view, View v) {
    }
}
