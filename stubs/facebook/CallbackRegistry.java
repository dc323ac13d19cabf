// Stand-in for the Facebook SDK's CallbackManager as ASignIn uses it. No Facebook login screen is
// ever started here, so no activity result belongs to it: onActivityResult always answers false.
package facebook;

import android.content.Intent;

import callbacks.ActivityResultHandler;

public final class CallbackRegistry implements ActivityResultHandler {
    public CallbackRegistry() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
