/*
 * Supplies views to the div view pool through ViewFactory, with one class covering nineteen
 * branches: the type code fixed at construction selects which static method createView() calls on
 * the stored creator object. Codes 0 through 17 expect a DivViewCreator, and every other code
 * expects a DivTabsBinder.
 */
package app.div.factory;

import android.view.View;

import com.yandex.div.core.view2.DivViewCreator;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.internal.viewpool.ViewFactory;

public final class DivViewFactory implements ViewFactory {

    public final int type;
    public final Object creator;

    /**
     * Arguments come as creator then type, the reverse of the field order; the creator must match
     * the type code, or createView() throws ClassCastException.
     */
    public DivViewFactory(Object creator, int type) {
        this.type = type;
        this.creator = creator;
    }

    @Override
    public View createView() {
        switch (type) {
            case 0: return DivViewCreator.j((DivViewCreator) creator);
            case 1: return DivViewCreator.q((DivViewCreator) creator);
            case 2: return DivViewCreator.f((DivViewCreator) creator);
            case 3: return DivViewCreator.p((DivViewCreator) creator);
            case 4: return DivViewCreator.r((DivViewCreator) creator);
            case 5: return DivViewCreator.k((DivViewCreator) creator);
            case 6: return DivViewCreator.i((DivViewCreator) creator);
            case 7: return DivViewCreator.b((DivViewCreator) creator);
            case 8: return DivViewCreator.g((DivViewCreator) creator);
            case 9: return DivViewCreator.l((DivViewCreator) creator);
            case 10: return DivViewCreator.c((DivViewCreator) creator);
            case 11: return DivViewCreator.h((DivViewCreator) creator);
            case 12: return DivViewCreator.n((DivViewCreator) creator);
            case 13: return DivViewCreator.e((DivViewCreator) creator);
            case 14: return DivViewCreator.m((DivViewCreator) creator);
            case 15: return DivViewCreator.d((DivViewCreator) creator);
            case 16: return DivViewCreator.o((DivViewCreator) creator);
            case 17: return DivViewCreator.a((DivViewCreator) creator);
            // Reached by any code outside 0 to 17, negative ones included.
            default: return DivTabsBinder.d((DivTabsBinder) creator);
        }
    }
}
