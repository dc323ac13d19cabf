// Stand-in for DivKit's BaseDivViewExtensionsKt, named only by app.listeners.TouchDispatcher mode 1
// (library-only touch case that no app path builds): the touch forwarding to a DivTouchHandler.
// No DivKit views exist here, so the touch is never consumed.
package com.yandex.div.core.view2.divs;

import android.view.MotionEvent;
import android.view.View;

import touch.DivTouchHandler;

public class BaseDivViewExtensionsKt {
    public static boolean a(DivTouchHandler handler, View view, MotionEvent event) {
        return false;
    }
}
