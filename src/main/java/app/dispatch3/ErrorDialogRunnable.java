/*
 * Builds and shows an alert dialog from the stored context and message when run. Its title and
 * buttons depend on two flags: isError picks "Error" or "Info", and showNeutral picks between one
 * neutral Dismiss button and a Learn More / Dismiss pair. Learn More is wired to a DelayedStep
 * built from this runnable and its context.
 */
package app.dispatch3;

import android.app.AlertDialog;
import android.content.Context;

public final class ErrorDialogRunnable implements Runnable {
    public final Context context;
    public final String message;
    public final boolean isError;
    public final boolean showNeutral;

    public ErrorDialogRunnable(ExportViews views, Context context, String message, boolean isError, boolean showNeutral) {
        this.context = context;
        this.message = message;
        this.isError = isError;
        this.showNeutral = showNeutral;
    }

    @Override
    public final void run() {
        ButtonClickRunnable buttonClickRunnable = services.ServiceRegistry.INSTANCE.buttonClickRunnable;
        AlertDialog.Builder builder = ButtonClickRunnable.createDialogBuilder(this.context);
        builder.setMessage(this.message);
        // The title is chosen only from isError, so a false value always yields "Info", whatever
        // the message says.
        if (this.isError) {
            builder.setTitle("Error");
        } else {
            builder.setTitle("Info");
        }

        // With showNeutral true there is no Learn More path at all; both Dismiss buttons pass a
        // null listener, so pressing them only closes the dialog.
        if (this.showNeutral) {
            builder.setNeutralButton("Dismiss", null);
        } else {
            builder.setPositiveButton("Learn More", new DelayedStep(this, this.context));
            builder.setNegativeButton("Dismiss", null);
        }
        builder.create().show();
    }
}
