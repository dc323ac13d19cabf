// Stand-in for an AndroidX/Material drawable that can refresh itself (named AppComponent by mistake in TaskRunner type 8), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package drawable;

import android.graphics.drawable.Drawable;

public abstract class RefreshableDrawable extends Drawable {
    public void refresh(boolean force) {
    }
}
