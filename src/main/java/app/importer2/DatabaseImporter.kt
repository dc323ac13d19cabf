/*
 * Bundles several unrelated roles into one class, and the constructor picks the role: a growable
 * char buffer that writes JSON text, a JSON tree reader over a BaseTable, a loader and lookup for
 * constraint states read from XML, an alert dialog factory, a fixed stack of 256 items, a
 * bottom-sheet click handler, a billing override request, and the import of a SQLite database
 * file. Each constructor sets kind and puts the object for its role in data, and each method casts
 * data to the type its role expects without checking kind. position is the shared integer slot,
 * and its meaning also depends on the role. For an import, startImport checks the chosen file,
 * reads its version and shows a confirmation dialog. importDatabase waits until DatabaseHelper is
 * free, closes the shared database, and copies the file in through importFromUri or
 * copyFileAndImport; both then hand off to ProfileInstallerHelper.
 */
package app.importer2

import android.app.Activity
import android.content.Context
import android.content.res.XmlResourceParser
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.util.JsonWriter
import android.util.SparseArray
import android.util.Xml
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListAdapter

import dialogs.RecycleListView

import jsonio.BaseTable
import app.cache.DatabaseHelper
import app.cache.DatabaseHelper2
import app.core.ProfileInstallerHelper
import app.listeners.AppConstants as AppFlags
import app.listeners.AppSettings
import app.listeners.ClickAdapter
import app.listeners.ItemClickListener
import app.progress.AppComponent
import app.events.Callback
import app.util3.TaggedWrapper

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.internal.play_billing.f_2
import com.google.android.gms.internal.play_billing.g_2
import com.google.android.gms.internal.play_billing.q1_2
import com.google.android.gms.internal.play_billing.t5_2
import com.google.android.gms.internal.play_billing.u5_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torrefen.lite.R

import accessibility.ViewClickHandler
import app.storage.ConfigLoader
import constraints.ConstraintState
import constraints.ConstraintVariant
import constraints.StateSetAttrs
import dialogs.AlertDialogBuilder
import dialogs.AlertDialogHost
import dialogs.ChoiceAdapter
import filters.ExtensionFilter
import json.JsonArray
import json.JsonDecoder
import json.JsonElement
import json.JsonLiteral
import json.JsonNull
import json.JsonObject
import json.JsonPrimitive
import jsonio.JsonDecoderBase
import jsonio.JsonErrors
import jsonio.JsonEscapes
import pools.StackItem
import reporting.JsonMapWriter
import reporting.JsonSink
import tasks.DelayedImportTask
import tasks.ImportCallback
import tasks.ImportClickListener
import media.MediaScanCompletion

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class DatabaseImporter :
    JsonSink, JsonDecoderBase, ViewClickHandler {
    // Role of this instance; with 4, toString() returns the characters written into data
    @JvmField
    val kind: Int

    /**
     * Role-specific payload: a CharArray for the writer, a BaseTable for the reader, a SparseArray
     * of ConstraintState, an AlertDialogBuilder, an array of 256 slots, a BottomSheetBehavior, a
     * BillingClientImpl, a Map for writeParams, or the current MediaScannerConnection during
     * copyFileAndImport.
     */
    @JvmField
    var data: Any? = null

    /**
     * Role-specific integer: next free index in the char buffer or stack, object nesting depth
     * while reading JSON, dialog theme resource id, default state id (-1 when absent), target
     * bottom-sheet state, billing operation code, or the firstline code in writeParams.
     */
    @JvmField
    var position: Int = 0

    /**
     * Leaves data null and position 0, so the caller must set data before calling any method that
     * casts it.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Lets callers pass position and data in either order; kind is whatever the caller gives.
     */
    constructor(position: Int, data: Any?, kind: Int) {
        this.kind = kind
        this.position = position
        this.data = data
    }

    constructor(data: Any?, position: Int, kind: Int) {
        this.kind = kind
        this.data = data
        this.position = position
    }

    /**
     * Kind 11 keeps the ConnectionResult in data and the integer in position.
     */
    constructor(connectionResult: ConnectionResult, i: Int) {
        this.kind = 11
        com.google.android.gms.common.internal.x_2.h(connectionResult)
        this.data = connectionResult
        this.position = i
    }

    /**
     * Kind 5 keeps only the BaseTable; readValue, readArray and readPrimitive pull tokens from it,
     * and position starts at 0 as the nesting depth.
     */
    constructor(json: JsonDecoder, baseTable: BaseTable) {
        this.kind = 5
        this.data = baseTable
    }

    /**
     * Kind 6 reads the defaultState attribute of the element the parser is on, then loads the
     * nested State and Variant elements into the SparseArray in data.
     */
    constructor(context: Context, parser: XmlResourceParser) {
        this.kind = 6
        // -1 is passed as the fallback to getResourceId, so it remains the default state when the
        // attribute is missing.
        position = -1
        this.data = SparseArray<ConstraintState>()
        SparseArray<Any>()
        val attrs = context.obtainStyledAttributes(
            Xml.asAttributeSet(parser),
            StateSetAttrs.StateSet
        )
        val indexCount = attrs.indexCount
        for (i in 0 until indexCount) {
            val index = attrs.getIndex(i)
            if (StateSetAttrs.StateSet_defaultState == index) {
                position = attrs.getResourceId(index, position)
            }
        }
        // A TypedArray has to be recycled once its values are read, and this happens before
        // parsing moves on.
        attrs.recycle()
        loadStates(context, parser)
    }

    /**
     * Kind 13 is a fixed stack of 256 slots for appendItem, with position counting the filled
     * slots.
     */
    constructor() {
        this.kind = 13
        this.data = arrayOfNulls<Any>(256)
    }

    /**
     * resId from resolveTheme(context, 0) is passed through resolveTheme again to theme the
     * builder's context, and resId itself is kept in position for createDialog.
     */
    constructor(context: Context) {
        this.kind = 7
        val resId = AlertDialogHost.resolveTheme(context, 0)
        this.data = AlertDialogBuilder(
            ContextThemeWrapper(
                context,
                AlertDialogHost.resolveTheme(context, resId)
            )
        )
        this.position = resId
    }


    /**
     * Walks parser events from the current position, storing each State under its id and attaching
     * each Variant to the most recent State.
     */
    private fun loadStates(context: Context, parser: XmlResourceParser) {
        try {
            var condition: ConstraintState? = null
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_DOCUMENT -> {
                        parser.name
                    }
                    XmlPullParser.START_TAG -> {
                        when(parser.name){
                            "StateSet" ->{}
                            "LayoutDescription" -> {}
                            "State" -> {
                                // Each State becomes the owner of the Variant tags that follow it;
                                // SparseArray.put replaces any earlier state with the same id.
                                condition = ConstraintState(context, parser)
                                (this.data as SparseArray<ConstraintState>).put(condition.id, condition)
                            }

                            "Variant" -> {
                                val variant = ConstraintVariant(context, parser)
                                // A Variant that appears before any State has no owner and is
                                // dropped by the safe call.
                                condition?.variants?.add(variant)
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        when(parser.name){
                            "StateSet" ->{
                                // A closing StateSet tag ends loading at once, and all other end
                                // tags are ignored.
                                return
                            }
                        }
                    }
                }
                eventType = parser.next()
            }

        } catch (e: XmlPullParserException) {
            // Parse and read errors are only logged, and states loaded before the error stay in
            // data.
            e.printStackTrace()
        } catch (e2: IOException) {
            e2.printStackTrace()
        }
    }

    /**
     * Grows the buffer first, then writes at position and moves position on by one.
     */
    override fun writeChar(value: Char) {
        ensureCapacity(position, 1)
        val offset = position
        position = offset + 1
        (data as CharArray)[offset] = value
    }

    /**
     * Writes value as a quoted JSON string, escaping characters flagged in
     * JsonEscapes.escapeMarkers.
     */
    override fun writeString(value: String) {
        ensureCapacity(
            position,
            value.length + 2
        )
        // This is the buffer after growth; the escape loop below reads data again instead, because
        // ensureCapacity may swap in a larger array.
        val array = data as CharArray
        val i1 = position
        val textStart = i1 + 1
        array[i1] = '\"'
        val length = value.length
        // Optimistic pass: copies the raw text right after the opening quote, then scans it for a
        // character whose marker is nonzero.
        value.toCharArray(array, textStart, 0, length)
        val indexEnd = length + textStart
        for (index in textStart until indexEnd) {
            val char = array[index]
            val markers = JsonEscapes.escapeMarkers
            // Only codes below the marker table size can need escaping; characters at or past
            // markers.size are kept as they are.
            if (char.code < markers.size && markers[char.code].toInt() != 0) {
                // Copy again from the first character that needs escaping, escaping as we go
                var escapeIndex = index
                // j starts at the flagged character's index in value, and escapeIndex at the same
                // slot in the buffer, so the clean prefix already copied is kept. Example: for abc
                // with b flagged, textStart 1 and index 2 give j starting at 1 and escapeIndex 2.
                for (j in index - textStart until value.length) {
                    // Two slots cover a backslash pair; marker 1 checks again for the length of
                    // its replacement.
                    ensureCapacity(escapeIndex, 2)
                    val ch = value[j]
                    val escapeMarkers = JsonEscapes.escapeMarkers
                    if (ch.code < escapeMarkers.size) {
                        val marker = escapeMarkers[ch.code].toInt()
                        if (marker != 0) {
                            if (marker == 1) {
                                // Marker 1 copies in the whole replacement string from
                                // escapeStrings.
                                val escaped = JsonEscapes.escapeStrings[ch.code]!!
                                ensureCapacity(escapeIndex, escaped.length)
                                escaped.toCharArray(data as CharArray, escapeIndex, 0, escaped.length)
                                escapeIndex += escaped.length
                                position = escapeIndex
                                continue
                            }
                            val buffer = data as CharArray
                            // Any other nonzero marker is written as a backslash followed by the
                            // marker value taken as a character.
                            buffer[escapeIndex] = '\\'
                            buffer[escapeIndex + 1] = marker.toChar()
                            escapeIndex += 2
                            position = escapeIndex
                            continue
                        }
                    }
                    (data as CharArray)[escapeIndex++] = ch
                }
                // Makes room for the closing quote, since escaped text can run past the length+2
                // reserved at the start.
                ensureCapacity(escapeIndex, 1)
                (data as CharArray)[escapeIndex] = '\"'
                position = escapeIndex + 1
                return
            }
        }
        // No character needed escaping, so the space reserved earlier holds the closing quote.
        // Example: abc at position 0 fills indexes 0 to 4 and leaves position at 5.
        array[indexEnd] = '\"'
        position = indexEnd + 1
    }

    /**
     * Writes a params member holding firstline, with position as its code, then the entries of the
     * Map in data through JsonMapWriter, all inside the same params object. The writer must
     * already be inside an object, because name is only valid there.
     */
    @Throws(IOException::class)
    override fun writeParams(writer: JsonWriter) {
        val firstLine = position
        val map = data as Map<*, *>
        writer.name("params").beginObject()
        writer.name("firstline").beginObject()
        writer.name("code").value(firstLine.toLong())
        writer.endObject()
        JsonMapWriter.writeMap(writer, map)
        writer.endObject()
    }

    /**
     * Appends text without quotes or escaping; an empty string returns before the buffer is
     * touched.
     */
    override fun writeRaw(value: String) {
        val length = value.length
        if (length == 0) return

        ensureCapacity(position, length)
        val array = data as CharArray
        val offset = position

        value.toCharArray(array, offset, 0, value.length)
        position += length
    }

    /**
     * Numbers go through writeRaw as decimal text, so -5 appends the two characters - and 5.
     */
    override fun writeLong(value: Long) {
        writeRaw(value.toString())
    }

    /**
     * Other kinds keep Any's default string form.
     */
    override fun toString(): String {
        return when (this.kind) {
            4 -> String(data as CharArray, 0, position)
            else -> super.toString()
        }
    }

    /**
     * If DatabaseHelper reports that it is in use, the import is deferred. Otherwise the shared
     * database is released and the new file is copied in from uri or from listLinePtr.
     */
    fun importDatabase(
        context: Context, mainDbHelper: DatabaseHelper,
        appComponent: AppComponent, mainDbHandler: IntArray,
        listLinePtr: File?, uri: Uri?,
        count: BooleanArray, closeListener: View.OnClickListener,
        uiCallback: TaggedWrapper, callbackHolder: Callback
    ) {
        val appFlag = AppFlags.enabled
        if (DatabaseHelper.isInUse()) {
            // Defers the whole request by 200 ms through a DelayedImportTask that carries every
            // argument. Handler() binds to the calling thread's Looper, so the calling thread must
            // have one.
            Handler().postDelayed(
                DelayedImportTask(
                    this, count, mainDbHelper,
                    uri, context, appComponent, mainDbHandler,
                    closeListener, uiCallback, callbackHolder, listLinePtr
                ),
                200
            )
        } else {
            // The shared database and open helper are closed and cleared before the file under
            // them is replaced, and then mainDbHelper is reset.
            DatabaseHelper.database?.close()
            DatabaseHelper.database = null
            DatabaseHelper.openHelper?.close()
            DatabaseHelper.openHelper = null
            mainDbHelper.reset()
            // A non-null uri is streamed in directly; otherwise the backup file listLinePtr is
            // copied.
            uri?.let {
                importFromUri(
                    context, mainDbHelper, appComponent, mainDbHandler,
                    it, count, closeListener, uiCallback, callbackHolder
                )
            }
                ?: copyFileAndImport(
                    context, mainDbHelper,
                    appComponent, mainDbHandler,
                    listLinePtr, count, closeListener,
                    uiCallback, callbackHolder
                )
            return
        }
    }

    /**
     * Builds an AlertDialogHost from the AlertDialogBuilder in data, themed with the resource id
     * in position, and copies the title, icon, list and key listener into its controller.
     */
    fun createDialog(): AlertDialogHost {
        val builder = data as AlertDialogBuilder
        val dialog = AlertDialogHost(builder.context, position)

        val dialogController = dialog.controller
        val customView = builder.customTitleView
        // A custom title view takes precedence, and the title and icon are then not applied.
        if (customView != null) {
            dialogController.customTitleView = customView
        } else {
            val title = builder.title
            if (title != null) {
                dialogController.title = title
                // The title view may not exist yet; if it does, its text is updated at once.
                dialogController.titleView?.let { titleView ->
                    titleView.text = title
                }
            }
            val icon = builder.icon
            if (icon != null) {
                dialogController.icon = icon
                // An existing icon view is made visible (0 is View.VISIBLE) and shows the icon.
                dialogController.iconView?.let { iconView ->
                    iconView.visibility = 0
                    iconView.setImageDrawable(icon)
                }
            }
        }
        // A list is built only when the builder has an adapter; its layout is inflated with no
        // parent.
        if (builder.adapter != null) {
            val listView = builder.inflater.inflate(dialogController.listLayout, null as ViewGroup?) as RecycleListView

            // Single-choice lists use the controller's single-choice row layout, and other lists
            // use the plain item layout.
            val listLayout = if (builder.isSingleChoice) dialogController.singleChoiceItemLayout else dialogController.listItemLayout
            dialogController.adapter = builder.adapter as ListAdapter? ?: ChoiceAdapter(
                builder.context,
                listLayout,
                android.R.id.text1,
                null
            )

            dialogController.checkedItem = builder.checkedItem
            if (builder.onClickListener != null)
                // Item clicks are forwarded only when the builder has a click listener.
                listView.setOnItemClickListener(ItemClickListener(1, builder, dialogController))

            // 1 is ListView.CHOICE_MODE_SINGLE.
            if (builder.isSingleChoice) listView.choiceMode = 1
            dialogController.listView = listView
        }
        // The dialog can always be cancelled, including by touching outside it, and any cancel or
        // dismiss listener is cleared; only the key listener comes from the builder.
        dialog.setCancelable(true)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)

        builder.onKeyListener?.let { keyListener ->
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }

    /**
     * Grows the char buffer in data when the slots from requiredIndex up to requiredIndex+size do
     * not fit. Growth goes to the larger of twice requiredIndex and the needed size. The check
     * uses <=, so one spare slot always stays free. Example: size 16, index 10, size 8 need 18,
     * and the buffer grows to 20. At index 0 the doubled value is 0, so the needed size is used.
     */
    fun ensureCapacity(requiredIndex: Int, size: Int) {
        val requiredSize = requiredIndex + size
        val array = this.data as CharArray
        if (array.size <= requiredSize) {
            val doubledSize = requiredIndex * 2
            this.data = array.copyOf(if (requiredSize < doubledSize) doubledSize else requiredSize)
        }
    }

    /**
     * data holds the BottomSheetBehavior and position holds the state to move it to; returning
     * true marks the click as handled.
     */
    override fun onButtonClick(v: View): Boolean {
        (data as BottomSheetBehavior<*>).setState(position)
        return true
    }

    /**
     * Reads one JSON value from the BaseTable in data and picks the branch from the next token
     * kind: 1 gives a quoted string, 0 an unquoted literal, 6 an object and 8 an array. Any other
     * kind fails.
     */
    fun readValue(): JsonElement {
        val d = data as BaseTable

        val curTokenKind = d.peekToken()
        return when (curTokenKind.toInt()) {
            1 -> readPrimitive(true)
            0 -> readPrimitive(false)
            6 -> {
                // position counts object nesting depth. Objects at depths 1 to 199 recurse on the
                // call stack, and the object that reaches depth 200 is parsed through
                // DeepRecursiveFunction.
                position++
                val result: JsonElement = if (position != 200) {
                    var token = d.consumeToken(6).toInt()

                    if (d.peekToken().toInt() == 4) {
                        // Token 4 straight after the opening token is a leading comma and is
                        // rejected.
                        BaseTable.fail(d, "Unexpected leading comma", 0, null, 6)
                        throw KotlinNothingValueException()
                    }
                    // A LinkedHashMap keeps keys in input order; a repeated key keeps its first
                    // position but takes the later value.
                    val state = linkedMapOf<String, JsonElement>()
                    while (d.canReadValue()) {
                        val key = d.readString()
                        // Token 5 is consumed between each key and its value.
                        d.consumeToken(5)

                        state[key] = readValue()
                        // After each value, token 4 continues with the next member, 7 ends the
                        // object, and anything else fails.
                        token = d.nextToken().toInt()
                        if (token == 4) {
                            continue
                        } else if (token != 7) {
                            BaseTable.fail(d, "Expected end of the object or comma", 0, null, 6)
                            throw KotlinNothingValueException()
                        }

                        break
                    }

                    // If no member was read, token still holds what consumeToken(6) returned, and
                    // the closing token 7 is consumed here. A last token of 4 means the object
                    // ended with a trailing comma.
                    if (token == 6) {
                        d.consumeToken(7)
                    } else if (token == 4) {
                        JsonErrors.failTrailingComma(d, "object")
                        throw KotlinNothingValueException()
                    }

                    JsonObject(state)
                } else {
                    // Deeply nested input continues on the heap instead of the call stack
                    DeepRecursiveFunction<Unit, JsonElement> {
                        // Objects go to parseObject, whose members recurse through callRecursive;
                        // any other value is read with readValue.
                        if ((data as BaseTable).peekToken().toInt() == 6) parseObject() else readValue()
                    }.invoke(Unit)
                }
                // Depth is restored once the object is finished, so sibling objects start from the
                // same level.
                position--
                result
            }

            8 -> readArray()
            else -> {
                // fail is followed by a throw, so this branch never yields a value.
                BaseTable.fail(d, "Cannot read Json element because of unexpected " + JsonErrors.describeToken(curTokenKind), 0, null, 6)
                throw KotlinNothingValueException()
            }
        }
    }

    /**
     * Follows the same object grammar as the inline branch of readValue, but each member value
     * comes from callRecursive. Nesting therefore grows a continuation held on the heap instead of
     * the thread stack.
     */
    suspend fun DeepRecursiveScope<Unit, JsonElement>.parseObject(): JsonObject {
        val d = data as BaseTable
        var token = d.consumeToken(6).toInt()

        if (d.peekToken().toInt() == 4) {
            BaseTable.fail(d, "Unexpected leading comma", 0, null, 6)
            throw KotlinNothingValueException()
        }
        val state = LinkedHashMap<String, JsonElement>()
        while (d.canReadValue()) {
            val key = d.readString()
            d.consumeToken(5)

            // callRecursive re-enters the DeepRecursiveFunction block, which picks parseObject or
            // readValue for the next value.
            state[key] = callRecursive(Unit)
            token = d.nextToken().toInt()
            if (token == 4) continue
            else if (token != 7) {
                BaseTable.fail(d, "Expected end of the object or comma", 0, null, 6)
                throw KotlinNothingValueException()
            }
            break
        }

        if (token == 6) {
            d.consumeToken(7)
        } else if (token == 4) {
            JsonErrors.failTrailingComma(d, "object")
            throw KotlinNothingValueException()
        }

        return JsonObject(state)
    }

    /**
     * Reads a JSON array: nextToken takes the opening token 8, values are read with readValue and
     * separated by token 4, and token 9 ends the array.
     */
    fun readArray(): JsonArray {
        val d = data as BaseTable
        var lastToken = d.nextToken().toInt()
        // A comma straight after the opening token is rejected.
        if (d.peekToken().toInt() == 4) {
            BaseTable.fail(d, "Unexpected leading comma", 0, null, 6)
            throw KotlinNothingValueException()
        }
        val result = arrayListOf<JsonElement>()

        while (d.canReadValue()) {
            val element = readValue()
            result += element
            lastToken = d.nextToken().toInt()
            if (lastToken != 4) {
                // Any token other than 4 or 9 after a value fails, and the error reports the
                // reader's currentPosition.
                val expectedEnd = lastToken == 9
                val position = d.currentPosition
                if (!expectedEnd) {
                    BaseTable.fail(d, "Expected end of the array or comma", position, null, 4)
                    throw KotlinNothingValueException()
                }
            }
        }
        // A last token of 8 means the loop read nothing, so the closing token 9 is consumed here.
        // A last token of 4 means the array ended with a trailing comma.
        if (lastToken == 8) {
            d.consumeToken(9)
        } else if (lastToken == 4) {
            JsonErrors.failTrailingComma(d, "array")
            throw KotlinNothingValueException()
        }
        return JsonArray(result)
    }

    /**
     * Only an unquoted null becomes JsonNull. A quoted "null" stays a string literal, and other
     * unquoted text such as true or 12 becomes a non-string JsonLiteral.
     */
    fun readPrimitive(isString: Boolean): JsonPrimitive {
        val d = data as BaseTable
        val string = if (isString) d.readString() else d.readLenient()
        if (!isString && string == "null") return JsonNull
        return JsonLiteral(string, isString)
    }

    /**
     * Pushes onto the 256-slot array from the no-argument constructor. Once position reaches the
     * array size, further items are dropped without an error.
     */
    fun appendItem(item: StackItem) {
        val i = position
        val items = data as Array<Any?>
        if (i < items.size) {
            items[i] = item
            position = i + 1
        }
    }

    /**
     * Returns the constraintId of the first variant of the state for key whose matches(-1f, -1f)
     * is true, or the state's own constraintId when none matches. Key -1 uses the first stored
     * state instead and returns -1 when no variant matches. A missing state also gives -1.
     */
    fun findStateIndex(key: Int): Int {
        var best: ConstraintState?
        val mConstraintStates = data as SparseArray<ConstraintState>
        val factor = -1f
        if (-1 == key) {
            best = if (key == -1) { mConstraintStates.valueAt(0) } else { mConstraintStates[-1] }
            if (best != null) {
                var bestMatch = -1
                for (i in best.variants.indices) {
                    if (best.variants[i].matches(factor, factor)) {
                        bestMatch = i
                        break
                    }
                }
                if (-1 == bestMatch) return -1
                return if (bestMatch == -1) {
                    best.constraintId
                } else {
                    best.variants[bestMatch].constraintId
                }
            }
        } else {
            best = mConstraintStates[key]
            if (best != null) {

                var bestMatch = -1
                for (i in best.variants.indices) {
                    if (best.variants[i].matches(factor, factor)) {
                        bestMatch = i
                        break
                    }
                }
                return if (bestMatch == -1) {
                    best.constraintId
                } else {
                    best.variants[bestMatch].constraintId
                }
            }
        }
        return -1
    }

    /**
     * position picks the operation name sent with the request: values 2 to 7 map to fixed names,
     * and any other value maps to QUERY_SKU_DETAILS_ASYNC.
     */
    fun queryBillingOverride(completer: u5_2) {
        val billingClientImpl: BillingClientImpl = data as BillingClientImpl
        val i = position
        try {
            val iBillingOverride = billingClientImpl.C
            if (iBillingOverride == null) {
                // A missing service object is turned into an exception, so it takes the same
                // failure path as a failed call.
                throw NullPointerException()
            }
            val packageName = billingClientImpl.A.packageName
            var str: String?
            when (i) {
                3 -> str = "ACKNOWLEDGE_PURCHASE"
                4 -> str = "CONSUME_ASYNC"
                5 -> str = "IS_FEATURE_SUPPORTED"
                6 -> str = "START_CONNECTION"
                2 -> str = "LAUNCH_BILLING_FLOW"
                7 -> str = "QUERY_PRODUCT_DETAILS_ASYNC"
                else -> str = "QUERY_SKU_DETAILS_ASYNC"
            }
            // The stub wraps completer and is written as a strong binder after the package name
            // and the operation name.
            val stub = BillingCallbackStub(completer)
            val iBillingOverride2 = iBillingOverride as g_2
            val d0 = iBillingOverride2.d0()
            d0.writeString(packageName)
            d0.writeString(str)
            val int = f_2.a
            d0.writeStrongBinder(stub)
            try {
                // Sends transaction code 1 with no reply parcel and flag 1, which is FLAG_ONEWAY,
                // so the call does not wait for a reply. The parcel is recycled whether transact
                // succeeds or throws.
                iBillingOverride2.c.transact(1, d0, null, 1)
                d0.recycle()
            } catch (th: Throwable) {
                d0.recycle()
                throw th
            }
        } catch (e: Exception) {
            // On failure the error is logged under BillingClientTesting and completer is flagged.
            // If completer holds a future, result 0 is passed to t5_2.g.v, and completer's three
            // references are cleared when that call returns true.
            billingClientImpl.J(107, 28, BillingResponses.serviceError)
            q1_2.h("BillingClientTesting", "An error occurred while retrieving billing override.", e)
            val result: Int = 0
            completer.d = true
            val future = completer.b
            if (future != null) {
                val delegate = future.c
                if (t5_2.g.v(delegate, null, result)) {
                    t5_2.c(delegate)
                    completer.a = null
                    completer.b = null
                    completer.c = null
                }
            }
        }
    }

    /**
     * Checks the chosen file, reads its version, and then shows a confirmation dialog whose
     * confirm button carries every argument needed for the import. Error codes go to
     * callbackHolder, and the method returns early at the first failure.
     */
    fun startImport(
        activity: Activity, mainDbHelper: DatabaseHelper,
        appComponent: AppComponent, mainDbHandler: IntArray,
        uuid: String?, uri: Uri?,
        isSdCard: Boolean?, count: BooleanArray,
        closeListener: View.OnClickListener, listener: View.OnClickListener,
        uiCallback: TaggedWrapper?, callbackHolder: Callback
    ) {

        val filePtr: File?
        val dbVersion = if (uri != null) {
            // Only a source whose first 16 bytes equal the SQLite header string is accepted; a
            // shorter source or a read error leaves fileContent false.
            var fileContent = false
            try {
                activity.contentResolver.openInputStream(uri).use { inputStream ->
                    val checkBytes = ByteArray(16)
                    if (inputStream!!.read(checkBytes) == 16) {
                        fileContent = "SQLite format 3\u0000" == String(checkBytes)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!fileContent) {
                // A rejected file notifies listener with a null view and reports 1041.
                listener.onClick(null)
                callbackHolder.onError(1041)
                return
            }
            appComponent.settings()
            val mediaPath = AppSettings.getAppStoragePath(activity)
            val tempDirPath = if (mediaPath != null) AppSettings.resolveTempDir(mediaPath) else null
            val dirIO = if (tempDirPath != null) File(tempDirPath) else null
            var tempFile: File? = null
            // Copies the content into the app's temp dir under a name taken from System.nanoTime,
            // passes the copy's path to y3_2.i, and deletes the copy right after.
            if (dirIO != null && (dirIO.exists() || dirIO.mkdirs())) {
                val newFile = File(tempDirPath, System.nanoTime().toString())
                try {
                    activity.contentResolver.openInputStream(uri).use { inputStream ->
                        FileOutputStream(newFile).use { fileOutputStream ->
                            val buffer = ByteArray(1024)
                            while (true) {
                                val bytesRead = inputStream!!.read(buffer)
                                if (bytesRead <= 0) break
                                fileOutputStream.write(buffer, 0, bytesRead)
                            }
                        }
                    }
                    tempFile = newFile
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A temp dir that is unavailable or a failed copy reports 1042.
            if (tempFile == null) {
                callbackHolder.onError(1042)
                return
            }
            val ver = y3_2.i(tempFile.absolutePath)
            tempFile.delete()
            // filePtr stays null on this path, so ImportClickListener gets only the uri.
            filePtr = null
            ver
        } else {
            val folders = ArrayList<String>()
            appComponent.settings()
            // When isAndroid11OrNewer returns false, MyDictionary is put in front of Backup in the
            // path.
            if (!AppSettings.isAndroid11OrNewer()) {
                val appFlag = AppFlags.enabled
                folders.add("MyDictionary")
            }
            folders.add("Backup")
            val backupFilePath = buildBackupPath(activity, uuid, isSdCard, *folders.toTypedArray())
            // A missing uuid, an unavailable storage path, or a file that does not exist all
            // report 1040.
            if (backupFilePath == null) {
                callbackHolder.onError(1040)
                return
            }
            val backupFile = File(backupFilePath)
            filePtr = backupFile
            if (!backupFile.exists()) {
                callbackHolder.onError(1040)
                return
            }
            var fileContent = false
            try {
                FileInputStream(backupFile).use { inputStream ->
                    val checkBytes = ByteArray(16)
                    val ok = inputStream.read(checkBytes, 0, 16) == 16
                    if (ok) {
                        fileContent = "SQLite format 3\u0000" == String(checkBytes)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }


            if (!fileContent) {
                listener.onClick(null)
                callbackHolder.onError(1041)
                return
            }
            // The same header check and version read run directly on the backup file.
            y3_2.i(backupFilePath)
        }
        // The version must be between 0 and 26 inclusive: a negative value reports 1039, and a
        // value above 26 reports 1038. For example, 26 passes and 27 is rejected.
        if (dbVersion < 0) {
            callbackHolder.onError(1039)
            return
        }
        if (26 < dbVersion) {
            callbackHolder.onError(1038)
            return
        }
        // The confirm button holds everything the import needs in an ImportClickListener, and the
        // cancel button forwards to listener through ClickAdapter.
        val actionButton = Button(activity).apply {
            setOnClickListener(
                ImportClickListener(
                    this@DatabaseImporter, mainDbHelper,
                    closeListener, count, activity,
                    appComponent, mainDbHandler,
                    filePtr, uri,
                    listener, uiCallback,
                    callbackHolder
                )
            )
        }

        val cancelButton = Button(activity).apply {
            setOnClickListener(ClickAdapter(listener, 1))
        }
        // The same cancel button is passed in two slots of showDialog.
        appComponent.dialogs().showDialog(
            activity,
            activity.getString(R.string.during_import_the_application_base_will_be),
            null, null,
            actionButton, cancelButton,
            cancelButton, null,
            null, true,
            true, null,
            null
        )
    }

    /**
     * The name AProperty uses for startImport.
     */
    fun restore(
        activity: Activity, mainDbHelper: DatabaseHelper,
        appComponent: AppComponent, mainDbHandler: IntArray,
        uuid: String?, uri: Uri?,
        isSdCard: Boolean?, count: BooleanArray,
        closeListener: View.OnClickListener, listener: View.OnClickListener,
        uiCallback: TaggedWrapper?, callbackHolder: Callback
    ) {
        startImport(activity, mainDbHelper, appComponent, mainDbHandler, uuid, uri, isSdCard, count,
            closeListener, listener, uiCallback, callbackHolder)
    }

    /**
     * Replaces the database file with a byte copy of listLinePtr, starts a media scan of the new
     * file, and then runs the install with an ImportCallback.
     */
    fun copyFileAndImport(
        context: Context, mainDbHelper: DatabaseHelper,
        appComponent: AppComponent, mainDbHandler: IntArray,
        listLinePtr: File?, count: BooleanArray,
        closeListener: View.OnClickListener,
        uiCallback: TaggedWrapper?, callbackHolder: Callback
    ) {
        try {
            this.position = 0
            val destPathName = context.getDatabasePath(DatabaseHelper2.DATABASE_NAME).path
            val destFile = File(destPathName)
            destFile.delete()
            // A null listLinePtr makes FileInputStream throw, and the outer catch turns that into
            // 1042.
            val inputFile = FileInputStream(listLinePtr)
            val outPutFile = FileOutputStream(destFile)
            val buffer = ByteArray(1024)

            while (true) {
                val read = inputFile.read(buffer)
                if (read > 0) outPutFile.write(buffer, 0, read) else break

            }
            inputFile.close()
            outPutFile.close()
            appComponent.settings()
            val absolutePath = destFile.absolutePath

            // data holds the MediaScannerConnection from the previous call, if there is one; it is
            // disconnected and replaced, so only one connection is kept.
            val oldConn = data as MediaScannerConnection?
            oldConn?.disconnect()
            data = null

            // Media scan failures are only logged, and the install still runs.
            try {
                val conn = MediaScannerConnection(
                    context,
                    MediaScanCompletion(0, absolutePath, this)
                )
                data = conn
                conn.connect()
            } catch (e:Exception) {
                e.printStackTrace()
            }
            // ImportCallback gets 1 here and 0 in importFromUri.
            ProfileInstallerHelper(24).installByState(
                mainDbHelper,
                appComponent,
                mainDbHandler,
                null,
                null,
                ImportCallback(uiCallback, closeListener, count, 1)
            )
        } catch (e: Exception) {
            // Any failure in the copy or the install triggers closeListener with a null view and
            // reports 1042.
            e.printStackTrace()
            closeListener.onClick(null)
            callbackHolder.onError(1042)
        }
    }

    companion object {

        /**
         * Builds the storage root, then each non-empty folder followed by a slash, then uuid. The
         * result is null when uuid is null, when no folders are given, or when no storage path is
         * found.
         */
        @JvmStatic
        fun buildBackupPath(
            context: Context, uuid: String?,
            isSdCard: Boolean?, vararg folders: String?
        ): String? {
            if (uuid == null || folders.isEmpty()) return null

            val useSdCard = isSdCard != null && isSdCard
            if (!useSdCard) {
                // When the SD card is not used, the path is built only if ConfigLoader.getStatus()
                // returns 0.
                val delimiter = ConfigLoader.getStatus()
                if (delimiter == null || delimiter != 0) return null
            }
            val instance = AppComponent()
            instance.settings()

            // getStoragePath receives true when the SD card is not used.
            val storagePath = AppSettings.getStoragePath(context, !useSdCard)
            if (storagePath != null) {
                val path = StringBuilder(storagePath)
                path.append("/")
                for (title in folders) {
                    // Null or empty folder names are skipped, so no double slash appears. Example:
                    // root with MyDictionary and Backup and uuid u gives
                    // root/MyDictionary/Backup/u.
                    if (title != null && title.isNotEmpty())
                        path.append(title).append("/")
                }
                path.append(uuid)
                return path.toString()
            }
            return null
        }

        /**
         * Maps each matching entry name in a folder path to its size and modification time.
         */
        @JvmStatic
        fun listFileStats(
            format: String?, extensions: Array<String>?,
            folders: List<String>
        ): HashMap<String, Array<Long>>? {
            // A null root or an empty folder list gives null.
            if (format == null || folders.isEmpty()) return null

            val uri = StringBuilder()
            for (title in folders) {
                uri.append("/").append(title)
            }
            // Each folder is added with a leading slash, so base with a and b resolves File(base,
            // /a/b).
            val rootDir = File(format, uri.toString())
            if (rootDir.exists()) {
                val cacheDirs = HashMap<String, Array<Long>>()
                // Entries are filtered by ExtensionFilter with extensions. list returns null on an
                // I/O error, and that leads to a null result.
                val backups = rootDir.list(ExtensionFilter(1, extensions))
                if (backups != null) {
                    for (backup in backups) {
                        val backupDir = File(rootDir, backup)
                        // Each name maps to a two-element array: the size in bytes, then the
                        // last-modified time in milliseconds. No matches give an empty map, not
                        // null.
                        cacheDirs[backup] = arrayOf(backupDir.length(), backupDir.lastModified())
                    }
                    return cacheDirs
                }
            }
            return null
        }


        /**
         * Streams the content at uri over the database file and then runs the install with an
         * ImportCallback.
         */
        @JvmStatic
        fun importFromUri(
            context: Context, mainDbHelper: DatabaseHelper,
            appComponent: AppComponent, mainDbHandler: IntArray,
            uri: Uri, count: BooleanArray,
            closeListener: View.OnClickListener, uiCallback: TaggedWrapper?,
            callbackHolder: Callback
        ) {
            val destFile = File(context.getDatabasePath(DatabaseHelper2.DATABASE_NAME).path)
            // The current database file is removed before copying, so the stream writes into a new
            // file.
            destFile.delete()
            try {
                context.contentResolver.openInputStream(uri).use { inputStream ->
                    FileOutputStream(destFile).use { fileOutputStream ->
                        val buffer = ByteArray(1024)
                        while (true) {

                            val read = inputStream!!.read(buffer)
                            if (read <= 0) break

                            fileOutputStream.write(buffer, 0, read)
                        }
                        // The install runs inside both use blocks, so the source and destination
                        // streams are still open while it runs.
                        ProfileInstallerHelper(24).installByState(
                            mainDbHelper, appComponent, mainDbHandler, null, null,
                            ImportCallback(uiCallback, closeListener, count, 0)
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure triggers closeListener and reports 1042. This includes a null stream
                // from openInputStream, which fails the non-null assertion, and an error in the
                // install.
                e.printStackTrace()
                closeListener.onClick(null)
                callbackHolder.onError(1042)
            }
        }

    }
}
