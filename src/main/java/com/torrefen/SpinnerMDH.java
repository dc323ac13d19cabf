/*
 * Both constructors run the SpinnerMD constructor and then disablePopupFocus, which reaches the
 * popup through two private fields by reflection.
 */
package com.torrefen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.Spinner;

import java.lang.reflect.Field;

// Spinner whose dropdown popup window is made non-focusable through reflection
public class SpinnerMDH extends SpinnerMD {
    public SpinnerMDH(Context context, AttributeSet attrs) {
        super(context, attrs);
        disablePopupFocus();
    }

    public final void disablePopupFocus() {
        try {
            // Reads Spinner's private mPopup. The inner PopupWindow is only changed when mPopup is
            // a ListPopupWindow, as in dropdown mode; any other popup object is left as it is.
            Field popupField = Spinner.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);

            Object popupWindowObj = popupField.get(this);
            if (popupWindowObj instanceof ListPopupWindow) {
                Field popupWindowField = ListPopupWindow.class.getDeclaredField("mPopup");
                popupWindowField.setAccessible(true);

                Object popupWindow = popupWindowField.get((ListPopupWindow) popupWindowObj);
                if (popupWindow instanceof PopupWindow) {
                    ((PopupWindow) popupWindow).setFocusable(false);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If either field is missing or cannot be read, the stack trace is printed and the
            // popup's focusability stays unchanged.
            e.printStackTrace();
        }
    }

    public SpinnerMDH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disablePopupFocus();
    }
}
