// Stand-in for DivKit's tab titles view (its scroll listener) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package com.yandex.div.internal.widget.tabs;

public class TabTitlesLayoutView {
    public interface OnScrollChangedListener {
        void e();
    }
}
