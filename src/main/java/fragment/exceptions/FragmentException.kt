package fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Base class for fragment usage failures.
 */
abstract class FragmentException(
    /** The fragment that triggered this condition. */
    @JvmField val fragment: Fragment,
    message: String?
) : RuntimeException(message)
