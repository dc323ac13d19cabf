// Stand-in for androidx.core's SDK extensions helper (BuildCompat.Extensions30Impl) under the name
// androidcompat.AndroidVersion uses: versionFor = SdkExtensions.getExtensionVersion (API 30 and later).
package androidcompat

import android.os.ext.SdkExtensions

object CacheEntry {
    fun versionFor(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
}
