/*
 * Preloads nothing: the extension returns the empty reference and ignores the div and the
 * callback.
 */
package app.crashreport

import app.div.Div
import com.yandex.div.core.DivCustomContainerViewAdapter
import com.yandex.div.core.DivPreloader

fun DivCustomContainerViewAdapter.preload(div: Div, callBack: DivPreloader.Callback): DivPreloader.PreloadReference {
    return DivPreloader.PreloadReference.EMPTY
}
