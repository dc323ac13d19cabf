/*
 * A plain LinearLayout holder whose public row, text and model fields are left null by the
 * constructor and must be assigned by whoever builds the view.
 */
package app.ui.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.list.WordShortSyn;

public final class CompactItemView extends LinearLayout {

    public CompactItemView(Context context) {
        super(context);
    }

    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public LinearLayout thirdRow;

    public TextView titleText;
    public TextView subtitleText;

    /** модель word short */
    public WordShortSyn model;
}
