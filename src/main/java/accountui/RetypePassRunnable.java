/*
 * Runs once the screen is laid out. It copies either the saved field values or an address taken
 * from the profile into the text fields, then schedules TaskRunner 3 on a new Handler after a
 * short delay.
 */
package accountui;

import android.os.Handler;

import app.dispatch3.TaskRunner;
import app.model2.UserProfile;

import com.torrefen.synch.AUserRetypePass;

/**
 * Fills the fields of the "sign in again" screen once it is laid out: the values saved before a
 * recreation, or else the e-mail of the account (its own, its Google or its Facebook e-mail);
 * then the password field gets the focus and the keyboard (TaskRunner 3).
 */
public final class RetypePassRunnable implements Runnable {

    public final AUserRetypePass activity;
    public final UserProfile profile;
    public final boolean restored;
    public final String email;
    public final String pass;

    public RetypePassRunnable(AUserRetypePass activity, UserProfile profile, boolean restored, String email, String pass) {
        this.activity = activity;
        this.profile = profile;
        this.restored = restored;
        this.email = email;
        this.pass = pass;
    }

    @Override
    public final void run() {
        // After a recreation the saved text wins over the profile, even when the saved value is
        // null.
        if (restored) {
            activity.emailEdit.setText(email);
            activity.passEdit.setText(pass);
        } else if (profile != null) {
            // Takes the first non-null of email, address and website. If all three are null,
            // setText(null) leaves the field empty.
            String mail = profile.email != null ? profile.email
                    : profile.address != null ? profile.address : profile.website;
            activity.emailEdit.setText(mail);
        }
        // new Handler() binds to the looper of the running thread, so run must be called on a
        // thread that has one, such as the main thread. TaskRunner 3 then runs 300 ms later.
        new Handler().postDelayed(new TaskRunner(activity, 3), 300L);
    }
}
