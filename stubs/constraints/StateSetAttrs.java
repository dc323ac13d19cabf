// Stand-in for ConstraintLayout's StateSet styleable (R.styleable.StateSet): no attributes here
// (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package constraints;

public final class StateSetAttrs {
    public static final int[] StateSet = new int[]{android.R.attr.state_enabled};
    public static final int StateSet_defaultState = 0;

    private StateSetAttrs() {
    }
}
