/*
 * Holds two integer identifier constants.
 */
package androidx.activity;

public abstract class j0_2 {
    public static final int report_drawn = 2131297258;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297912;
}
