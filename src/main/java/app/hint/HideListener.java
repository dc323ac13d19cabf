/*
 * Called at most once per hint, since HintView.hide ignores every call after the first.
 */
package app.hint;

/**
 * Told when a first-run hint (HintView) has been closed, by a touch, the back key or its button.
 */
public interface HideListener {
    void onHide();
}
