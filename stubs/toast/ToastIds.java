// Stand-in for the styled-toast library's view ids (its layout is stubs/toast/res/layout/toast_layout.xml).
package toast;

import com.torrefen.lite.R;

public final class ToastIds {
    public static final int toast_root = R.id.toast_root;
    public static final int toast_icon = R.id.toast_icon;
    public static final int toast_text = R.id.toast_text;

    private ToastIds() {
    }
}
