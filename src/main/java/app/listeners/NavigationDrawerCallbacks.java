package app.listeners;

/**
 * The host of ANavigationDrawerFragment implements this; the fragment checks it in onAttach. It
 * declares nothing: the fragment reaches the host (AMain) through its own fields.
 */
public interface NavigationDrawerCallbacks {
}
