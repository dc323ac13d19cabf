// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package lifecycle;

import android.os.Bundle;

public interface LifecycleCallbacks {
    void onCreate(Bundle savedState);

    void onStart();

    void onResume();

    void onPostResume();
}
