// Stand-in for the styled-toast library's drawable id: its frame, a plain nine-patch of one solid shape
// (stubs/toast/res/drawable/toast_frame.9.png) that the caller tints.
package toast;

import com.torrefen.lite.R;

public final class ToastDrawables {
    public static final int toast_frame = R.drawable.toast_frame;

    private ToastDrawables() {
    }
}
