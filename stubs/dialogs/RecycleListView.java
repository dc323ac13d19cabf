// Stand-in for AppCompat's AlertController.RecycleListView (package-private there): the list of a
// list dialog (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RecycleListView extends ListView {
    public RecycleListView(Context context) {
        super(context);
    }

    public RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
