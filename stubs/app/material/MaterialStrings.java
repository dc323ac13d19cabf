// Stand-in for the Material library's date picker string ids that app.loginview.ClickDispatcher
// case 16 (library code no app path reaches) names. The Material version in this build has no such
// strings: 0 ids.
package app.material;

public final class MaterialStrings {
    public static final int mtrl_picker_toggled_to_day_selection = 0;
    public static final int mtrl_picker_toggled_to_year_selection = 0;

    private MaterialStrings() {
    }
}
