// Stand-in for AppCompat's AlertController.AlertParams (the fields of an AlertDialog builder)
// (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class AlertDialogBuilder {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public Object adapter;
    public boolean isSingleChoice;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onClickListener;
    public DialogInterface.OnKeyListener onKeyListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
