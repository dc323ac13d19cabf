// Stand-in for a Material internal (TextInputLayout's end-icon layout, named by its field), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package textinput;

import android.view.View;

public class EndLayoutHolder {
    public Holder d;

    public static class Holder {
        public View g;
    }
}
