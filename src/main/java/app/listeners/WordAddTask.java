/*
 * Action run against AWordAdd, where the action number chooses the step. The steps are refreshing
 * images, validating one of three text fields before committing it, showing an error, or closing
 * the examples panel. Actions 2, 3 and 4 follow one rule: the field text is trimmed, and a null or
 * empty result calls showError instead of the commit.
 */
package app.listeners;

import com.torrefen.AWordAdd;

import app.action.Action;

public final class WordAddTask extends Action {
    public final int action;
    public final AWordAdd wordAdd;

    public WordAddTask(AWordAdd wordAdd, int action) {
        this.action = action;
        this.wordAdd = wordAdd;
    }

    @Override
    public final void run() {
        switch(action) {
            case 1: {
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                // Action 1 only refreshes the images.
                wordAdd.refreshImages();
                break;
            }
            case 2:
                String translation = wordAdd.additionalTranslationEdit.getText() != null
                        ? wordAdd.additionalTranslationEdit.getText().toString().trim() : null;
                if(translation == null || translation.length() == 0) {
                    wordAdd.showError();
                } else {
                    wordAdd.commitTranslation();
                }
                break;
            case 3:
                String addition = wordAdd.additionEditText.getText() != null
                        ? wordAdd.additionEditText.getText().toString().trim() : null;
                if(addition == null || addition.length() == 0) {
                    wordAdd.showError();
                } else {
                    wordAdd.commitAddition();
                }
                break;
            case 4:
                String tag = wordAdd.tagEditText.getText() != null
                        ? wordAdd.tagEditText.getText().toString().trim() : null;
                if(tag == null || tag.length() == 0) {
                    wordAdd.showError();
                } else {
                    wordAdd.submitTag();
                }
                break;
            case 5: {
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                wordAdd.showError();
                break;
            }
            default: {
                // Unlisted actions show the error and then also refresh the images.
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                wordAdd.showError();
                wordAdd.refreshImages();
                return;
            }
            case 0:
                // The arguments are positional, in the order of animateRowVisibility.
                wordAdd.showExamplesAddPanel(
                        false,
                        wordAdd.exampleMainFrame,
                        wordAdd.exampleShow,
                        wordAdd.exampleEditFrame,
                        null,
                        wordAdd.exampleLayout,
                        wordAdd.exampleTranslationLayout,
                        wordAdd.exampleRelativeLayout,
                        wordAdd.exampleTranslationRelativeLayout,
                        wordAdd.examplePastButton,
                        wordAdd.exampleTranslationPastButton);
                break;
        }
    }
}
