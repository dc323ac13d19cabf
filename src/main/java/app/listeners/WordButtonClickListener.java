/*
 * Handles a click by creating a new Button in the AWordAdd context, giving it a ClickDispatcher
 * that holds this listener and a code, and passing it with the container to
 * ButtonBinder.addButton. Both branches do the same work, except that kind 0 uses code 7 and any
 * other kind uses code 8.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import com.torrefen.AWordAdd;

import app.loginview.ClickDispatcher;
import app.progress.ButtonBinder;
import app.model2.IdValue;
import app.widget.TagChipView;

public final class WordButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final AWordAdd add;
    public final IdValue word;
    public final TagChipView container;

    public WordButtonClickListener(AWordAdd add, IdValue word, TagChipView container, int kind) {
        this.kind = kind;
        this.add = add;
        this.word = word;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Button button = new Button(this.add);
                button.setOnClickListener(new ClickDispatcher(this, 7));
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                // getClass() throws NullPointerException when getSettingsHelper() returns null, so
                // no button is added in that case.
                this.add.getSettingsHelper().getClass();
                ButtonBinder.addButton(this.container, button);
                return;
            }
            default: {
                Button button = new Button(this.add);
                button.setOnClickListener(new ClickDispatcher(this, 8));
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                this.add.getSettingsHelper().getClass();
                ButtonBinder.addButton(this.container, button);
                return;
            }
        }
    }
}
