// Stand-in for a Material internal (ViewUtils' OnApplyWindowInsetsListener with the view's initial padding), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package widgets;

import android.view.View;

import padding.PaddingSnapshot;
import viewinsets.InsetsWrapper;

public interface InsetsListener {
    InsetsWrapper onApplyInsets(View view, InsetsWrapper insets, PaddingSnapshot initialPadding);
}
