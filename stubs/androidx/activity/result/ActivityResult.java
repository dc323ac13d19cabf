// Stand-in for AndroidX activity's ActivityResult (activity 1.2+, not in the build), with its obfuscated fields b = result code, c = data, named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package androidx.activity.result;

import android.content.Intent;

public class ActivityResult {
    public int b;
    public Intent c;
}
