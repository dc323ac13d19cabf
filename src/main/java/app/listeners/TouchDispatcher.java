/*
 * Routes touch events to one of five handlers chosen by mode, with target cast to the type that
 * handler expects. Mode 0 drags the add layout of an AMain screen once the finger passes the touch
 * slop, modes 1 and 2 pass the event to library functions, mode 3 tracks release timing on a
 * ClearableField, and other modes act on a SearchView. The handlers written here return false so
 * the view still gets the event.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.search.SearchView;
import com.torrefen.AMain;
import com.yandex.div.core.view2.divs.BaseDivViewExtensionsKt;
import com.yandex.div.core.view2.divs.DivActionBinder;

import java.util.ArrayList;

import touch.DivTouchHandler;
import widgets.ClearableField;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: return onTouch1(v, event);
            case 1: return onTouch2(v, event);
            case 2: return onTouch3(v, event);
            case 3: return onTouch4(v, event);
            default: return onTouch5(v, event);
        }
    }

    /**
     * DOWN stores the raw start point in scrollOffset and scrollState; MOVE starts dragging only
     * once the distance from that point exceeds AppConstants.touchSlop, which sets
     * dictionariesMissing and half-fades the layout, and later moves skip the check.
     */
    private boolean onTouch1(View view, MotionEvent event) {
        AMain owner = (AMain) target;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.scrollOffset = (int) event.getRawX();
                owner.scrollState = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!owner.dictionariesMissing) {
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    if (Math.pow(Math.pow(currentX - owner.scrollOffset, 2) + Math.pow(currentY - owner.scrollState, 2), 0.5) > AppConstants.touchSlop) {
                        owner.dictionariesMissing = true;
                        owner.addLayout.setAlpha(0.5f);
                    } else
                        break;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner.addLayout.getLayoutParams();
                int buttonHeight = owner.addLayout.getHeight();
                int buttonWidth = owner.addLayout.getWidth();
                int screenHeight = owner.getWindowManager().getDefaultDisplay().getHeight();
                int screenWidth = owner.getWindowManager().getDefaultDisplay().getWidth();
                // Margins are measured from the right and bottom edges so the layout centres under
                // the finger: with a 1080-pixel screen width, raw x 900 and a 200-pixel layout
                // width, destX is 1080 - 900 - 100 = 80.
                int destY = screenHeight - (int) event.getRawY() - buttonHeight / 2;
                int destX = screenWidth - (int) event.getRawX() - buttonWidth / 2;
                // The right margin is clamped so the layout stays on screen, and the bottom margin
                // to between 0 and the screen height less four bottom insets.
                destY = Math.min(Math.max(destY, 0), screenHeight - AppConstants.bottomInset * 4);
                destX = Math.min(Math.max(destX, 0), screenWidth - buttonWidth);
                owner.getAppComponent().getSettings().getClass();
                AppSettings.applyMargins(layoutParams, 0, 0, destX, destY);
                owner.addLayout.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                (new Handler()).postDelayed(new MainTask(owner, 5), 300L);
                break;
        }
        return false;
    }

    private boolean onTouch2(View view, MotionEvent event) {
        return BaseDivViewExtensionsKt.a((DivTouchHandler) target, view, event);
    }

    private boolean onTouch3(View view, MotionEvent event) {
        return DivActionBinder.g((ArrayList) target, view, event);
    }

    /**
     * On release, a gap since the previous release above 300 ms (or a negative gap) clears
     * touchActive before refresh, so refresh sees it set only for releases within 300 ms of the
     * last, e.g. 150 ms apart; the flag is then set again and the time stored.
     */
    private boolean onTouch4(View v, MotionEvent event) {
        ClearableField view = (ClearableField) target;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long delta = SystemClock.uptimeMillis() - view.lastTouchTime;
            if (delta < 0 || delta > 300)
                view.touchActive = false;
            view.refresh();
            view.touchActive = true;
            view.lastTouchTime = SystemClock.uptimeMillis();
        }
        return false;
    }

    private boolean onTouch5(View v, MotionEvent event) {
        SearchView view = (SearchView) target;
        if (view.h())
            view.f();
        return false;
    }
}
