/*
 * Fills the train select screen's tag flow with one chip per distinct tag, placed by each tag's
 * last occurrence, and colours each chip by whether the tag is in the current dictionary.
 */
package app.listeners;

import android.widget.Button;

import app.task.BaseTask;
import com.torrefen.ATrainSelect;
import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;
import app.widget.TagChipView;

public final class WordButtonAdder extends BaseTask {
    public final ATrainSelect trainSelect;

    @Override
    public final void addWordButtons() {
        String w;
        for (int i = 0; i < this.trainSelect.tags.size(); i++) {
            w = (String) this.trainSelect.tags.get(i);
            // only the last occurrence of a repeated tag gets a button
            boolean bExist = false;
            for (int j = i + 1; j < this.trainSelect.tags.size(); j++) {
                if (this.trainSelect.tags.get(j).equals(w)) {
                    bExist = true;
                }
            }
            if (bExist) {
                continue;
            }

            Button wordButton = new Button(this.trainSelect);

            // A database lookup runs once per chip; matched tags get the green background, others
            // blue.
            boolean isInDictionary = this.trainSelect.getDbHelper().tags().isTagInDictionary(this.trainSelect.dictionaryId, w);

            TagChipView wordButtonView = new TagChipView(this.trainSelect, w, false, null, wordButton, this.trainSelect.getUiHelper());
            wordButtonView.setBackgroundResource(isInDictionary ? R.drawable.s_green : R.drawable.s_blue);
            this.trainSelect.tagsFlow.addView(wordButtonView, FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);

            String finalW = w;
            // Each button's click listener gets type 0, this task, the tag text and its chip view.
            wordButton.setOnClickListener(new MultiClickListener(0, this, finalW, wordButtonView));
            FlowLayout.LayoutParams mlp = (FlowLayout.LayoutParams) wordButtonView.getLayoutParams();
            this.trainSelect.getUiHelper().getAppSettings().applyMargins(mlp, 0, 0, AppFlags.tagMargin, AppFlags.tagMargin);

        }
    }

    public WordButtonAdder(ATrainSelect aTrainSelect) {
        this.trainSelect = aTrainSelect;
    }
}
