// Stand-in for an AndroidX RecyclerView internal (AsyncListDiffer), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package androidx.recyclerview.widget;

import java.util.List;

public class i_2 {
    public Object a;
    public int g;
    public List e;
    public List f;

    public void a(List previous, Runnable commitCallback) {
    }
}
