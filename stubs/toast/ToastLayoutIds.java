// Stand-in for the styled-toast library's layout id: a root, an icon and a text
// (stubs/toast/res/layout/toast_layout.xml).
package toast;

import com.torrefen.lite.R;

public final class ToastLayoutIds {
    public static final int toast_layout = R.layout.toast_layout;

    private ToastLayoutIds() {
    }
}
