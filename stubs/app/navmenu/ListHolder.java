// Stand-in for Material's NavigationMenuPresenter (named ListHolder by the decompiler): only the
// members app.importer.ActionClickListener case 3 uses.
package app.navmenu;

public class ListHolder {
    public BaseTable table;
    public ListMenu presenter;

    public void refresh(boolean animate) {
    }
}
