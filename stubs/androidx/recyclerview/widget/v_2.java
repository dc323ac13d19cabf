// Stand-in for an AndroidX RecyclerView internal (AsyncListDiffer) (a diff result), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package androidx.recyclerview.widget;

public class v_2 {
    public void a(Object callback) {
    }
}
