/*
 * Spinner with a public listener field that setSelection(int) calls directly, passing null for the
 * parent and the view, the position, and an id of 0.
 */
package com.torrefen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerMD extends Spinner {

    /**
     * Set by callers, and separate from any listener given through setOnItemSelectedListener. When
     * it is null, setSelection does only the normal spinner selection.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public SpinnerMD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Notifies the stored listener on every call, also when the position is unchanged
    @Override
    public final void setSelection(int position) {
        super.setSelection(position);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(null, null, position, 0);
        }
    }

    public SpinnerMD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
