/*
 * A fragment error for a bad container: mode 1 reports a container that is not a
 * FragmentContainerView, and any other mode reports an add through a <fragment> tag.
 */
package fragment.exceptions

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentContainerException(fragment: Fragment, @JvmField val container: ViewGroup?, mode: Int) :
    FragmentException(
        fragment,
        if (mode == 1) {
            "Attempting to add fragment $fragment to container $container which is not a " +
                    "FragmentContainerView"
        } else {
            "Attempting to use <fragment> tag to add fragment $fragment to " +
                    "container $container"
        }
    )
