// Stand-in for Material's SnackbarManager callback that app.clicklistener.SnackbarRecord holds (type only).
package app.clicklistener;

public interface SnackbarItem {
}
