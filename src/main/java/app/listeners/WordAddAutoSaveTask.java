/*
 * Runs one check of the word-add screen on the Timer's background thread, with the mode choosing
 * which section is checked. Mode 0 checks additional translations, 1 tags, 2 examples with their
 * translations, and any other value the transcription. When the owner's resumed flag is set and
 * that section holds typed text or stored entries, the task calls the owner's animation for it.
 * The examples section goes through animateSectionFull with true, together with its extra layouts
 * and paste buttons; the other sections use animateSection with false. Nothing happens while the
 * resumed flag is unset.
 */
package app.listeners;

import com.torrefen.AWordAdd;

import java.util.TimerTask;

public final class WordAddAutoSaveTask extends TimerTask {
    public final int mode;
    public final AWordAdd owner;

    public WordAddAutoSaveTask(AWordAdd owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AWordAdd owner = this.owner;
                // The section is only checked while the owner's resumed flag is true.
                if (owner.resumed) {
                    // addition section has content
                    if (owner.additionEditText.getText().toString().length() > 0 ||
                            (owner.additionalTranslations != null && owner.additionalTranslations.size() > 0)) {
                        // Either typed text or a non-empty list of saved translations counts as
                        // content. The null check lets that list be absent without failing.
                        owner.animateSection(false,
                                owner.translationAdditionMain,
                                owner.additionShow,
                                owner.additionEdit,
                                null);
                    }
                }
                break;
            }
            case 1: {
                AWordAdd owner = this.owner;
                if (owner.resumed) {
                    // tags section has content
                    if (owner.tagEditText.getText().toString().length() > 0 ||
                            !owner.getTagStorage().isEmpty()) {
                        // Tags count as present when text is typed or when the tag storage already
                        // holds any entry.
                        owner.animateSection(false,
                                owner.tagMain,
                                owner.tagShow,
                                owner.tagEditLayout,
                                null);
                    }
                }
                break;
            }
            case 2: {
                AWordAdd owner = this.owner;
                if (owner.resumed) {
                    // examples section has content
                    if (owner.exampleEdit.getText().toString().length() > 0 ||
                            owner.exampleTranslationEdit.getText().toString().length() > 0 ||
                            owner.examplesSrv.size() > 0 ||
                            owner.examplesTranslationsSrv.size() > 0) {
                        // Text in either example field, or any entry in either stored list,
                        // triggers this call. It passes true and also hands over both example
                        // layouts, their relative layouts and both paste buttons.
                        owner.animateSectionFull(true,
                                owner.exampleMainFrame,
                                owner.exampleShow,
                                owner.exampleEditFrame,
                                null,
                                owner.exampleLayout,
                                owner.exampleTranslationLayout,
                                owner.exampleRelativeLayout,
                                owner.exampleTranslationRelativeLayout,
                                owner.examplePastButton,
                                owner.exampleTranslationPastButton);
                    }
                }
                break;
            }
            default: {
                AWordAdd owner = this.owner;
                if (owner.resumed) {
                    // transcription section has content
                    if (owner.transcriptionEdit.getText().toString().length() > 0) {
                        // Only the text of the transcription field is checked for this section.
                        owner.animateSection(false,
                                owner.transcriptionMain,
                                owner.transcriptionShow,
                                owner.transcriptionEditLayout,
                                null);
                    }
                }
                break;
            }
        }
    }
}
