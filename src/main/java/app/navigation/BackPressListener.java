/*
 * Lets an overlay take the back key: implementations supply only onBackPressed, and dismiss and
 * cancel forward to it by default.
 */
package app.navigation;

/**
 * What a screen hands the back key to while something (a first-run hint) sits over it. The screens
 * call it on back, and before leaving for another screen; dismiss and cancel close it the same way.
 */
public interface BackPressListener {
    void onBackPressed();

    default void dismiss() {
        onBackPressed();
    }

    default void cancel() {
        onBackPressed();
    }
}
