/*
 * Small view helpers: locale-aware number text and a null-checked visibility change.
 */
package helpers;

import android.content.Context;

import java.util.Locale;

public final class UiHelpers {

    /** A count as the context's locale writes it (the word-count choices of ATrainSelect). */
    public static String formatCount(int count, Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The first locale of the configuration is used, so the digits follow that locale's own
        // zero digit.
        return String.format(locale, "%d", count);
    }

    /**
     * The view state a fragment's special-effects operation ends in (library-only case 2 of
     * app.task.DispatchRunnable): a View visibility.
     */
    public static void applyState(android.view.View view, int state) {
        // A null view is ignored.
        if (view != null) {
            view.setVisibility(state);
        }
    }
}
