// Stand-in for Yandex DivKit's DivViewWrapper (the frame a div view is shown in), with only what
// app.dispatch3.NotificationHelper calls on it: the View methods of a FrameLayout.
package com.yandex.div.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class DivViewWrapper extends FrameLayout {
    public DivViewWrapper(Context context) {
        super(context);
    }
}
