// Stand-in for an AppCompat list view (r1_2), named only by androidx.lifecycle.x_2 (library-only case 6), which no app path runs: just the members used there.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

public class r1_2 extends ListView {
    public r1_2(Context context) {
        super(context);
    }
}
