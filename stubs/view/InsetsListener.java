// Stand-in for an AndroidX core internal (OnApplyWindowInsetsListener), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package view;

import android.view.View;

public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
