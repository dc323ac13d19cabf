/*
 * Handles clicks for a ClickDispatcher whose target is cast to ATagAdd. Kind 0 opens the
 * subscriptions screen with request code 0. Any other kind sets an OK result carrying
 * "cloudConnect" under the ATagAdd class-name key, then clicks the close button.
 */
package tag;

import android.content.Intent;
import android.view.View;

import app.loginview.ClickDispatcher;

import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.tag.ATagAdd;

public final class TagCloudClick implements View.OnClickListener {
    public final int kind;
    public final ClickDispatcher owner;

    public TagCloudClick(ClickDispatcher clickDispatcher, int ordinal) {
        kind = ordinal;
        owner = clickDispatcher;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                ClickDispatcher dispatcher = owner;
                // getClass here only forces a NullPointerException if the owner is null.
                dispatcher.getClass();
                Intent intent1 = new Intent((ATagAdd) dispatcher.target, ASynchSubscriptions.class);
                ((ATagAdd) dispatcher.target).startActivityForResult(intent1, 0);
                return;
            }
            default: {
                ClickDispatcher dispatcher = owner;
                dispatcher.getClass();
                // The result is set before the close button is clicked, so the result is already
                // in place when the close handler runs.
                Intent intent = new Intent();
                intent.putExtra(ATagAdd.class.getName(), "cloudConnect");
                ((ATagAdd) dispatcher.target).setResult(-1, intent);
                ((ATagAdd) dispatcher.target).closeButton.performClick();
                return;
            }
        }
    }
}
