/*
 * Runs one action chosen by mode against the AMain activity. Modes 0 to 4 reload the selected
 * words by id and do nothing if that yields null or an empty list. Otherwise mode 0 sets each rate
 * to 0, mode 1 shows a progress holder and posts further work, modes 2 and 3 set the closed flag
 * to true and false, and mode 4 deletes by id. Modes 0, 2, 3 and 4 then call WordHelper.runAsync
 * with the current dictionary, and any other mode runs an ActionTask once and records that in
 * setting 1 of the cache table.
 */
package app.listeners;

import android.os.Handler;

import app.task.BaseTask;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.cache.WordDao;
import app.model2.Setting;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.util.MultiTypeHolder;
import com.torrefen.AMain;
import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.List;

public final class MainActionTask extends BaseTask {
	public final int mode;
	public final AMain activity;

	public MainActionTask(AMain activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void execute() {
		switch (mode) {
			case 0: {
				ArrayList<UserWord> words = activity.getDataProvider().getWordDao()
						.getWordsByIds(activity.getSelectedIds());
				if (words != null && !words.isEmpty()) {
					WordDao dao = activity.getDataProvider().getWordDao();
					for (UserWord word : words) {
						dao.updateRate(word, 0);
					}

					WordHelper helper = activity.getAppComponent().getWordHelper();
					helper.runAsync(activity.getDataProvider(), activity.getCurrentDictionary());
				}
			}
			break;
			case 1: {
				ArrayList<UserWord> words = activity.getDataProvider().getWordDao()
						.getWordsByIds(activity.getSelectedIds());
				if (words != null && !words.isEmpty()) {
					// The progress holder is created once and kept in settingsHolder, so a
					// repeated run reuses it rather than creating a second one.
					if (activity.settingsHolder == null) {
						activity.settingsHolder = new MultiTypeHolder(3);
						activity.settingsHolder.showProgress(AppFlags.unitSize * 5, activity, true);
						activity.settingsHolder.setMessageText(activity.getResources()
								.getString(R.string.deleting));
						activity.settingsHolder.makeNonCancelable();
					}

					Handler handler3 = new Handler();
					// The words are handed to q_2 with argument 2 in a task posted 100 ms later,
					// after the progress holder has been set up.
					handler3.postDelayed(new androidx.activity.q_2(2, this, words), 100);
				}
			}
			break;
			case 2: {
				ArrayList<UserWord> words = activity.getDataProvider().getWordDao()
						.getWordsByIds(activity.getSelectedIds());
				if (words != null && !words.isEmpty()) {
					activity.getDataProvider().getWordDao().updateClosedFlags(words, true);

					WordHelper helper = activity.getAppComponent().getWordHelper();
					helper.runAsync(activity.getDataProvider(), activity.getCurrentDictionary());
				}
			}
			break;
			case 3: {
				ArrayList<UserWord> words = activity.getDataProvider().getWordDao()
						.getWordsByIds(activity.getSelectedIds());
				if (words != null && !words.isEmpty()) {
					activity.getDataProvider().getWordDao().updateClosedFlags(words, false);

					WordHelper helper = activity.getAppComponent().getWordHelper();
					helper.runAsync(activity.getDataProvider(), activity.getCurrentDictionary());
				}
			}
			break;
			case 4: {
				ArrayList<UserWord> words = activity.getDataProvider().getWordDao()
						.getWordsByIds(activity.getSelectedIds());
				if (words != null && !words.isEmpty()) {
					WordDao dao = activity.getDataProvider().getWordDao();
					// Deletion goes through the raw selected ids, not the loaded words, which only
					// decide whether this branch runs.
					List<Long> ids = activity.getSelectedIds();
					AppComponent component = activity.getAppComponent();
					if (ids != null && ids.size() != 0) {
						for (Long id : ids) {
							dao.deleteWord(id, component, true);
						}
					}

					WordHelper helper = activity.getAppComponent().getWordHelper();
					helper.runAsync(activity.getDataProvider(), activity.getCurrentDictionary());
				}
			}
			break;
			default: {
				CacheTable table = activity.getDataProvider().getCacheTable();
				Setting setting = table.getSetting(1);
				// A missing setting or a value below 1 means the ActionTask has not been recorded
				// yet; afterwards value is 1, and later runs skip this block.
				if (setting == null || setting.value < 1) {
					DatabaseHelper dataProvider = activity.getDataProvider();
					AppComponent component = activity.getAppComponent();

					ActionTask task = new ActionTask(component.getWordHelper(), dataProvider);
					dataProvider.runTask(task);

					if (setting == null) {
						setting = new Setting();
					}


					setting.kind = 1;
					setting.value = 1;

					// A settingId below 1 marks a record not yet stored, which is inserted; a
					// stored one is updated.
					if (setting.settingId < 1) {
						activity.getDataProvider().getCacheTable().insert(setting);
					} else {
						activity.getDataProvider().getCacheTable().update(setting);
					}
				}
			}
			break;
		}
	}
}
