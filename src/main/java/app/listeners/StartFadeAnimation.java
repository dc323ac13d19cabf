/*
 * Animation that sets the alpha of AStart views from the interpolated time instead of transforming
 * a view. Action 0 fades the logotype up to 0.4; any other action fades in skipText.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.AStart;

public final class  StartFadeAnimation extends Animation {

	public final int action;

	public final AStart start;

	public StartFadeAnimation(AStart start, int action){
		this.action = action;
		this.start = start;
	}

	@Override
	public final void applyTransformation(float pos, Transformation transformation) {
		switch(action) {
			case 0:
				start.logotype.setAlpha(pos * 0.4F);
				break;
			default:
				View skipText = start.skipText;
				// The 0.2 shift keeps skipText at alpha 0 for the first fifth of the run; at pos
				// 1.0 it ends at 0.8.
				pos -= 0.20F;
				if(pos > 0.0F) {
					skipText.setAlpha(pos);
				} else {
					skipText.setAlpha(0.0F);
				}
				break;
		}
	}
}
