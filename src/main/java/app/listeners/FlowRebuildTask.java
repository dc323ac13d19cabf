/*
 * Adds one TagChipView to tagFlow for each distinct name in the package's tag list. A chip is
 * green when the tag DAO reports the tag for this package and blue otherwise. Its delete and
 * exclude buttons are wired to WordItemClickListener modes 0 and 1 with the name and the chip.
 */
package app.listeners;

import android.widget.Button;

import app.task.BaseTask;
import com.torrefen.AWordPackage;
import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;

import app.widget.TagChipView;

public final class FlowRebuildTask extends BaseTask {
	public final AWordPackage wordPackage;

	public FlowRebuildTask(AWordPackage wordPackage) {
		this.wordPackage = wordPackage;
	}

	@Override
	public final void execute() {
		// add tags from packages
		for (int i1 = 0; i1 < wordPackage.tags.size(); i1++) {
			String name = (String) wordPackage.tags.get(i1);

			// skip a name that appears again later in the list
			boolean duplicate = false;
			// Only the last occurrence of a repeated name gets a chip: for [a, b, a], chips are
			// added for b and then a.
			for (int j = i1 + 1; j < wordPackage.tags.size(); j++) {
				if (((String) wordPackage.tags.get(j)).equals(name)) {
					duplicate = true;
					break;
				}
			}
			if (duplicate) {
				continue;
			}

			Button buttonDelete = new Button(wordPackage);
			Button buttonExclude = new Button(wordPackage);

			// if enabled
			boolean enabled = wordPackage.getDatabase().getTagDao().tagExists(wordPackage.wordPackage.id, name);

			TagChipView tag = new TagChipView(wordPackage, name, false,
					buttonDelete, buttonExclude, wordPackage.getHelper());
			tag.setBackgroundResource(enabled ? R.drawable.s_green : R.drawable.s_blue);
			// Both -2 values are ViewGroup.LayoutParams.WRAP_CONTENT.
			wordPackage.tagFlow.addView(tag, -2, -2);

			buttonDelete.setOnClickListener(new WordItemClickListener(this, name, tag, 0));
			buttonExclude.setOnClickListener(new WordItemClickListener(this, name, tag, 1));

			AppSettings settings = wordPackage.getHelper().getAppSettings();
			// Margins are set after addView, on the params the chip holds at that point.
			FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) tag.getLayoutParams();
			int charsSpace = AppFlags.smallMargin;
			settings.setMargins(layoutParams, 0, 0, charsSpace, charsSpace);
		}
	}
}
