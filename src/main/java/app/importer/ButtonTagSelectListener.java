/*
 * Turns a spinner selection into a button click. The chosen position is stored as the button's tag
 * and then the click is performed, so the button's own listener can read the position from
 * getTag().
 */
package app.importer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

public final class ButtonTagSelectListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Button button;

    public ButtonTagSelectListener(Button button, int mode) {
        this.mode = mode;

        this.button = button;
    }

    private void skipSelectionA(AdapterView<?> adapterView) {
    }

    private void skipSelectionB(AdapterView<?> adapterView) {
    }

    private void skipSelectionC(AdapterView<?> adapterView) {
    }

    private void skipSelectionD(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {

        Integer mode = index;
        Button sender = this.button;
        // The position is stored as a boxed Integer, so picking the third entry sets tag 2 before
        // the click.
        sender.setTag(mode);
        sender.performClick();

    }



    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        int mode = this.mode;
    }
}
