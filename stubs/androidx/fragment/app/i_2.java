// Stand-in for an AndroidX Fragment internal (a special-effects controller), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package androidx.fragment.app;

public class i_2 {
}
