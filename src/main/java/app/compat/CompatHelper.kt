/*
 * Collects static helpers under an abstract base class. They cover vector arithmetic on two floats
 * packed into one Long and focus-search geometry on Rects for the four Android focus directions.
 * Others handle reduce and filter over script arrays, an int-encoded byte trie for option
 * matching, duration conversion, a reflective flush of a framework resource cache, and a
 * multi-stage database sync. The sync remaps dictionaries first, then feeds the old-to-new id maps
 * into tags, packs, words, progress, cards, entries and settings. It publishes its current stage
 * and [done, total] counters through public static fields. buildSelectOptions sorts and prunes
 * options before handing them to writeTrie, which recurses one byte position at a time.
 */
package app.compat

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import app.cache.DatabaseHelper
import app.listeners.AppConstants
import androidcompat.StringUtils
import app.model2.WordEntry
import app.model2.WordProgress
import app.progress.AppComponent
import app.progress.WordHelper
import com.google.android.gms.internal.measurement.d_2
import com.google.android.gms.internal.measurement.f_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.m_2
import com.google.android.gms.internal.measurement.n_2
import geometry.Offsets
import graphics.PointTransform
import okio.Buffer
import okio.ByteString
import scripting.ScriptContext
import app.listeners.SortComparator
import validation.ArgumentChecks
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * Subclasses supply the instance members. Every helper in the companion is static and reads no
 * instance state.
 */
abstract class CompatHelper {

    abstract fun setFocusedIndex(index: Int)

    abstract fun given(): Boolean

    abstract fun setSelectedState(selected: Boolean)

    abstract fun resetState()

    abstract fun getViewAt(index: Int): View?

    open fun onVisibilityChanged(visibility: Boolean) {
    }

    companion object {

        @JvmField
        var sUnusedField: Field? = null
        @JvmField
        var sUnusedFlag: Boolean = false

        /**
         * Set by flushThemedResourceCache and stays null when the class lookup failed. Because
         * sThemedResourceCacheLoaded is set either way, the lookup is never retried.
         */
        @JvmField
        var sThemedResourceCacheClass: Class<*>? = null
        @JvmField
        var sThemedResourceCacheLoaded: Boolean = false
        /**
         * Reflective handle on the cache's mUnthemedEntries field, made accessible once. It is
         * null after a failed lookup, and sUnthemedEntriesLoaded then makes that permanent for the
         * process.
         */
        @JvmField
        var sUnthemedEntriesField: Field? = null
        @JvmField
        var sUnthemedEntriesLoaded: Boolean = false

        @JvmField
        var sUnusedField2: Field? = null
        @JvmField
        var sUnusedFlag2: Boolean = false

        /**
         * Starts at -1. syncDictionaries sets it to 1 on entry and then to each stage number from
         * 2 to 8. After an exception thrown by a helper rather than by the sync's own checks, it
         * keeps the number of the stage that was running.
         */
        @JvmField
        var sProgressStep = -1

        /**
         * Each stage array is [done, total] and is replaced with a fresh two-element array on each
         * syncDictionaries call. The numbers follow the counting order, not sProgressStep: 1
         * dictionaries, 2 tags, 3 packs, 4 words, 5 cards, 6 entries, 7 progress, 8 the word-book
         * update. The arrays are also handed to the save helpers.
         */
        @JvmField
        var sStage1Counts: IntArray? = null
        @JvmField
        var sStage2Counts: IntArray? = null
        @JvmField
        var sStage3Counts: IntArray? = null
        @JvmField
        var sStage4Counts: IntArray? = null
        @JvmField
        var sStage5Counts: IntArray? = null
        @JvmField
        var sStage6Counts: IntArray? = null
        @JvmField
        var sStage7Counts: IntArray? = null
        @JvmField
        var sStage8Counts: IntArray? = null

        /**
         * Multiplies both components by scalar. Unpacking uses the bit layout read by getVectorX
         * and getVectorY, and repacking goes through Offsets.pack.
         */
        @JvmStatic
        fun scaleVector(vector: Long, scalar: Float): Long {

            return Offsets.pack(getVectorX(vector) * scalar, getVectorY(vector) * scalar)
        }

        /**
         * Writes x and y into the transform's own points array, maps them in place with
         * Matrix.mapPoints and packs the mapped pair. The array's first two slots are therefore
         * overwritten. The casts throw ClassCastException if points is not a FloatArray or matrix
         * is not an android Matrix.
         */
        @JvmStatic
        fun transformVector(vector: Long, transform: PointTransform): Long {

            val x = getVectorX(vector)
            val y = getVectorY(vector)
            val points = transform.points as FloatArray
            points[0] = x
            points[1] = y
            (transform.matrix as Matrix).mapPoints(points)
            val mapped = Offsets.pack(points[0], points[1])

            return Offsets.pack(getVectorX(mapped), getVectorY(mapped))
        }

        /**
         * Folds the array with a script callback. args must hold one or two items: the callback
         * first and an optional initial value second. Each call receives the accumulator, the
         * element, the index wrapped in g_2 and the array, and its return value becomes the next
         * accumulator.
         */
        @JvmStatic
        fun reduceArray(array: d_2, scope: ScriptContext, args: ArrayList<*>, leftToRight: Boolean): n_2? {

            ArgumentChecks.requireAtLeast(1, "reduce", args)
            ArgumentChecks.requireAtMost("reduce", 2, args)

            // The first argument is evaluated through the scope's evaluator before the type check.
            // Anything that does not evaluate to an h_2 fails with IllegalArgumentException.
            val callback = scope.evaluator.c(scope, args[0] as n_2)
            if (callback !is h_2) {
                throw IllegalArgumentException("Callback should be a method")
            }

            var accumulator: n_2?
            if (args.size == 2) {
                accumulator = scope.evaluator.c(scope, args[1] as n_2)
                // An initial value that evaluates to f_2 is rejected, and so is an f_2 returned by
                // the callback at any step.
                if (accumulator is f_2) {
                    throw IllegalArgumentException("Failed to parse initial value")
                }
            } else {
                // Without an initial value the seed comes from the array itself, so a zero length
                // is an error here rather than a null result.
                if (array.e() == 0) {
                    throw IllegalStateException("Empty array with no initial value error")
                }
                accumulator = null
            }

            val length = array.e()
            // Worked numbers: length 3 left to right gives index 0, end 2, step 1. Right to left
            // gives index 2, end 0, step -1. The loop test (end - index) * step >= 0 then reads
            // index <= 2 or index >= 0, one inequality serving both directions.
            var index = if (leftToRight) 0 else length - 1
            val end = if (leftToRight) length - 1 else 0
            val step = if (leftToRight) 1 else -1

            // With no initial value, array.f at the start index becomes the seed and that index is
            // skipped. For length 3 left to right, the callback then runs for indexes 1 and 2
            // only. A length of 1 never enters the loop and returns the seed.
            if (accumulator == null) {
                accumulator = array.f(index)
                index += step
            }

            while ((end - index) * step >= 0) {
                // Indexes for which array.h is false are passed over without calling the callback,
                // leaving the accumulator unchanged.
                if (array.h(index)) {
                    val element = array.f(index)
                    accumulator = callback.c(scope, listOf(accumulator, element, g_2(index.toDouble()), array))
                    if (accumulator is f_2) {
                        throw IllegalStateException("Reduce operation failed")
                    }
                }
                index += step
            }

            return accumulator
        }

        /**
         * Walks the indexes yielded by array.d(), skipping those for which array.h is false. Each
         * callback result, not the element, is stored at its original index in a new d_2.
         * stopValue and keepValue are compared with the result's zze() value.
         */
        @JvmStatic
        fun filterArray(array: d_2, scope: ScriptContext, callback: m_2, stopValue: Boolean?, keepValue: Boolean?): d_2 {

            val result = d_2()
            val iterator = array.d()

            while (iterator.hasNext()) {

                // The cast assumes the iterator yields Int indexes; any other element type throws
                // ClassCastException.
                val index = iterator.next() as Int
                if (!array.h(index)) {
                    continue
                }

                val element = array.f(index)
                val value = callback.c(scope, listOf(element, g_2(index.toDouble()), array))

                // Stops at the first result equal to stopValue; keeps only results equal to keepValue when set.
                if (value.zze().equals(stopValue)) {
                    break
                }
                if (keepValue != null && !value.zze().equals(keepValue)) {
                    continue
                }

                // Results keep their source index, so skipped or filtered indexes leave gaps
                // instead of shifting later results down.
                result.g(index, value)
            }

            return result
        }

        /**
         * Decides whether candidateRect should replace bestCandidateRect as the focus target from
         * focusedRect. 17, 33, 66 and 130 are View.FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT and
         * FOCUS_DOWN, matching the edges each branch reads. A candidate can only win when it is in
         * the beam and the current best is not.
         */
        @JvmStatic
        fun isBetterCandidate(direction: Int, focusedRect: Rect, candidateRect: Rect, bestCandidateRect: Rect): Boolean {

            val candidateInBeam = isInBeam(direction, focusedRect, candidateRect)

            if (isInBeam(direction, focusedRect, bestCandidateRect) || !candidateInBeam) {
                return false
            }

            // The best candidate does not lie fully beyond the focused rect in this direction.
            val bestNotAhead = when (direction) {
                17 -> focusedRect.left < bestCandidateRect.right
                33 -> focusedRect.top < bestCandidateRect.bottom
                66 -> focusedRect.right > bestCandidateRect.left
                130 -> focusedRect.bottom > bestCandidateRect.top
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, " + "FOCUS_LEFT, FOCUS_RIGHT}.")
            }

            // When the best is not fully beyond the focused rect, the in-beam candidate wins
            // outright.
            if (bestNotAhead) {
                return true
            }

            // For left and right an in-beam candidate always wins at this point; only up and down
            // go on to the distance test.
            if (direction == 17 || direction == 66) {
                return true
            }

            // Worked numbers for down: focused bottom 100 and candidate top 120 give gap 20. Best
            // bottom 150 gives a far edge distance of 50, and 20 < 50, so the candidate wins.
            // Math.max(1, ...) means a far edge distance of 0 or less still lets a gap of 0 win.
            val gap = getGapDistance(direction, focusedRect, candidateRect)

            val farEdgeDistance = when (direction) {
                17 -> focusedRect.left - bestCandidateRect.left
                33 -> focusedRect.top - bestCandidateRect.top
                66 -> bestCandidateRect.right - focusedRect.right
                130 -> bestCandidateRect.bottom - focusedRect.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, " + "FOCUS_LEFT, FOCUS_RIGHT}.")
            }

            return gap < Math.max(1, farEdgeDistance)
        }

        /**
         * Rects share a beam when their extents overlap on the axis across the direction: vertical
         * extents for left and right, horizontal for up and down. The comparisons are inclusive,
         * so touching edges count as overlap.
         */
        @JvmStatic
        fun isInBeam(direction: Int, srcRect: Rect, destRect: Rect): Boolean {

            when (direction) {

                17 -> return destRect.bottom >= srcRect.top && destRect.top <= srcRect.bottom
                66 -> return destRect.bottom >= srcRect.top && destRect.top <= srcRect.bottom
                33 -> return destRect.right >= srcRect.left && destRect.left <= srcRect.right
                130 -> return destRect.right >= srcRect.left && destRect.left <= srcRect.right
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, " + "FOCUS_LEFT, FOCUS_RIGHT}.")
            }

        }

        /**
         * Appends to buffer a trie of 32-bit ints for the sorted options[fromIndex, toIndex),
         * reading bytes from byteStringOffset onward. baseOffset is the int position buffer's
         * first int will have in the final output, so child offsets are absolute. require enforces
         * a non-empty range and options at least byteStringOffset bytes long. Equal bytes are only
         * adjacent if the range is sorted, as buildSelectOptions arranges.
         */
        @JvmStatic
        fun writeTrie(baseOffset: Long,
                      buffer: Buffer,
                      byteStringOffset: Int,
                      options: ArrayList<ByteString>,
                      fromIndex: Int,
                      toIndex: Int,
                      result: ArrayList<Int>) {

            require(fromIndex < toIndex)

            for (i in fromIndex until toIndex) {
                require(options[i].size >= byteStringOffset)
            }

            var from = fromIndex
            var fromOption = options[from]
            val toOption = options[toIndex - 1]
            var prefixIndex = -1

            // An option used up at this offset is a prefix of the rest of the range, and sorting
            // puts it first. Its result becomes the node's prefixIndex (-1 when there is none) and
            // it leaves the range.
            if (byteStringOffset == fromOption.size) {
                prefixIndex = result[from]
                from++
                fromOption = options[from]
            }

            var delta: Int

            // In a sorted range, equal first and last bytes at this offset mean every option
            // shares that byte, so a scan node is written. Otherwise a select node is written.
            if (fromOption[byteStringOffset] != toOption[byteStringOffset]) {

                // delta counts the distinct bytes at this offset by counting changes between
                // neighbours. For bytes a, a, b, c it is 3.
                delta = 1
                for (i in from + 1 until toIndex) {

                    if (options[i - 1][byteStringOffset] != options[i][byteStringOffset]) {
                        delta++
                    }
                }

                // Children start after this node's ints: 2 header ints, then delta bytes and delta
                // targets. For options a and b at offset 0, with an empty buffer and baseOffset 0,
                // that is 0 + 0 + 2 + 4 = 6, and the node is [2, -1, 97, 98, r0, r1].
                val childrenOffset = baseOffset + buffer.size / 4L + 2 + delta * 2
                buffer.writeInt(delta)
                buffer.writeInt(prefixIndex)

                for (i in from until toIndex) {

                    val rangeByte = options[i][byteStringOffset]

                    if (i == from || rangeByte != options[i - 1][byteStringOffset]) {

                        buffer.writeInt(rangeByte.toInt() and 0xff)
                    }
                }

                val childTries = Buffer()

                // Each run of options sharing the byte ends at rangeLimit. A run of one option
                // that ends right after this byte writes its result directly. Any other run writes
                // a negated child offset and recurses one byte deeper into childTries.
                while (from < toIndex) {

                    val rangeByte = options[from][byteStringOffset]
                    var rangeLimit = toIndex
                    for (i in from + 1 until toIndex) {
                        if (rangeByte != options[i][byteStringOffset]) {
                            rangeLimit = i
                            break
                        }
                    }

                    if (from + 1 == rangeLimit && byteStringOffset + 1 == options[from].size) {

                        buffer.writeInt(result[from])

                    } else {

                        // Child offsets are stored negated so they can be told apart from result
                        // indexes, which buildSelectOptions fills with non-negative caller
                        // indexes. The offset is taken from childTries' size before the recursive
                        // call appends to it.
                        buffer.writeInt((childrenOffset + childTries.size / 4L).toInt() * -1)
                        writeTrie(childrenOffset,
                                childTries,
                                byteStringOffset + 1,
                                options,
                                from,
                                rangeLimit,
                                result)
                    }

                    from = rangeLimit
                }

                // Children are appended only after all targets, which is the layout the
                // childrenOffset arithmetic assumes.
                buffer.writeAll(childTries)

            } else {

                // Scan node: delta counts the bytes the first and last option share from this
                // offset, stopping at the shorter one's end. In a sorted range those bytes are
                // then shared by every option.
                val rangeListLength = Math.min(fromOption.size, toOption.size)
                delta = 0
                for (i in byteStringOffset until rangeListLength) {
                    if (fromOption[i] == toOption[i]) {

                        delta++
                    } else {

                        break
                    }
                }

                // The layout is -delta, prefixIndex, the delta bytes and one target, so children
                // start 2 + delta + 1 ints later. For ab and ac at offset 0: delta is 1,
                // childrenOffset is 4, the node is [-1, -1, 97, -4], and the select node for b and
                // c sits at int 4.
                val childrenOffset = baseOffset + buffer.size / 4L + 2 + delta + 1L
                buffer.writeInt(-delta)
                buffer.writeInt(prefixIndex)

                val rangeLimit = byteStringOffset + delta

                var j = byteStringOffset
                while (j < rangeLimit) {
                    buffer.writeInt(fromOption[j].toInt() and 0xff)
                    j++
                }

                // A single remaining option must end exactly after the scanned bytes, which check
                // enforces with IllegalStateException. Its result is then written directly.
                if (from + 1 == toIndex) {
                    check(rangeLimit == options[from].size)
                    buffer.writeInt(result[from])

                } else {

                    // The child restarts at rangeLimit over the same range. There, either the
                    // first and last options differ or the shorter one has ended and becomes the
                    // child's prefixIndex.
                    val childTries = Buffer()
                    buffer.writeInt((childrenOffset + childTries.size / 4L).toInt() * -1)
                    writeTrie(childrenOffset,
                            childTries,
                            rangeLimit,
                            options,
                            from,
                            toIndex,
                            result)
                    buffer.writeAll(childTries)
                }
            }
        }

        /**
         * Returns null for a null handler. Otherwise it returns a java.lang.reflect.Proxy
         * implementing apiType, defined in CompatHelper's class loader and sending every call to
         * the handler. newProxyInstance throws IllegalArgumentException unless apiType is an
         * interface visible from that loader.
         */
        @JvmStatic
        fun createProxy(apiType: Class<*>, invocationHandler: InvocationHandler?): Any? {

            if (invocationHandler == null) {
                return null
            }

            val proxy = Proxy.newProxyInstance(CompatHelper::class.java.classLoader, arrayOf(apiType), invocationHandler)

            return apiType.cast(proxy)
        }

        @JvmStatic
        fun clearList(list: ArrayList<*>?) {

            if (list != null) {
                list.clear()
            }
        }

        /**
         * ratio is how many target units fit in one source unit, truncated by TimeUnit.convert, so
         * it is 0 whenever the target is coarser. In that case the value is divided by the number
         * of source units per target unit instead. Seconds to milliseconds: ratio 1000, so 1.5
         * becomes 1500. Milliseconds to seconds: ratio 0, so 1.5 / 1000 gives 0.0015.
         */
        @JvmStatic
        fun convertDuration(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {

            val ratio = targetUnit.toTimeUnit().convert(1, sourceUnit.toTimeUnit())

            return if (ratio > 0) value * ratio else value / sourceUnit.toTimeUnit().convert(1, targetUnit.toTimeUnit())
        }

        /**
         * TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE
         * on overflow, so 1500 milliseconds become 1 second.
         */
        @JvmStatic
        fun convertLongDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {

            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        /**
         * An index equal to size passes, as an exclusive end bound; negative values are not
         * checked here.
         */
        @JvmStatic
        fun checkToIndex(index: Int, size: Int) {

            if (index > size) {
                throw IndexOutOfBoundsException("toIndex ($index) is greater than size ($size).")
            }
        }

        /**
         * There is no zero check: float division by 0 gives infinite or NaN components instead of
         * throwing.
         */
        @JvmStatic
        fun divideVector(vector: Long, scalar: Float): Long {

            return Offsets.pack(getVectorX(vector) / scalar, getVectorY(vector) / scalar)
        }

        /**
         * Example: (1, 2) and (3, 4) give 3 + 8 = 11.
         */
        @JvmStatic
        fun dotProduct(vector1: Long, vector2: Long): Float {

            return getVectorX(vector1) * getVectorX(vector2) + getVectorY(vector1) * getVectorY(vector2)
        }

        /**
         * Clears the unthemed entries of the ThemedResourceCache instance passed as value. The
         * class and field are looked up by reflection at most once per process. The Loaded flags
         * are set even when a lookup fails, so a missing class or field makes this and every later
         * call return without doing anything.
         */
        @JvmStatic
        fun flushThemedResourceCache(value: Any?) {

            if (!sThemedResourceCacheLoaded) {
                try {
                    sThemedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache")
                } catch (e: ClassNotFoundException) {
                    Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e)
                }

                sThemedResourceCacheLoaded = true
            }

            if (sThemedResourceCacheClass == null) {
                return
            }

            if (!CompatHelper.sUnthemedEntriesLoaded) {
                try {
                    CompatHelper.sUnthemedEntriesField = sThemedResourceCacheClass!!.getDeclaredField("mUnthemedEntries")
                    CompatHelper.sUnthemedEntriesField!!.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e)
                }

                CompatHelper.sUnthemedEntriesLoaded = true
            }

            if (CompatHelper.sUnthemedEntriesField == null) {
                return
            }

            // Only IllegalAccessException is caught and logged. Field.get throws
            // IllegalArgumentException if value is not an instance of the cache class, and the
            // cast throws if the field holds another type.
            var entries: LongSparseArray<*>? = null
            try {
                entries = CompatHelper.sUnthemedEntriesField!!.get(value) as LongSparseArray<*>?
            } catch (e: IllegalAccessException) {
                Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e)
            }

            if (entries != null) {
                entries.clear()
            }
        }

        /**
         * Divides by the Euclidean length. Writing the test as !(norm > 0f) also rejects a NaN
         * norm, which norm <= 0f would let through. Example: (3, 4) has norm 5 and becomes (0.6,
         * 0.8).
         */
        @JvmStatic
        fun normalizeVector(vector: Long): Long {

            val norm = Math.sqrt((getVectorX(vector) * getVectorX(vector) + getVectorY(vector) * getVectorY(vector)).toDouble())
                    .toFloat()

            if (!(norm > 0f)) {

                throw IllegalArgumentException("Can't get the direction of a 0-length vector")
            }

            return divideVector(vector, norm)
        }

        /**
         * The high 32 bits hold the X component as raw float bits; getVectorY reads the low 32
         * bits the same way.
         */
        @JvmStatic
        fun getVectorX(vector: Long): Float {

            return Float.fromBits((vector shr 32).toInt())
        }

        @JvmStatic
        fun getVectorY(vector: Long): Float {

            return Float.fromBits((vector and 0xFFFFFFFFL).toInt())
        }

        /**
         * True when destRect lies further in the direction than srcRect. For left (17), dest's
         * left edge must be left of src's, and either src's right edge extends past dest's or src
         * starts at or beyond dest's right edge. Example: src 100..200 and dest 50..150 pass,
         * since 200 > 150 and 100 > 50.
         */
        @JvmStatic
        fun isStrictlyInDirection(direction: Int, srcRect: Rect, destRect: Rect): Boolean {

            when (direction) {

                17 -> return (srcRect.right > destRect.right || srcRect.left >= destRect.right) && srcRect.left > destRect.left
                66 -> return (srcRect.left < destRect.left || srcRect.right <= destRect.left) && srcRect.right < destRect.right
                33 -> return (srcRect.bottom > destRect.bottom || srcRect.top >= destRect.bottom) && srcRect.top > destRect.top
                130 -> return (srcRect.top < destRect.top || srcRect.bottom <= destRect.top) && srcRect.bottom < destRect.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, " + "FOCUS_LEFT, FOCUS_RIGHT}.")
            }

        }

        @JvmStatic
        fun checkDebugFlag() {

            // Only reads the flag; nothing here depends on its value.
            val debug = AppConstants.DEBUG
        }

        /**
         * Distance from srcRect's leading edge to destRect's facing edge, clamped at 0 when they
         * overlap. For right (66), src right 100 and dest left 130 give 30, while dest left 90
         * gives 0.
         */
        @JvmStatic
        fun getGapDistance(direction: Int, srcRect: Rect, destRect: Rect): Int {

            when (direction) {

                17 -> return Math.max(0, srcRect.left - destRect.right)
                66 -> return Math.max(0, destRect.left - srcRect.right)
                33 -> return Math.max(0, srcRect.top - destRect.bottom)
                130 -> return Math.max(0, destRect.top - srcRect.bottom)
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, " + "FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        /**
         * Remaps and saves the dictionaries, tags, packs, words, progress, cards, entries and settings
         * of [statusId] against [levelsThreshold]. [sProgressStep] holds the current stage, -1 when
         * there is nothing to do and -2 after a failed lookup.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun syncDictionaries(statusId: Long?, levelsThreshold: Long?, baseHelper: DatabaseHelper, appArg: AppComponent) {

            // The eight counters are replaced with fresh [0, 0] arrays before the early returns,
            // so an earlier run's progress is discarded even when nothing is synced.
            sProgressStep = 1
            var isDBChanged = false
            sStage1Counts = intArrayOf(0, 0)
            sStage2Counts = intArrayOf(0, 0)
            sStage3Counts = intArrayOf(0, 0)
            sStage4Counts = intArrayOf(0, 0)
            sStage5Counts = intArrayOf(0, 0)
            sStage6Counts = intArrayOf(0, 0)
            sStage7Counts = intArrayOf(0, 0)
            sStage8Counts = intArrayOf(0, 0)

            CompatHelper.checkDebugFlag()
            // A null statusId with a non-null levelsThreshold still goes ahead. Only both null, or
            // equal ids, stop here with step -1.
            if (statusId == null && levelsThreshold == null) {

                sProgressStep = -1
                return
            }

            if (statusId != null && statusId == levelsThreshold) {

                sProgressStep = -1
                return
            }

            try {

                // finally ends only a transaction this call reports as begun. The early return for
                // an empty dictionary list below also passes through finally.
                isDBChanged = DatabaseHelper.beginTransaction()

                // Each total comes from a count over statusId. The ?.let and size checks pass here
                // because the arrays were just set to two elements above.
                sStage1Counts?.let {

                    if (it.size == 2) {
                        it[0] = 0
                        it[1] = baseHelper.dictionaries().count(statusId)
                    }
                }

                sStage2Counts?.let {

                    if (it.size == 2) {
                        it[0] = 0
                        it[1] = baseHelper.tags().count(statusId)
                    }
                }

                sStage3Counts?.let {

                    if (it.size == 2) {
                        it[0] = 0
                        it[1] = baseHelper.packs().count(statusId)
                    }
                }

                sStage4Counts?.let {

                    if (it.size == 2) {
                        it[0] = 0
                        it[1] = baseHelper.words().count(statusId)
                    }
                }

                sStage5Counts?.let {

                    if (it.size == 2) {
                        it[0] = 0
                        it[1] = baseHelper.cards().count(statusId)
                    }
                }

                sStage6Counts?.let {

                    if (it.size == 2) {
                        it[0] = 0
                        it[1] = baseHelper.entries().count(statusId)
                    }
                }

                sStage7Counts?.let {

                    if (it.size == 2) {
                        it[0] = 0
                        it[1] = baseHelper.progress().count(statusId)

                    }
                }

                // Stage 8 has no count of its own; its total reuses the word total, while its done
                // slot later advances once per key of allWords.
                sStage8Counts?.let {

                    if (it.size == 2) {
                        it[0] = 0
                        it[1] = if (sStage4Counts != null && sStage4Counts!!.size > 1)
                            sStage4Counts!![1]
                        else
                            0

                    }
                }

                CompatHelper.checkDebugFlag()
                // Dictionaries go first because dm, their old-to-new id map, is used to remap
                // dictId for tags, packs, words, cards, entries and settings.
                val dictionaries = baseHelper.dictionaries().getDictionaries(statusId)
                val targetDictionaries = baseHelper.dictionaries().getDictionaries(levelsThreshold)

                if (dictionaries == null || dictionaries.size == 0) {

                    sProgressStep = -1
                    return
                }

                val dm = appArg.dictionaryHelper().saveByMode(
                        dictionaries,
                        targetDictionaries,
                        levelsThreshold,
                        sStage1Counts,
                        baseHelper)

                // Source and target lists are cleared right after saving, so the save helpers must
                // be finished with them by then.
                clearList(dictionaries)
                clearList(targetDictionaries)

                // A null or empty map aborts with step -2. From here on dm is non-empty, so the
                // dm.size > 0 guards below hold.
                if (dm == null || dm.size == 0) {

                    sProgressStep = -2
                    throw Exception("No one dictionary was changed")
                }

                // Marks the stage done by copying the total into the done slot. Every stage ends
                // this way except progress, which skips it when some word had no new id.
                sStage1Counts?.let {

                    if (it.size == 2) {
                        it[0] = it[1]
                    }
                }

                CompatHelper.checkDebugFlag()
                sProgressStep = 2
                val tagList = baseHelper.tags().getAll(statusId)
                var tagIds: Map<Long, Long>? = null

                if (tagList != null && tagList.size > 0) {

                    val targetTags = baseHelper.tags().getAll(levelsThreshold)

                    if (tagList.size > 0 && dm.size > 0) {

                        for (tag in tagList) {

                            // A tag whose dictId is missing from dm aborts the whole sync with
                            // step -2 before that stage saves anything; packs, words, cards and
                            // entries follow the same rule.
                            if (!dm.containsKey(tag.dictId)) {

                                sProgressStep = -2
                                throw Exception("Unknown dictionary founded")
                            }

                            tag.setDictId(dm[tag.dictId])
                        }
                    }

                    // tagIds maps old tag ids to new ones. It stays null when statusId has no
                    // tags, which later skips tag remapping for words and settings.
                    tagIds = appArg.tagHelper().saveDictsByMode(
                            tagList,
                            targetTags,
                            levelsThreshold,
                            sStage2Counts,
                            baseHelper)

                    clearList(tagList)
                    clearList(targetTags)
                }

                sStage2Counts?.let {

                    if (it.size == 2) {
                        it[0] = it[1]
                    }
                }

                CompatHelper.checkDebugFlag()
                sProgressStep = 3
                val packs = baseHelper.packs().getAll(statusId)
                var packIds: Map<Long, Long>? = null

                if (packs != null && packs.size > 0) {

                    val targetPacks = baseHelper.packs().getAll(levelsThreshold)

                    if (packs.size > 0 && dm.size > 0) {

                        for (pack in packs) {

                            if (!dm.containsKey(pack.dictId)) {

                                sProgressStep = -2
                                throw Exception("Unknown dictionary founded")
                            }

                            pack.setDictId(dm[pack.dictId])
                        }
                    }

                    packIds = appArg.packHelper().saveFlashcardsPacksByMode(
                            packs,
                            targetPacks,
                            levelsThreshold,
                            sStage3Counts,
                            baseHelper)

                    clearList(packs)
                    clearList(targetPacks)
                }

                sStage3Counts?.let {

                    if (it.size == 2) {
                        it[0] = it[1]
                    }
                }

                CompatHelper.checkDebugFlag()
                sProgressStep = 4
                val words = baseHelper.words().getAll(statusId)
                var allWords: Map<Long, Long>? = null

                if (words != null && words.size > 0) {

                    val targetWords = baseHelper.words().getAll(levelsThreshold)

                    Collections.sort(words, SortComparator(0x12))

                    if (dm.size > 0) {

                        // The cached pair saves a lookup in dm for each run of consecutive words
                        // sharing a dictionary. The resulting ids do not depend on the sort order.
                        var oldDictId: Long = -1
                        var newDictId: Long = -1

                        for (word in words) {

                            val dictId = word.dictId

                            if (dictId != oldDictId) {

                                if (!dm.containsKey(dictId)) {

                                    sProgressStep = -2
                                    throw Exception("Unknown dictionary founded")
                                }

                                oldDictId = word.dictId
                                newDictId = dm[oldDictId]!!
                            }

                            word.setDictId(newDictId)
                        }
                    }

                    // Each word with tags is tested against every old tag id and gets putTag with
                    // the mapped new id, so the work grows with words times tags. Packs below
                    // follow the same pattern with packIds.
                    if (tagIds != null && tagIds.size > 0) {

                        for (word in words) {

                            if (!word.hasTags()) {
                                continue
                            }

                            for (tagId in tagIds.keys) {

                                if (word.hasTag(tagId)) {

                                    word.putTag(tagIds[tagId])
                                }
                            }
                        }
                    }

                    if (packIds != null && packIds.size > 0) {

                        for (word in words) {

                            if (!word.hasPacks()) {
                                continue
                            }

                            for (packId in packIds.keys) {

                                if (word.hasPack(packId)) {

                                    word.putPack(packIds[packId])
                                }
                            }
                        }
                    }

                    allWords = appArg.wordHelper().saveWordbooksByMode(
                            words,
                            targetWords,
                            levelsThreshold,
                            sStage4Counts,
                            baseHelper)

                    // Only targetWords is cleared here. words is still needed by the progress
                    // stage, which looks progress up by each word's old id, and is cleared after
                    // it.
                    clearList(targetWords)
                }

                sStage4Counts?.let {

                    if (it.size == 2) {
                        it[0] = it[1]
                    }
                }

                CompatHelper.checkDebugFlag()
                sProgressStep = 5
                // idsWasChanged becomes true when any word has no entry in allWords, and then the
                // progress counter is not marked done.
                var idsWasChanged = false

                if (words != null && words.size > 0 && allWords != null) {

                    val levels = ArrayList<WordProgress>()
                    val targetLevels = ArrayList<WordProgress>()

                    for (oldWord in words) {

                        // allWords maps old word ids to new ones. getId() still returns the old
                        // id, while dictId already holds the new dictionary id.
                        if (allWords.containsKey(oldWord.getId())) {

                            // Progress rows are read under statusId by the old word id. They are
                            // then rewritten in memory to the new word id and the word's already
                            // remapped dictId.
                            val oldIds = baseHelper.progress().getProgressForWord(
                                    oldWord.getId(),
                                    statusId)

                            if (oldIds != null && oldIds.size != 0) {

                                val newWordId = allWords[oldWord.getId()]!!

                                for (progress in oldIds) {

                                    progress.wordId = newWordId
                                    progress.setDictId(oldWord.dictId)
                                }

                                var newIds = baseHelper.progress().getProgressForWord(
                                        newWordId,
                                        levelsThreshold)

                                if (newIds == null) {
                                    newIds = ArrayList()
                                }

                                levels.addAll(oldIds)
                                targetLevels.addAll(newIds)

                                // Saves in batches to keep the lists small.
                                if (levels.size > 3000 || targetLevels.size > 3000) {

                                    // A word's old and new rows are added together before the size
                                    // test, so one word's rows are never split across two batches.
                                    appArg.progressHelper().saveWordsCardsByMode(
                                            levels,
                                            targetLevels,
                                            levelsThreshold,
                                            sStage7Counts,
                                            baseHelper)

                                    clearList(levels)
                                    clearList(targetLevels)
                                }

                                clearList(oldIds)
                                clearList(newIds)
                            }

                            continue
                        }

                        CompatHelper.checkDebugFlag()
                        idsWasChanged = true
                    }

                    // Flushes whatever the last partial batch left.
                    if (levels.size > 0) {

                        appArg.progressHelper().saveWordsCardsByMode(
                                levels,
                                targetLevels,
                                levelsThreshold,
                                sStage7Counts,
                                baseHelper)

                        clearList(levels)
                        clearList(targetLevels)
                    }
                }

                clearList(words)

                if (!idsWasChanged) {

                    sStage7Counts?.let {

                        if (it.size == 2) {
                            it[0] = it[1]
                        }
                    }
                }

                CompatHelper.checkDebugFlag()
                sProgressStep = 6
                // Cards are skipped entirely when allWords is null, which happens when statusId
                // has no words.
                val cards = baseHelper.cards().getAllCards(statusId)

                if (cards != null && cards.size > 0 && allWords != null) {

                    WordHelper.sortByName(cards)

                    var oldId: Long = -1
                    var oldDictId: Long = -1
                    var newDictId: Long = -1

                    for (card in cards) {

                        // The done count rises for every card, including the repeats skipped just
                        // below, so it can reach the card total.
                        sStage5Counts?.let {

                            if (it.size > 0) {
                                it[0]++
                            }
                        }

                        // A card with the same word id as the previous card is skipped, since
                        // getCardsForWord below loads all of that word's cards. Only consecutive
                        // repeats are caught.
                        if (card.getWordId() == oldId) {

                            continue
                        }

                        oldId = card.getWordId()

                        val wordId = allWords[oldId]

                        // A card whose word has no new id, or a new id below 1, aborts with step
                        // -2.
                        if (wordId == null || wordId < 1L) {

                            sProgressStep = -2
                            throw Exception("Unknown word founded")
                        }

                        val oldWords = baseHelper.cards().getCardsForWord(oldId, statusId)

                        if (oldWords == null || oldWords.size == 0) {

                            continue
                        }

                        // oldDictId and newDictId persist across words, so the cached mapping is
                        // reused whenever consecutive cards share a dictionary.
                        if (dm.size > 0) {

                            for (oldCard in oldWords) {

                                val dictId = oldCard.dictId

                                if (dictId != oldDictId) {

                                    if (!dm.containsKey(dictId)) {

                                        sProgressStep = -2
                                        throw Exception("Unknown dictionary founded")
                                    }

                                    oldDictId = oldCard.dictId
                                    newDictId = dm[oldDictId]!!
                                }

                                oldCard.setDictId(newDictId)
                            }
                        }

                        for (oldCard in oldWords) {

                            oldCard.targetWordId = wordId
                        }

                        // Cards already stored for the new word under levelsThreshold are passed
                        // to insertUniqueCards alongside the remapped ones.
                        val newWords = baseHelper.cards().getCardsForWord(wordId, levelsThreshold)

                        WordHelper.insertUniqueCards(oldWords,
                                newWords,
                                levelsThreshold,
                                baseHelper,
                                appArg)

                        clearList(oldWords)
                        clearList(newWords)
                    }
                }

                sStage5Counts?.let {

                    if (it.size == 2) {
                        it[0] = it[1]
                    }
                }

                CompatHelper.checkDebugFlag()
                sProgressStep = 7
                val entries = baseHelper.entries().getAllEntries(statusId)

                if (entries != null && entries.size > 0) {

                    WordHelper.sortById(entries)

                    // statproups receives the new dictionary id each time an entry's dictId
                    // differs from the previous entry's, and entries are later saved per listed
                    // id.
                    val statproups = ArrayList<Long>()

                    if (dm.size > 0) {

                        var oldId: Long = -1
                        var newId: Long = -1

                        for (entry in entries) {

                            // A dictId of 0 or less is not looked up and maps to 0. A positive id
                            // missing from dm aborts with step -2.
                            if (entry.getDictId() != oldId) {

                                if (entry.getDictId() > 0L && !dm.containsKey(entry.getDictId())) {

                                    CompatHelper.checkDebugFlag()
                                    dm.size
                                    CompatHelper.checkDebugFlag()
                                    for (key in dm.keys) {

                                        Objects.toString(dm[key])
                                        CompatHelper.checkDebugFlag()
                                    }

                                    sProgressStep = -2
                                    throw Exception("Unknown dictionary founded")
                                }

                                oldId = entry.getDictId()
                                newId = if (entry.getDictId() > 0L) dm[entry.getDictId()]!! else 0L

                                statproups.add(newId)
                            }

                            entry.setDictId(newId)
                        }
                    }

                    if (allWords != null && allWords.size > 0) {

                        var newId: Long = -1
                        var oldId: Long = -1

                        for (entry in entries) {

                            if (entry.getWordId() != oldId) {

                                // An entry whose positive word id is unknown is skipped without
                                // changing its targetWordId, and oldId stays as it was. Word ids
                                // of 0 or less pass through unchanged.
                                if (entry.getWordId() > 0L && !allWords.containsKey(entry.getWordId())) {

                                    CompatHelper.checkDebugFlag()
                                    continue
                                }

                                oldId = entry.getWordId()
                                newId = if (entry.getWordId() > 0L) allWords[entry.getWordId()]!! else entry.getWordId()
                            }

                            entry.targetWordId = newId
                        }
                    }

                    // For each listed dictionary id, the matching entries are filtered out of
                    // entries and saved against the entries stored for that dictionary under
                    // levelsThreshold.
                    for (groupId in statproups) {

                        val groupEntries = appArg.entryHelper().filterByDictionary(groupId, entries)
                        val targetEntries = baseHelper.entries().getEntriesForDictionary(groupId, levelsThreshold)

                        appArg.entryHelper().saveEntriesByMode(groupEntries as ArrayList<WordEntry>,
                                targetEntries,
                                levelsThreshold,
                                sStage6Counts,
                                baseHelper)

                        clearList(groupEntries)
                        clearList(targetEntries)
                    }

                    clearList(entries)
                }

                sStage6Counts?.let {

                    if (it.size == 2) {
                        it[0] = it[1]
                    }
                }

                CompatHelper.checkDebugFlag()
                sProgressStep = 8
                if (allWords != null && allWords.size > 0) {

                    // Collects the new ids from allWords, so a new id shared by several old words
                    // appears once, while the counter still advances per old id.
                    val changedLevelIds = HashSet<Long?>()

                    for (wordId1 in allWords.keys) {

                        sStage8Counts?.let {

                            if (it.size > 0) {
                                it[0]++
                            }
                        }

                        changedLevelIds.add(allWords[wordId1])
                    }

                    WordHelper.updateRelatedWordbooks(baseHelper, changedLevelIds)
                }

                sStage8Counts?.let {

                    if (it.size == 2) {
                        it[0] = it[1]
                    }
                }

                // Runs after all stages, even when some stages had nothing to sync.
                appArg.dictionaryHelper().scheduleUpdate(baseHelper)

                CompatHelper.checkDebugFlag()
                // Settings change only when their dictionary id is in dm. Their tags are rebuilt
                // from mapped ids: blank items are dropped, and a non-numeric item makes parseLong
                // throw NumberFormatException.
                val w = baseHelper.settings().getSettings()

                if (w != null && dm.containsKey(w.dictionaryId)) {

                    w.setDictionaryId(dm[w.dictionaryId])

                    if (tagIds != null && tagIds.size > 0) {

                        val tags = w.tags

                        if (tags != null && tags.length > 0) {

                            val temp = w.getTagArray()

                            // Tags are cleared before the loop, so an unknown tag throws with w
                            // half rebuilt, and saveSettings is never reached.
                            w.clearTags()

                            for (tag in temp) {

                                val key = StringUtils.trimToNull(tag)

                                if (key != null) {

                                    val id = java.lang.Long.parseLong(key)

                                    if (!tagIds.containsKey(id)) {

                                        sProgressStep = -2
                                        throw Exception("Unknown tag founded")
                                    }

                                    w.addTag(tagIds[id])
                                }
                            }
                        }
                    }

                    baseHelper.settings().saveSettings(w)
                }

                CompatHelper.checkDebugFlag()
            } finally {

                // This runs on success, on an early return and on an exception alike;
                // sProgressStep is not reset here.
                if (isDBChanged) {

                    DatabaseHelper.endTransaction()
                }
            }
        }

        /**
         * The name DictionaryServerTask uses for syncDictionaries.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun synchronize(statusId: Long?, levelsThreshold: Long?, baseHelper: DatabaseHelper, appArg: AppComponent) {
            syncDictionaries(statusId, levelsThreshold, baseHelper, appArg)
        }

        /**
         * Distance between the rects' centres across the direction: vertical centres for left and
         * right, horizontal for up and down. Example: tops 0 and 40 with heights 20 and 10 give
         * centres 10 and 45, so the result is 35.
         */
        @JvmStatic
        fun getMinorAxisDistance(direction: Int, srcRect: Rect, destRect: Rect): Int {

            when (direction) {

                17, 66 -> return Math.abs(srcRect.top + srcRect.height() / 2 - (destRect.top + destRect.height() / 2))
                33, 130 -> return Math.abs(srcRect.left + srcRect.width() / 2 - (destRect.left + destRect.width() / 2))
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, " + "FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        @JvmStatic
        fun subtractVectors(vector1: Long, vector2: Long): Long {

            return Offsets.pack(getVectorX(vector1) - getVectorX(vector2), getVectorY(vector1) - getVectorY(vector2))
        }

        /**
         * Prepares options for writeTrie. It sorts a copy, records which caller position each
         * sorted option came from, rejects an empty option and duplicates, and drops options
         * shadowed by an earlier-given prefix. It then encodes the trie and reads it back into an
         * int array. An empty argument list returns at once.
         */
        @JvmStatic
        fun buildSelectOptions(vararg byteStrings: ByteString) {

            if (byteStrings.isEmpty()) {

                return
            }

            val sortedOptions = ArrayList(byteStrings.asList())
            sortedOptions.sort()

            // indexes[k] is the caller index of sortedOptions[k]. For arguments b, a the sorted
            // list is a, b and indexes becomes [1, 0].
            val indexes = arrayListOf(*byteStrings.map { -1 }.toTypedArray())

            byteStrings.forEachIndexed { callerIndex, byteString ->
                val sortedIndex = sortedOptions.binarySearch(byteString)
                indexes[sortedIndex] = callerIndex
            }

            // After sorting, an empty option would come first, so checking index 0 covers every
            // option.
            require(sortedOptions[0].size > 0) { "the empty byte string is not a supported option" }

            var i = 0
            while (i < sortedOptions.size) {

                val first = sortedOptions[i]
                var j = i + 1

                while (j < sortedOptions.size) {

                    val second = sortedOptions[j]

                    if (!second.g(first.size, first)) {
                        break
                    }

                    require(second.size != first.size) { "duplicate option: $second" }

                    // Drops a longer option that was given after its prefix.
                    if (indexes[j] > indexes[i]) {

                        // Given a then ab, indexes are [0, 1] and ab is removed; given ab then a,
                        // indexes are [1, 0] and both stay. j does not advance after a removal
                        // because the next option has shifted into slot j.
                        sortedOptions.removeAt(j)
                        indexes.removeAt(j)

                    } else {

                        j++
                    }
                }

                i++
            }

            val g = Buffer()
            // The trie starts at byte 0 with base offset 0. indexes supplies the result values and
            // was pruned in step with sortedOptions, so the two stay aligned.
            writeTrie(0L, g, 0, sortedOptions, 0, sortedOptions.size, indexes)

            // The trie and the copied options are built but not returned.
            val triants = IntArray((g.size / 4).toInt())
            // writeTrie writes only whole ints, so the buffer size divided by 4 is the exact count
            // read back.
            var index = 0

            while (!g.exhausted()) {

                triants[index++] = g.readInt()
            }

            val triantList = byteStrings.copyOf()
        }

        /**
         * Component-wise like subtractVectors; float overflow yields infinity rather than an
         * error.
         */
        @JvmStatic
        fun addVectors(vector1: Long, vector2: Long): Long {

            return Offsets.pack(getVectorX(vector1) + getVectorX(vector2), getVectorY(vector1) + getVectorY(vector2))
        }
    }
}
