// Stand-in for an AndroidX RecyclerView internal (AsyncListDiffer) (a diff task), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package androidx.recyclerview.widget;

import java.util.List;

public class f_2 {
    public i_2 f;
    public int d;
    public List c;
    public Runnable e;
}
