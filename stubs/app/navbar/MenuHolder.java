// Stand-in for Material's navigation-bar menu (NavigationBarMenu): only menuBuilder, as
// app.importer.ActionClickListener case 6 uses it.
package app.navbar;

import app.navmenu.ListMenu;

public class MenuHolder {
    public ListMenu menuBuilder;
}
