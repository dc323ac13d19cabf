// Stand-in for a Material bottom-sheet click handler interface: only onButtonClick (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package accessibility;

import android.view.View;

public interface ViewClickHandler {
    boolean onButtonClick(View view);
}
