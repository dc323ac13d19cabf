/*
 * Timer task that opens one section of the word editor, chosen by mode, once the editor reports
 * itself visible. Modes 1 to 3 and the fallback each check whether their section already holds
 * text or list entries before animating it. Mode 0 only records the first visible run and cancels
 * itself.
 */
package app.listeners;

import com.torrefen.AWordEdit;

import java.util.TimerTask;

public final class AutoSaveTask extends TimerTask {
   public final AWordEdit edit;
   public final int mode;

   @Override
   public void run() {
      // Every branch first checks isVisible[0], so while it is false a run of this task changes
      // nothing.
      switch (this.mode) {
         case 3:
            if (!this.edit.isVisible[0]) {
               break;
            }
            // The example section opens when either example field has text or either server list
            // has entries; all four empty leaves it as it is.
            if (this.edit.exampleEdit.getText().toString().length() > 0 || this.edit.exampleTranslationEdit.getText().toString().length() > 0 || this.edit.exampleSrvList.size() > 0 || this.edit.exampleTranslationSrvList.size() > 0) {
               final AWordEdit edit = this.edit;
               edit.animateSectionFull(true, edit.exampleMainFrame, edit.exampleShow, edit.exampleEditFrame, null, edit.exampleLayout, edit.exampleTranslationLayout, edit.exampleRelative, edit.exampleTranslationRelative, edit.exampleEditPast, edit.exampleTranslationPast);
               break;
            }
            break;
         case 2:
            if (!this.edit.isVisible[0]) {
               break;
            }
            if (this.edit.tagEdit.getText().toString().length() > 0 || this.edit.tagList.size() > 0) {
               final AWordEdit edit2 = this.edit;
               // Animates the tag section first, then refreshes suggestions and closes the tag
               // select panel, in that order.
               edit2.animateSection(false, edit2.tagMainFrame, edit2.tagShow, edit2.tagEditLayout, null);
               this.edit.showTagSuggestions();
               this.edit.toggleTagSelectPanel(false);
               break;
            }
            break;
         case 1:
            if (!this.edit.isVisible[0]) {
               break;
            }
            // Skipped only when the addition field is empty and the translation addition list is
            // empty as well.
            if (this.edit.additionEdit.getText().toString().length() <= 0 && this.edit.translationAdditionList.size() <= 0) {
               break;
            }
            final AWordEdit edit3 = this.edit;
            edit3.animateSection(false, edit3.additionMainFrame, edit3.translationAdditionShow, edit3.translationAdditionEditLayout, null);
            break;
         case 0:
            if (this.edit.isVisible[0]) {
               // Marks that the editor has been shown, then cancels the task so it does not run
               // again after its first visible run.
               this.edit.shownOnce = true;
               cancel();
            }
            break;
         // Any mode outside 0 to 3 handles the transcription section, which opens only when its
         // field has text.
         default:
            if (!this.edit.isVisible[0]) {
               break;
            }
            if (this.edit.transcriptionEdit.getText().toString().length() <= 0) {
               break;
            }
            final AWordEdit edit5 = this.edit;
            edit5.animateSection(false, edit5.transcriptionMainFrame, edit5.transcriptionShow, edit5.transcriptionRelative, null);
            break;
      }
   }

   public AutoSaveTask(final AWordEdit edit, final int mode) {
      this.mode = mode;
      this.edit = edit;
   }
}
