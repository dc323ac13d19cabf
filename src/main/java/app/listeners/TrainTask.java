/*
 * Acts on an ATrain4 by mode: mode 0 refreshes the question and addition texts, plus the tags text
 * when hasTranslation is set, but only once training has started and media is enabled; other modes
 * hide showExamplesText.
 */
package app.listeners;

import android.view.View;

import com.torrefen.ATrain4;

import app.action.Action;

public final class TrainTask extends Action {
	public final int mode;
	public final ATrain4 train;

	public TrainTask(ATrain4 train, int mode) {
		this.mode = mode;
		this.train = train;
	}

	@Override
	public final void perform() {
		switch (mode) {
			case 0:
				boolean started = train.isStarted;
				if (started && AppFlags.mediaEnabled) {
					train.questionText.refresh(train.getAppComponents());
					train.questionAddition.refresh(train.getAppComponents());

					if (train.hasTranslation) {
						train.tagsText.refresh(train.getAppComponents());
					}
				}
				break;
			default:
				train.showExamplesText.setVisibility(View.GONE);
				break;
		}
	}
}
