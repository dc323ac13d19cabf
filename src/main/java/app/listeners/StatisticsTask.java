/*
 * Runs one of two steps on AStatistics: mode 0 passes its rootLayout to j0_2.c, and any other mode
 * dismisses the helper's dialog when a helper exists and then clears the helper field.
 */
package app.listeners;

import android.widget.RelativeLayout;

import com.torrefen.AStatistics;

import x0.j0_2;
import x0.x0_2;

import java.util.WeakHashMap;

public final class StatisticsTask implements Runnable {
	public final int mode;
	public final AStatistics statistics;

	public StatisticsTask(AStatistics statistics, int mode) {
		this.mode = mode;
		this.statistics = statistics;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				RelativeLayout layout = statistics.rootLayout;
				WeakHashMap map = x0_2.a;
				j0_2.c(layout);
			}
			break;
			default: {
				if (statistics.helper != null) {
					statistics.helper.dismissDialog();
				}

				statistics.helper = null;
			}
			break;
		}
	}
}
