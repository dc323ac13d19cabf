// Stand-in for an AndroidX core internal (Insets), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package graphics;

/**
 * Has no inset fields, unlike AndroidX.
 */
public class Insets {
    public static final Insets NONE = new Insets();
}
