package app.listeners;

import android.view.View;

/**
 * Delegates click events to another OnClickListener, passing a null view.
 * All modes behave the same way.
 */
public final class DelegatingClickListener implements View.OnClickListener {

    // Stores the external listener to which this listener will delegate the click event.
    public final View.OnClickListener componentOnClick;

    // Mode of the listener; every mode delegates in the same way.
    public final int mode;

    /**
     * Constructor to initialize the listener.
     *
     * @param componentOnClick The external OnClickListener to which the click event will be delegated.
     * @param mode The delegation mode.
     */
    public DelegatingClickListener(View.OnClickListener componentOnClick, int mode) {
        // The mode is stored, but every branch of onClick does the same thing, so its value never
        // changes behaviour.
        this.mode = mode; // Assign the delegation mode.
        this.componentOnClick = componentOnClick; // Store the external listener.
    }

    @Override
    public final void onClick(View v) {
        // The target always receives a null View, so its handler must not use its argument. A null
        // target turns the click into a no-op.
        switch (this.mode) {
            case 0:
                if (this.componentOnClick != null) {
                    this.componentOnClick.onClick(null); // Passing null for the view.
                }
                break;
            case 1:
                if (this.componentOnClick != null) {
                    this.componentOnClick.onClick(null); // Passing null for the view.
                }
                break;
            case 2:
                if (this.componentOnClick != null) {
                    this.componentOnClick.onClick(null); // Passing null for the view.
                }
                break;
            default:
                if (this.componentOnClick != null) {
                    this.componentOnClick.onClick(null); // Passing null for the view.
                }
                break;
        }
    }
}
