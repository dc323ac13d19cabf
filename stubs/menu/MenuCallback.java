// Stand-in for an AndroidX appcompat internal (MenuBuilder.Callback), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    void onMenuModeChange(MenuBuilder menu);

    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
