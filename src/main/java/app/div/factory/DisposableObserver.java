/*
 * Implements the div library's Disposable with one class for three release actions; an integer
 * code fixed at construction decides how close() casts the stored target and argument, and which
 * static method receives them.
 */
package app.div.factory;

import android.view.View;

import com.yandex.div.core.Disposable;
import com.yandex.div.core.view2.SightActionIsEnabledObserver;
import com.yandex.div.core.view2.errors.ErrorCollector;
import com.yandex.div.core.view2.errors.ErrorModel;

import app.div.model.DivContext;
import app.div.model.ListOrderComparator;

public final class DisposableObserver implements Disposable {

    public final int type;
    public final Object target;
    public final Object argument;

    public DisposableObserver(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void close() {
        // Every code other than 0 and 1 takes the ErrorModel branch; a target or argument of the
        // wrong type fails here with ClassCastException.
        switch (type) {
            case 0: SightActionIsEnabledObserver.a((SightActionIsEnabledObserver) target, (View) argument); break;
            case 1: ErrorCollector.a((ErrorCollector) target, (ListOrderComparator) argument); break;
            default: ErrorModel.a((ErrorModel) target, (DivContext) argument); break;
        }
    }

}
