/*
 * Builds a view intent for one of two fixed pages and starts it from the given context.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the project's page in a browser: kind 0 on facebook, any other kind on vk.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final Context context;
    public final int kind;

    public LinkClickListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 picks the first page; every other kind falls through to the second.
        String url = kind == 0 ? "https://facebook.com/example.page" : "https://vk.com/example.page";
        try {
            // With no app to handle the intent, startActivity throws ActivityNotFoundException.
            // The catch only logs it, so the tap does nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
