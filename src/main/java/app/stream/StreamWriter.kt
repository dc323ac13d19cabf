/*
 * Reuses four untyped fields for unrelated jobs, so each method casts them to the types its own
 * constructor or caller put there, and a cast fails with a ClassCastException if another role set
 * them. In the JSON role, writeString and writeRaw stage characters in the char array held in
 * tertiary, encodeChars turns them into UTF-8 in the byte buffer held in primary, and flushBuffer
 * drains that buffer to the stream in secondary, with counter as the fill level. In the state-list
 * role, the inflate methods parse item children into parallel arrays of state sets and values, and
 * cornerSizeForState searches those arrays in insertion order. The showcase role records a parent
 * and an insert index at construction, and build later uses both. ensureLooper counts its callers
 * under a lock object.
 */
package app.stream

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.os.HandlerThread
import android.os.Looper
import android.text.SpannableString
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.ViewGroup
import app.dispatch3.LogTags
import app.importer2.BillingOverride
import app.importer2.BillingResponses
import callbacks.ButtonHolder2
import showcase.ShowcaseDrawable
import showcase.ShowcaseOverlay
import showcase.ShowcaseStyleable
import targets.ShowcaseStyles
import overlay.ViewSetupException
import json.JsonEscapes
import json.JsonException
import json.JsonWriter
import com.google.android.gms.internal.ads.zzcek
import com.google.android.gms.internal.ads.zzfro
import com.google.android.gms.internal.play_billing.q1_2
import sizes.SizeChangeEntry
import theme.ThemeAttr
import theme.ThemeStyleable
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.TimeoutException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Holder whose fields take a different role depending on the constructor used: a UTF-8 JSON
 * writer over an [OutputStream], a state list of corner sizes or size changes, a builder for a
 * showcase overlay, a shared looper provider and a billing override error callback.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class StreamWriter : JsonWriter {

    /**
     * Role depends on the constructor: the byte output buffer for the JSON writer, the array of
     * state sets for a state list, the Activity for the showcase builder, the WebView's parent,
     * the continuation Runnable for billing errors, or the zzfro stored by ensureLooper.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Holds the scratch CharArray for the JSON writer, the value array parallel to primary, the
     * overlay's parent ViewGroup, the zzK() result for the WebView, the BillingOverride, or the
     * lock object used by ensureLooper.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Holds the target OutputStream, the default state-list value, the ShowcaseOverlay, the
     * WebView's layout params, or the shared HandlerThread.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Counts the bytes waiting in the output buffer, the state-list entries, or the ensureLooper
     * calls; it also holds the overlay's insert index or the WebView's former child index.
     */
    @JvmField
    var counter: Int = 0

    /**
     * Detaches the web view from its parent, remembering the parent and the position it had.
     */
    @Throws(ViewSetupException::class)
    constructor(webView: zzcek) {
        // Layout params and the zzK() result are captured before the parent check, so they are set
        // even when the constructor then throws.
        secondary = webView.layoutParams
        val parent = webView.parent
        tertiary = webView.zzK()
        // The exception is thrown before the view is removed, so a failed construction leaves the
        // view hierarchy unchanged.
        if (parent !is ViewGroup) {
            throw ViewSetupException("Could not get the parent of the WebView for an overlay.")
        }
        primary = parent
        // The index must be read before removeView, because afterwards the view is no longer a
        // child and indexOfChild would return -1.
        counter = parent.indexOfChild(webView.zzE())
        parent.removeView(webView.zzE())
        webView.zzag(true)
    }

    /**
     * Kind 4 prepares the looper-provider state: a fresh lock object in tertiary and a zero caller
     * count. Any other kind prepares the state-list arrays with room for 10 entries, which
     * addState and inflateSizeChanges grow.
     */
    constructor(kind: Int) {
        when (kind) {
            4 -> {
                secondary = null
                primary = null
                counter = 0
                tertiary = Any()
            }
            else -> {
                primary = arrayOfNulls<IntArray>(10)
                tertiary = arrayOfNulls<CornerSize>(10)
            }
        }
    }

    /**
     * Creates the overlay with no target and records the activity's content view as its parent
     * without adding the overlay yet; build performs the insertion.
     */
    constructor(activity: Activity) {
        primary = activity
        val view = ShowcaseOverlay(activity)
        secondary = view
        view.setTarget(ShowcaseStyles.NONE)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        tertiary = content
        // Using the child count as the insert index puts the overlay above every existing child;
        // useDecorViewAsParent replaces both the parent and the index.
        counter = content.childCount
    }

    /**
     * Leaves every field at its default, so the fields a chosen role needs must be assigned before
     * its methods run.
     */
    constructor()

    /**
     * Writes the first counter bytes of the buffer to the stream and resets the fill level. Each
     * encoder calls this when the room left is smaller than the sequence it is about to write, so
     * a sequence is never split across two flushes.
     */
    fun flushBuffer() {
        val t = this.secondary as OutputStream
        t.write(this.primary as ByteArray, 0, this.counter)
        counter = 0
    }

    /**
     * Encodes one char as UTF-8 into the buffer without flushing afterwards; for example 'é'
     * (U+00E9) gives 0xC0|0x03 = 0xC3 followed by 0x80|0x29 = 0xA9.
     */
    override fun writeChar(char2: Char) {
        val bytes2 = this.primary as ByteArray
        if (char2 < '\u0080') {
            if (bytes2.size - counter < 1) flushBuffer()
            val p0 = counter
            counter = p0 + 1
            bytes2[p0] = char2.code.toByte()
            return
        }
        if (char2 < '\u0800') {
            if (bytes2.size - counter < 2) flushBuffer()
            val p0 = counter
            counter = p0 + 1
            bytes2[p0] = (0xc0 or (char2.code shr 6)).toByte()
            counter = p0 + 2
            bytes2[p0 + 1] = (0x80 or (char2.code and 0x3F)).toByte()
            return
        }
        if ('\uD800' <= char2 && char2 < '\uE000') {
            // a lone surrogate is written as '?'
            if (bytes2.size - counter < 1) flushBuffer()
            val p0 = counter
            counter = p0 + 1
            bytes2[p0] = '?'.code.toByte()
            return
        }
        if (char2.code < 65536) {
            // normal 3 bytes
            if (bytes2.size - counter < 3) flushBuffer()
            val p0 = counter
            counter = p0 + 1
            bytes2[p0] = (0xe0 or (char2.code shr 12)).toByte()
            counter = p0 + 2
            bytes2[p0 + 1] = (0x80 or ((char2.code shr 6) and 0x3F)).toByte()
            counter = p0 + 3
            bytes2[p0 + 2] = (0x80 or (char2.code and 0x3F)).toByte()
            return
        }
        if (char2.code > 1114111) {
            throw JsonException("Unexpected code point: ${char2.code}")
        }
        if (bytes2.size - counter < 4) flushBuffer()
        val p0 = counter
        counter = p0 + 1
        bytes2[p0] = 240.toByte()
        counter = p0 + 2
        bytes2[p0 + 1] = 128.toByte()
        counter = p0 + 3
        bytes2[p0 + 2] = (0x80 or ((char2.code shr 6) and 0x3F)).toByte()
        counter = p0 + 4
        bytes2[p0 + 3] = (0x80 or (char2.code and 0x3F)).toByte()
    }

    /**
     * Print an (unquoted) string.
     */
    override fun writeRaw(unquoted: String) {
        // Grows the scratch array if needed, copies the text into it and encodes it without quotes
        // or escaping; unlike writeString it does not flush, so the bytes may stay in the buffer.
        val len = unquoted.length
        ensureCapacity(0, len)
        val chars = this.tertiary as CharArray
        unquoted.toCharArray(chars, 0, 0, len)
        encodeChars(chars, len)
    }

    /**
     * Print a long's string representation without escaping.
     */
    override fun writeLong(long2: Long) {
        // Digits and an optional minus sign are all ASCII, so each character produces exactly one
        // byte.
        val unquoted = long2.toString()

        writeRaw(unquoted)
    }

    override fun writeString(string2: String) {
        // Reserves room for the text plus two quotes, then copies the text in after an opening
        // quote and scans it for the first char whose entry in JsonEscapes.flags is nonzero; chars
        // past the end of that table are never escaped.
        ensureCapacity(0, string2.length + 2)

        val chars = this.tertiary as CharArray
        chars[0] = '"'
        val stringLength = string2.length
        string2.toCharArray(chars, 1, 0, stringLength)

        val end = 1 + stringLength
        for (i in 1 until end) {
            val current = chars[i]
            if (current.code < JsonEscapes.flags.size && JsonEscapes.flags[current.code].toInt() != 0) {
                // From the first character that needs escaping, copy the rest again with escapes
                var position = i
                for (j in i - 1 until string2.length) {
                    // Two slots are reserved for each char before anything is written at position,
                    // which is enough for a short escape.
                    ensureCapacity(position, 2)
                    val char2 = string2[j]
                    if (char2.code < JsonEscapes.flags.size) {
                        val flag = JsonEscapes.flags[char2.code].toInt()
                        if (flag != 0) {
                            if (flag == 1) {
                                // Flag 1 selects a full replacement string from
                                // JsonEscapes.replacements, which may be longer than two chars and
                                // so gets its own capacity check.
                                val replacement = JsonEscapes.replacements[char2.code]!!
                                ensureCapacity(position, replacement.length)
                                // The field is re-read instead of reusing chars because
                                // ensureCapacity may have swapped in a larger array.
                                replacement.toCharArray(this.tertiary as CharArray, position, 0, replacement.length)
                                position += replacement.length
                                continue
                            }
                            // short escape: backslash followed by the marker character
                            val target = this.tertiary as CharArray
                            target[position] = '\\'
                            target[position + 1] = flag.toChar()
                            position += 2
                            continue
                        }
                    }
                    (this.tertiary as CharArray)[position++] = char2
                }
                // Reserves room for the closing quote; position + 1 chars are then encoded,
                // running from the opening quote through the closing one.
                ensureCapacity(position, 1)
                val target = this.tertiary as CharArray
                target[position] = '"'
                encodeChars(target, position + 1)
                flushBuffer()
                return
            }
        }
        // No char needed escaping, so the copy already in place is closed with a quote and encoded
        // as length + 2 chars.
        chars[end] = '"'
        encodeChars(chars, stringLength + 2)
        // Each string is flushed to the stream right after it is encoded.
        flushBuffer()
    }

    /**
     * Grows the scratch array when currentEndPointer + sizeExtra is not strictly below its size,
     * choosing the larger of twice currentEndPointer and the required length. For example, size
     * 16, pointer 10 and extra 8 need 18, and since 18 < 20 the new length is 20; copyOf keeps the
     * existing content.
     */
    fun ensureCapacity(currentEndPointer: Int, sizeExtra: Int) {
        val requiredLength = sizeExtra + currentEndPointer
        val chars = this.tertiary as CharArray
        if (chars.size <= requiredLength) {
            val newLen = if (requiredLength < 2 * currentEndPointer) currentEndPointer * 2 else requiredLength
            tertiary = chars.copyOf(newLen)
        }
    }

    /**
     * Encodes the first maxNumerBoundary chars into the byte buffer as UTF-8, flushing whenever
     * the next sequence would not fit; a negative count or one larger than the array is rejected
     * before anything is written.
     */
    fun encodeChars(chars: CharArray, maxNumerBoundary: Int) {
        val bytes2 = this.primary as ByteArray
        var j = 0
        if (maxNumerBoundary < 0) {
            throw IllegalArgumentException("count < 0")
        }
        if (maxNumerBoundary > chars.size) {
            throw IllegalArgumentException(
                "count > string.length: $maxNumerBoundary > ${chars.size}"
            )
        }
        while (j < maxNumerBoundary) {
            val codeChar = chars[j]
            if (codeChar < '\u0080') {
                if (bytes2.size - counter < 1) flushBuffer()
                val p0 = counter
                counter = p0 + 1
                bytes2[p0] = codeChar.code.toByte()
                j++

                // copy the following ASCII run directly while it fits in the buffer
                val end = minOf(maxNumerBoundary, bytes2.size - counter + j)
                while (j < end) {
                    val char2 = chars[j]
                    if (char2 >= '\u0080') break
                    bytes2[counter++] = char2.code.toByte()
                    j++
                }
                continue
            } else if (codeChar < '\u0800') {
                if (bytes2.size - counter < 2) flushBuffer()
                val p0 = counter
                counter = p0 + 1
                bytes2[p0] = (0xc0 or (codeChar.code shr 6)).toByte()
                counter = p0 + 2
                bytes2[p0 + 1] = (0x80 or (codeChar.code and 0x3F)).toByte()
            } else if (codeChar < '\uD800' || codeChar > '\uDFFF') {
                // normal 3 bytes
                if (bytes2.size - counter < 3) flushBuffer()
                val p0 = counter
                counter = p0 + 1
                bytes2[p0] = (0xe0 or (codeChar.code shr 12)).toByte()
                counter = p0 + 2
                bytes2[p0 + 1] = (0x80 or ((codeChar.code shr 6) and 0x3F)).toByte()
                counter = p0 + 3
                bytes2[p0 + 2] = (0x80 or (codeChar.code and 0x3F)).toByte()
            } else {
                // surrogate pair 4 bytes or 1 byte '?'
                val nextChar2 = if (j + 1 < maxNumerBoundary) chars[j + 1] else 0.toChar()
                // A low surrogate that comes first, or a high one not followed by a low one,
                // becomes a single '?', and only that one char is consumed.
                if (codeChar > '\uDBFF' || nextChar2 < '\uDC00' || nextChar2 >= '\uE000') {
                    // bad pair
                    if (bytes2.size - counter < 1) flushBuffer()
                    bytes2[counter++] = '?'.code.toByte()
                } else {
                    // A valid pair such as U+D83D U+DE00 forms U+1F600, which is encoded as F0 9F
                    // 98 80; the extra j++ below then skips the low surrogate.
                    val codePoint = Character
                        .toCodePoint(codeChar, nextChar2)
                    if (bytes2.size - counter < 4) flushBuffer()
                    val p0 = counter
                    counter = p0 + 1
                    bytes2[p0] = (0xf0 or (codePoint shr 18)).toByte()
                    counter = p0 + 2
                    bytes2[p0 + 1] = (0x80 or ((codePoint shr 12) and 0x3F)).toByte()
                    counter = p0 + 3
                    bytes2[p0 + 2] = (0x80 or ((codePoint shr 6) and 0x3F)).toByte()
                    counter = p0 + 4
                    bytes2[p0 + 3] = (0x80 or (codePoint and 0x3F)).toByte()
                    j++
                }
            }
            j++
        }
    }

    /**
     * Logs a failure through the BillingOverride in tertiary, using separate codes for a
     * TimeoutException and for any other error, and passes the message and throwable to q1_2.h.
     * Once either branch finishes, it runs the Runnable in primary.
     */
    fun handleOverrideError(throwable: Throwable) {
        val som = this.tertiary as BillingOverride
        if (throwable is TimeoutException) {
            som.logFailure(
                114,
                28,
                BillingResponses.overrideFailure
            )
            q1_2.h("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.",
                throwable)
        } else {
            som.logFailure(
                107,
                28,
                BillingResponses.overrideFailure
            )
            q1_2.h("BillingClientTesting", "An error occurred while retrieving billing override.",
                throwable)
        }
        (this.primary as Runnable).run()
    }

    /**
     * Returns the looper of one shared HandlerThread and starts that thread on the first request;
     * the count and thread fields change only while holding the lock in tertiary, so concurrent
     * first callers cannot start two threads.
     */
    fun ensureLooper(): Looper {
        val looperLock = tertiary!!
        synchronized(looperLock) {
            // When the count is zero but a thread already exists, threads waiting on the lock are
            // woken with notifyAll rather than a second thread being started.
            if (counter == 0) {
                if (secondary as HandlerThread? == null) {
                    LogTags.debug("Starting the looper thread.")

                    val thread = HandlerThread("LooperProvider")
                    secondary = thread
                    thread.start()
                    // primary receives a zzfro built from the new thread's looper, while the
                    // method itself returns the plain looper.
                    primary = zzfro((secondary as HandlerThread).looper)

                    LogTags.debug("Looper thread started.")
                } else {
                    LogTags.debug("Resuming the looper thread")
                    (looperLock as java.lang.Object).notifyAll()
                }
            } else {
                com.google.android.gms.common.internal.x_2.i(secondary as HandlerThread?,
                    "Invalid state: handlerThread should already been initialized.")
            }

            // number of callers that have asked for the looper
            counter++

            return (secondary as HandlerThread).looper
        }
    }

    /**
     * Appends a state set and its value to the parallel arrays. Order matters because
     * cornerSizeForState returns the first match.
     */
    fun addState(states: IntArray, cornerSize: CornerSize) {
        val count = counter
        // the first entry, or one without states, becomes the default value
        if (count == 0 || states.size == 0) {
            secondary = cornerSize
        }
        val stateSets = primary as Array<IntArray?>
        // Both arrays grow together by 10 slots so that one index always pairs a state set with
        // its value; for example, 10 full slots grow to 20.
        if (count >= stateSets.size) {
            val newSize = count + 10
            val grownStates = arrayOfNulls<IntArray>(newSize)
            System.arraycopy(stateSets, 0, grownStates, 0, count)
            primary = grownStates
            val grownSizes = arrayOfNulls<CornerSize>(newSize)
            System.arraycopy(tertiary as Array<CornerSize?>, 0, grownSizes, 0, count)
            tertiary = grownSizes
        }
        val index = counter
        (primary as Array<IntArray?>)[index] = states
        (tertiary as Array<CornerSize?>)[index] = cornerSize
        counter = index + 1
    }

    /**
     * Adds the overlay to its parent and fades it in.
     */
    fun build(): ShowcaseOverlay {
        // Inserts the overlay at the stored index: either the content child count, which puts it
        // on top, or -1 after useDecorViewAsParent, which ViewGroup.addView treats as appending at
        // the end.
        val view = secondary as ShowcaseOverlay
        val parent = tertiary as ViewGroup
        val index = counter
        parent.addView(view, index)
        // updateBitmap runs only when the overlay already has a nonzero measured size.
        if (view.measuredHeight > 0 && view.measuredWidth > 0) {
            view.updateBitmap()
        }
        val duration = view.fadeInMillis
        val endAction = ButtonHolder2(view, 7)
        // Fades alpha from 0 to 1 over fadeInMillis and attaches to the animator the listener
        // built from ButtonHolder2.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
        animator.setDuration(duration).addListener(androidx.appcompat.widget.d_2(endAction, 1))
        animator.start()
        return view
    }

    /**
     * Looks up the value for a set of view states. It takes the first entry whose state set
     * matches, then the first entry matching the wildcard set, then the default in secondary,
     * which stays null if nothing was added.
     */
    fun cornerSizeForState(states: IntArray): CornerSize? {
        val stateSets = primary as Array<IntArray?>
        var index = -1
        for (i in 0 until counter) {
            if (StateSet.stateSetMatches(stateSets[i], states)) {
                index = i
                break
            }
        }
        if (index < 0) {
            // fall back to an entry that matches any state
            val wildCard = StateSet.WILD_CARD
            val allStateSets = primary as Array<IntArray?>
            for (i in 0 until counter) {
                if (StateSet.stateSetMatches(allStateSets[i], wildCard)) {
                    index = i
                    break
                }
            }
        }
        if (index < 0) {
            return secondary as CornerSize?
        }
        return (tertiary as Array<CornerSize?>)[index]
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun inflateCornerSizes(context: Context, parser: XmlResourceParser, attrs: AttributeSet, theme: Resources.Theme?) {
        // Reads item elements only as direct children of the element the parser is on; the loop
        // ends at that element's end tag or at the end of the document.
        val innerDepth = parser.depth + 1
        while (true) {
            val next = parser.next()
            if (next == XmlPullParser.END_DOCUMENT) {
                return
            }
            val depth = parser.depth
            if (depth < innerDepth && next == XmlPullParser.END_TAG) {
                break
            }
            if (next == XmlPullParser.START_TAG && depth <= innerDepth && parser.name == "item") {
                val resources = context.resources
                val array = if (theme == null) {
                    resources.obtainAttributes(attrs, ThemeStyleable.ShapeAppearance)
                } else {
                    theme.obtainStyledAttributes(attrs, ThemeStyleable.ShapeAppearance, 0, 0)
                }
                // An item without a cornerSize attribute gets a FixedCornerSize of 0.
                val cornerSize = ShapeAttributes.readCornerSize(array, ThemeStyleable.ShapeAppearance_cornerSize,
                    FixedCornerSize(0.0f))
                array.recycle()
                // every other attribute of the item is a state, negated when false
                val attributeCount = attrs.attributeCount
                val states = IntArray(attributeCount)
                var stateCount = 0
                // For example, an item with a true pressed state, a false enabled state and a
                // cornerSize yields the set [pressed, -enabled] after trimming.
                for (i in 0 until attributeCount) {
                    var attribute = attrs.getAttributeNameResource(i)
                    if (attribute != ThemeAttr.cornerSize) {
                        if (!attrs.getAttributeBooleanValue(i, false)) {
                            attribute = -attribute
                        }
                        states[stateCount++] = attribute
                    }
                }
                // trimStateSet drops the unused trailing slot left where the cornerSize attribute
                // was skipped.
                addState(StateSet.trimStateSet(states, stateCount), cornerSize)
            }
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun inflateSizeChanges(context: Context, parser: XmlResourceParser, attrs: AttributeSet, theme: Resources.Theme?) {
        // Walks the elements the same way as inflateCornerSizes, but each item yields a
        // SizeChangeEntry holding a width change.
        val innerDepth = parser.depth + 1
        while (true) {
            val next = parser.next()
            if (next == XmlPullParser.END_DOCUMENT) {
                return
            }
            val depth = parser.depth
            if (depth < innerDepth && next == XmlPullParser.END_TAG) {
                break
            }
            if (next == XmlPullParser.START_TAG && depth <= innerDepth && parser.name == "item") {
                val resources = context.resources
                val array = if (theme == null) {
                    resources.obtainAttributes(attrs, ThemeStyleable.StateListSizeChange)
                } else {
                    theme.obtainStyledAttributes(attrs, ThemeStyleable.StateListSizeChange, 0, 0)
                }
                val value = array.peekValue(ThemeStyleable.StateListSizeChange_widthChange)
                // A dimension becomes a SizeChangeAmount with first argument 2 and the size in
                // pixels for the current display metrics. A fraction becomes one with first
                // argument 1 and the raw fraction, so 50% gives 0.5. Any other type, or a missing
                // attribute, leaves the amount null.
                val amount: SizeChangeAmount? = if (value != null) {
                    when (value.type) {
                        TypedValue.TYPE_DIMENSION -> SizeChangeAmount(2,
                            TypedValue.complexToDimensionPixelSize(value.data,
                                array.resources.displayMetrics).toFloat())
                        TypedValue.TYPE_FRACTION -> SizeChangeAmount(1, value.getFraction(1.0f, 1.0f))
                        else -> null
                    }
                } else {
                    null
                }
                array.recycle()
                // every other attribute of the item is a state, negated when false
                val attributeCount = attrs.attributeCount
                val states = IntArray(attributeCount)
                var stateCount = 0
                for (i in 0 until attributeCount) {
                    var attribute = attrs.getAttributeNameResource(i)
                    if (attribute != ThemeAttr.widthChange) {
                        if (!attrs.getAttributeBooleanValue(i, false)) {
                            attribute = -attribute
                        }
                        states[stateCount++] = attribute
                    }
                }
                val trimmedStates = StateSet.trimStateSet(states, stateCount)
                val entry = SizeChangeEntry(4, false)
                entry.amount = amount
                val count = counter
                // Applies the same default and parallel-array rules as addState, with the entry
                // taking the place of a corner size.
                if (count == 0 || trimmedStates.size == 0) {
                    secondary = entry
                }
                val stateSets = primary as Array<IntArray?>
                if (count >= stateSets.size) {
                    val newSize = count + 10
                    val grownStates = arrayOfNulls<IntArray>(newSize)
                    System.arraycopy(stateSets, 0, grownStates, 0, count)
                    primary = grownStates
                    val grownEntries = arrayOfNulls<SizeChangeEntry>(newSize)
                    System.arraycopy(tertiary as Array<SizeChangeEntry?>, 0, grownEntries, 0, count)
                    tertiary = grownEntries
                }
                val index = counter
                (primary as Array<IntArray?>)[index] = trimmedStates
                (tertiary as Array<SizeChangeEntry?>)[index] = entry
                counter = index + 1
            }
        }
    }

    /**
     * Loads the string from the activity, applies the text drawer's title span across all of it
     * and marks the title dirty; the overlay is invalidated even when no title was set.
     */
    fun setContentTitle(resId: Int) {
        val title = (this.primary as Activity).getString(resId)
        val view = secondary as ShowcaseOverlay
        val textDrawer = view.textDrawer
        if (title != null) {
            val spannable = SpannableString(title)
            spannable.setSpan(textDrawer.titleSpan, 0, spannable.length, 0)
            textDrawer.title = spannable
            textDrawer.titleDirty = true
        }
        view.invalidate()
    }

    /**
     * Reads the ShowcaseView styleable attributes from the given style resource and passes the
     * typed array to the overlay, with true as the second argument.
     */
    fun setStyle(themeResId: Int) {
        val view = secondary as ShowcaseOverlay
        view.updateStyle(view.context.obtainStyledAttributes(themeResId, ShowcaseStyleable.ShowcaseView), true)
    }

    /**
     * Switches the parent to the window's decor view and sets the index to -1, so build appends
     * the overlay as the decor view's last child.
     */
    fun useDecorViewAsParent() {
        tertiary = (primary as Activity).window.decorView as ViewGroup
        counter = -1
    }

    /**
     * Replaces the overlay's drawer with a ShowcaseDrawable that takes the overlay's current
     * background colour, then marks the text as altered and redraws.
     */
    fun useShowcaseDrawable() {
        val drawable = ShowcaseDrawable((primary as Activity).resources)
        val view = secondary as ShowcaseOverlay
        view.showcaseDrawer = drawable
        drawable.backgroundColour = view.backgroundColour
        view.hasAlteredText = true
        view.invalidate()
    }
}
