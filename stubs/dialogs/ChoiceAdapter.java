// Stand-in for AppCompat's AlertController.CheckedItemAdapter (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package dialogs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * No stable ids here, unlike AppCompat's CheckedItemAdapter.
 */
public class ChoiceAdapter extends android.widget.ArrayAdapter<CharSequence> {
    public ChoiceAdapter(Context context, int resource, int textViewResourceId, List<CharSequence> objects) {
        super(context, resource, textViewResourceId, objects != null ? objects : new ArrayList<CharSequence>());
    }
}
