/*
 * Holds a VoicePropertyPanel together with the LetterFilter bound to it, as two references fixed
 * at construction.
 */
package app.dictionary.ui;

import app.base.BaseComponent;

public final class FilterBinding extends BaseComponent {
    public final LetterFilter letterFilter;

    public final VoicePropertyPanel owner;

    public FilterBinding(VoicePropertyPanel owner, LetterFilter letterFilter) {
        this.owner = owner;
        this.letterFilter = letterFilter;
    }
}
