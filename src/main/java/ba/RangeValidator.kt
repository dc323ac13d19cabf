/*
 * Checks values against a numeric kind chosen at construction. Most kinds accept a Long of zero or
 * more, kind 14 checks a string pattern, 18 needs a positive Double and 28 a Double from 0 to 1.
 * List checks only need at least one element, and c() unwraps a9.a_2 sizes into c_2.
 */
package ba

import app.stream.c_2
import app.stream.d_2
import app.stream.q_2
import com.google.android.material.carousel.MaskableFrameLayout
import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div.internal.parser.doesMatch
import com.yandex.div.storage.database.DatabaseOpenHelperProvider

class RangeValidator(val kind: Int) : DatabaseOpenHelperProvider, q_2, ValueValidator<Any>, ListValidator<Any> {

    /**
     * Any other size is returned as given.
     */
    override fun c(size: d_2): d_2 {
        val faCloneEntry: Int = MaskableFrameLayout.i
        if (size is a9.a_2) {
            return c_2(size.a)
        }
        return size
    }

    /**
     * A value of the wrong class, such as a Double for a Long kind, throws ClassCastException
     * rather than returning false.
     */
    override fun isValid(value: Any): Boolean {
        return when (kind) {
            8, 9, 10, 11, 12, 13 -> {
                (value as Long) >= 0L
            }
            14 -> {
                val url = value as String
                // The string must be non-empty and must neither start nor end with '/': "a/b"
                // passes, while "/a" and "a/" fail.
                doesMatch(url, "^(?!/)(.+)(?<!/)$")
            }
            15, 16 -> {
                (value as Long) >= 0L
            }
            18 -> {
                (value as Double) > 0.0
            }
            19, 20, 21, 22, 24, 26, 27 -> {
                (value as Long) >= 0L
            }
            28 -> {
                val doubleValue = value as Double
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            else -> {
                (value as Long) >= 0L
            }
        }
    }

    /**
     * Every kind gives the same answer: an empty list fails, and one or more elements pass.
     */
    override fun isValid(value: List<Any>): Boolean {
        return when (kind) {
            17 -> {
                value.size >= 1
            }
            23 -> {
                value.size >= 1
            }
            else -> {
                value.size >= 1
            }
        }
    }
}
