// Stand-in for AppCompat's AlertDialog with its AlertController (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AlertDialogHost extends Dialog {
    public final Controller controller = new Controller();

    public AlertDialogHost(Context context, int theme) {
        super(context, theme);
    }

    /** The theme id (the default dialog theme when resId is 0). */
    public static int resolveTheme(Context context, int resId) {
        // A zero id gives a fixed platform alert theme, unlike AppCompat, which resolves the
        // context theme's alertDialogTheme attribute.
        return resId != 0 ? resId : android.R.style.Theme_DeviceDefault_Dialog_Alert;
    }

    public static class Controller {
        public View customTitleView;
        public CharSequence title;
        public TextView titleView;
        public Drawable icon;
        public ImageView iconView;
        public int listLayout = android.R.layout.select_dialog_item;
        public int singleChoiceItemLayout = android.R.layout.select_dialog_singlechoice;
        public int listItemLayout = android.R.layout.select_dialog_item;
        public ListAdapter adapter;
        public int checkedItem = -1;
        public ListView listView;
    }
}
