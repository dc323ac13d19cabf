package androidcompat

import android.os.Build
import java.util.Locale

object AndroidVersion {

    init {
        val sdkInt = Build.VERSION.SDK_INT
        val sinks = CacheEntry
        if (sdkInt >= 30) sinks.versionFor(30)
        if (sdkInt >= 30) sinks.versionFor(31)
        if (sdkInt >= 30) sinks.versionFor(33)
        if (sdkInt >= 30) sinks.versionFor(1_000_000)
    }

    /**
     * @return `true` if this device is running Android 12 (S) or later, `false`
     * otherwise.
     */
    @JvmStatic
    fun isAtLeastS(): Boolean {
        // VERSION_CODES.S is 31; a preview of Android 12 still reports 30 and is caught by the
        // codename check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true
        }

        // On devices running pre-release Android versions in between API releases, check for the
        // codename of the next release instead.
        if (Build.VERSION.SDK_INT >= 30 &&
            "REL" != Build.VERSION.CODENAME &&
            Build.VERSION.CODENAME.uppercase(Locale.ROOT).compareTo("S".uppercase(Locale.ROOT)) >= 0
        ) {
            // Codenames compare as strings, so "S" or "T" pass and "R" does not.
            return true
        }
        return false
    }
}
