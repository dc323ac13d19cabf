// Stand-in for the Facebook SDK's CallbackManager as AUserInfo uses it: hands an activity result to
// the login callbacks; true when one of them took it.
package callbacks;

import android.content.Intent;

public interface ActivityResultHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
