/*
 * Walks the activity's tag list once and adds a chip with a remove button to the flow layout for
 * each first occurrence of a name. Each button drops its name and rebuilds the flow.
 */
package handlers;

import android.view.View;
import android.widget.Button;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.widget.TagChipView;

import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.view.FlowLayout;

/**
 * Fills the tag filter of the shared word sets screen: one chip per tag name in tagList, each with
 * a delete area that takes the name out of the filter and shows the list for the rest. Run
 * through the database helper by AWordPackageUsers.refreshTagFlow, which empties the layout first.
 */
public final class LangItemView implements Runnable {
    public final AWordPackageUsers activity;

    public LangItemView(AWordPackageUsers activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // E.g. for [a, b, a], at i 2 indexOf gives 0, so the second a is skipped.
        for (int i = 0; i < activity.tagList.size(); i++) {
            final String name = (String) activity.tagList.get(i);
            // A name listed twice gets one chip.
            if (activity.tagList.indexOf(name) != i) {
                continue;
            }
            Button removeButton = new Button(activity);
            TagChipView chip = new TagChipView(activity, name, false, null, removeButton, activity.getAppServices());
            // -2 is WRAP_CONTENT for both width and height.
            activity.tagFlowLayout.addView(chip, -2, -2);
            FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) chip.getLayoutParams();
            // Only the right and bottom margins get the spacing.
            AppSettings.setMargins(layoutParams, 0, 0, AppConstants.spacing, AppConstants.spacing);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.destroyed) {
                        return;
                    }
                    // remove drops only the first match, so a name listed twice stays in the list
                    // and gets a chip again.
                    activity.tagList.remove(name);
                    activity.refreshTagFlow(true);
                }
            });
        }
    }
}
