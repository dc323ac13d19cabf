/*
 * Handles a click in one of two ways, chosen by mode: mode 0 starts a background update for a word
 * pack, and any other mode writes like, dislike and download counts into a tag list and shows it
 * again. The constructor only stores untyped fields, and onClick casts them for the chosen mode,
 * so callers must pass types that match that mode.
 */
package app.listeners;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.torrefen.AWordPackage;
import com.torrefen.sharedPackage.AWordPackageUsers;

import app.model2.Pack;
import app.model2.UserWord;
import model.list.TagSharedSyn;
import app.cytadex.UpdateTask;
import app.util.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActionClickListener6 implements android.view.View.OnClickListener {

	public final int mode;

	public final Activity host;
	public final Object payload;
	public final Cloneable config;
	public final Object items;
	public final Object ids;
	public final Object flagsA;
	public final Object flagsB;

	public ActionClickListener6(Activity host, Object payload, Cloneable config, Object items, Object ids, Object flagsA, Object flagsB, int mode) {
		this.mode = mode;this.host = host;this.payload = payload;this.config = config;this.items = items;this.ids = ids;this.flagsA = flagsA;this.flagsB = flagsB;
	}

	@Override
	public void onClick(View v) {
		// Mode 0 needs host as AWordPackage, payload as an ArrayList of UserWord, config as Pack,
		// items as List and ids, flagsA and flagsB as Buttons; every other mode needs
		// AWordPackageUsers and arrays.
		switch (mode){case 0:{
			final ArrayList<UserWord> selectedList = (ArrayList<UserWord>) payload;
			final AWordPackage wordPackage = (AWordPackage) host;

			// Nothing starts once the activity reports itself destroyed.
			if (!wordPackage.destroyed) {
				Long lastWordId = null;
				// An empty selection leaves lastWordId null; otherwise the payload list itself is
				// sorted in place and the id of its last element is passed on.
				if (selectedList.size() != 0) {
					Collections.sort(selectedList, new SortComparator(6));
					lastWordId = selectedList.get(selectedList.size() - 1).id;
				}

				(new UpdateTask(wordPackage, ((Pack) config).packId, null, lastWordId, selectedList, null, AppConstants.defaultFlags, (List) items, wordPackage.getHelper(), (Button) ids, (Button) flagsA, (Button) flagsB))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
			}
		}return;
			default:{
				final AWordPackageUsers thisActivity = (AWordPackageUsers) host;
				if (!thisActivity.destroyed) {
					AWordPackageUsers.hideLoadingMask(thisActivity, 1);
					thisActivity.likeLayout.setTag(null);
					thisActivity.dislikeLayout.setTag(null);
					final TagSharedSyn tagList = (TagSharedSyn) payload;
					// Each count and flag is read from index 0 of its array, so each array needs
					// at least one element.
					tagList.countOfLikes = ((Long[])config)[0];
					tagList.countOfDislikes = ((Long[])items)[0];
					tagList.countOfDownloads = ((Long[])ids)[0];

					tagList.tappedLike = ((Boolean[])flagsA)[0];
					tagList.tappedDislike = ((Boolean[])flagsB)[0];
					thisActivity.showWordSetStats(tagList);

				}
			}
		}
	}

}
