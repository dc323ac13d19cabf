// Stand-in for a GMS Tasks OnCompleteListener, named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package completion;

import com.google.android.gms.tasks.Task;

public interface CompletionListener {
    void onComplete(Task<?> task);
}
