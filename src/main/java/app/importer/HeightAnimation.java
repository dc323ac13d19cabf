/*
 * Grows or shrinks a chapter panel's first content area and first row between zero and a target
 * height, fading the content with the same factor. Each frame writes the scaled height into both
 * supplied layout params and both minimum heights, then reapplies the params. On the final frame
 * an expanding run switches to WRAP_CONTENT, and a collapsing run ends at zero height with the
 * content INVISIBLE.
 */
package app.importer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class HeightAnimation extends Animation {

	public final boolean expanding;
	public final int targetHeight;
	public final RelativeLayout.LayoutParams relParams;
	public final LinearLayout.LayoutParams linParams;
	public final ChapterPanel panel;
	
	public HeightAnimation(ChapterPanel panel, boolean expanding, int targetHeight, 
				RelativeLayout.LayoutParams relParams, LinearLayout.LayoutParams linParams) {
		this.panel = panel;
		this.expanding = expanding;
		this.targetHeight = targetHeight;
		this.relParams = relParams;
		this.linParams = linParams;
	};
	
	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		// factor runs 0 to 1 when expanding and 1 to 0 when collapsing. For targetHeight 200 at
		// time 0.25 this gives 50 expanding or 150 collapsing, and the same factor is used as
		// alpha.
		float factor = expanding ? interpolatedTime : 1.0f - interpolatedTime;
		int height = (int) (targetHeight * factor);
		relParams.height = height;
		linParams.height = height;
		panel.firstContent.setMinimumHeight(height);
		panel.firstRow.setMinimumHeight(height);
		panel.firstContent.setAlpha(factor);
		// An expanding run ends with WRAP_CONTENT, so the content can end up taller than
		// targetHeight, which stays as the minimum. A collapsing run ends with the content hidden
		// and zero sized.
		if (interpolatedTime >= 1.0f) {
			if (expanding) {
				panel.firstContent.setMinimumHeight(targetHeight);
				panel.firstRow.setMinimumHeight(targetHeight);
				relParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				linParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				panel.firstContent.setAlpha(1f);
			} else {
				panel.firstContent.setMinimumHeight(0);
				panel.firstRow.setMinimumHeight(0);
				relParams.height = 0;
				linParams.height = 0;
				panel.firstContent.setVisibility(View.INVISIBLE);
				panel.firstContent.setAlpha(0f);
			}
		}
		// The params are reassigned on every frame so the changed heights take effect in a new
		// layout pass.
		panel.firstContent.setLayoutParams(relParams);      
		panel.firstRow.setLayoutParams(linParams);     
	}

};
