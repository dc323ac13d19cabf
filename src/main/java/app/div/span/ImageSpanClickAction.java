/*
 * Captures, for an accessibility click on an image span, the Div2View, its binding context, the
 * hosting TextView and the list of actions, all fixed at construction in public final fields.
 */
package app.div.span;

import android.widget.TextView;

import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.spannable.ImageSpan;

import java.util.List;

public final class ImageSpanClickAction implements ImageSpan.OnAccessibilityClickAction {
    public final Div2View divView;
    public final BindingContext bindingContext;
    public final TextView textView;
    public final List actions;

    public ImageSpanClickAction(Div2View divView, BindingContext bindingContext, TextView textView, List actions) {
        this.divView = divView;
        this.bindingContext = bindingContext;
        this.textView = textView;
        this.actions = actions;
    }
}
