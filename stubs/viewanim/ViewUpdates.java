// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package viewanim;

import android.view.View;

public final class ViewUpdates {
    public static void applyUpdate(View view, coroutines.AnimationUpdate update) {
    }
}
