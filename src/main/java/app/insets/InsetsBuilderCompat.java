/*
 * Static pass-throughs to the platform WindowInsets.Builder, kept as one place for insets-building
 * calls. Two factory methods create a builder, either empty or seeded from existing insets. The
 * setters forward one Insets value to the matching builder setter, which changes that builder in
 * place. Callers create a builder here, apply setters in any order, then build it themselves, and
 * the class holds no state.
 */
package app.insets;

import android.graphics.Insets;
import android.view.WindowInsets;

public abstract class InsetsBuilderCompat {
    /**
     * Forwards to WindowInsets.Builder#setSystemGestureInsets on the given builder.
     */
    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }


    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    /**
     * Forwards to WindowInsets.Builder#setTappableElementInsets on the given builder.
     */
    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    /**
     * Calls {@code new WindowInsets.Builder()}.
     */
    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * Calls {@code new WindowInsets.Builder(WindowInsets)}.
     */
    public static WindowInsets.Builder createBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    /**
     * Calls {@code WindowInsets.Builder#setSystemWindowInsets(Insets)}.
     */
    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    /**
     * Calls {@code WindowInsets.Builder#setStableInsets(Insets)}.
     */
    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
