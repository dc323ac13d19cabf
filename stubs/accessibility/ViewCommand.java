// Stand-in for an AndroidX DrawerLayout internal (its accessibility close-drawer command), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean perform(View child);
}
