// Stand-in for a Material date-picker internal under the short name the merged
// app.listeners.ClickDispatcher case 3 uses (type and W() only; nothing in the app builds that case).
package com.google.android.material.datepicker;

public class m_2 {
    public void W() {
    }
}
