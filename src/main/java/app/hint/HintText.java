/*
 * A mutable holder shared between HintView and its callers. The textChanged flag makes
 * HintView.invalidate copy the text only once per change.
 */
package app.hint;

import android.text.style.RelativeSizeSpan;

/**
 * The body text of a hint. The callers put their text here with textSpan over it and set
 * textChanged; the hint view shows it on its next invalidate().
 */
public final class HintText {
    /** Draws the body a little smaller than the title. */
    public final Object textSpan = new RelativeSizeSpan(0.9f);
    public CharSequence text;
    public boolean textChanged;
}
