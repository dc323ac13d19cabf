// Stand-in for Yandex DivKit's ErrorView: only the click entry the merged
// app.listeners.ClickDispatcher calls (nothing in the app builds that case).
package com.yandex.div.core.view2.errors;

import android.view.View;

public class ErrorView {
    public static void a(ErrorView view, View v) {
    }
}
