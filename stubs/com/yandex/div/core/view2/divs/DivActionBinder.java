// Stand-in for DivKit DivActionBinder, named only by app.listeners.LongPressListener (library-only default case), app.listeners.TouchDispatcher mode 2 and app.clicklistener.ClickDispatcher case 20, which no app path runs: just the members used there.
package com.yandex.div.core.view2.divs;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.div.DivContext;

public class DivActionBinder {
    /** The click of a div with an action expression; no DivKit views exist here, so nothing runs. */
    public static void a(com.yandex.div.json.expressions.Expression expression, com.yandex.div.core.view2.BindingContext context, View view) {
    }

    public static boolean d(DivContext context, View view) {
        return false;
    }

    /** The touch handling of an action list; no DivKit views exist here, so it is never consumed. */
    public static boolean g(ArrayList actions, View view, MotionEvent event) {
        return false;
    }
}
