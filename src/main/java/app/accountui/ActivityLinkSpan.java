/*
 * Turns a piece of text into a link. The integer actionId given at construction picks what a click
 * does. On click, the span casts its host activity to the type that action expects. It then either
 * opens a web page through an ACTION_VIEW intent or starts the subscription screen for a result.
 * Each action must be paired with a matching host, because the casts in actions 1, 2 and the
 * default branch sit outside any catch.
 */
package app.accountui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import app.listeners.AppFlags;

import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATagEdit;

public final class ActivityLinkSpan extends ClickableSpan {
    public final Activity activity;
    public final int actionId;

    public ActivityLinkSpan(Activity caller, int actionId) {
        super();
        this.actionId = actionId;

        this.activity = caller;
    }

    @Override
    public final void onClick(View widget) {

        // Values 0 to 3 are handled explicitly; any other value, negative ones included, falls to
        // the default branch.
        switch (actionId) {

            case 0: {
                //нажали на ссылку отмена подписки
                try {
                    // The try also covers the cast, so a host that is not ASynchSubscriptions, or
                    // a device with no app for the page, only prints a stack trace.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    new AppFlags();
                    i.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid"));
                    ((ASynchSubscriptions) activity).startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case 1: {
                //нажали на ссылку о том как купить подписку из activity добавления новой метки
                ATagAdd actvy = (ATagAdd) activity;
                Intent intent3 = new Intent(actvy, ASynchSubscriptions.class);
                // Actions 1 to 3 all launch the subscription screen with request code 0.
                actvy.startActivityForResult(intent3, 0);
            }
            break;

            case 2: {
                //нажали на ссылку о том как купить подписку из activity редактирования метки
                ATagEdit actvy = (ATagEdit) activity;
                Intent intent3 = new Intent(actvy, ASynchSubscriptions.class);
                actvy.startActivityForResult(intent3, 0);
            }
            break;

            case 3: {
                //нажали на ссылку оплатить подписку
                Intent intent3 = new Intent(activity, ASynchSubscriptions.class);
                activity.startActivityForResult(intent3, 0);
            }
            break;

            default:
                //кликнули на ссылку
                final AWordPackageUsers activityAWordPackageUsers = (AWordPackageUsers) activity;
                activityAWordPackageUsers.openWebsite();
        }
    }
}
