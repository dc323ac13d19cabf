/*
 * Static helpers, mostly for reading a Parcel format in which each field starts with an int
 * header: its upper 16 bits hold the payload size, or, when they are all set, the size follows as
 * a separate int. readObjectHeader checks the object marker and returns the end position, the
 * typed readers or skipField consume fields, and verifyEndPosition confirms the reads stopped
 * exactly at that end. Each reader resets the parcel position to the field's start plus its
 * declared size, so fields stay aligned. The other helpers tint and configure TextInputLayout icon
 * buttons, copy streams, and map ordinals and protocol strings. They also hash and save user
 * attributes, load a voice record from cached settings, and cache the instant-app check against
 * the application context.
 */
package app.common.support

import app.stream.OffsetTarget
import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import app.listeners.AppConstants
import app.cache.DatabaseHelper
import app.cache.CacheTable
import app.model2.Setting
import app.model2.VoiceSupport
import app.settings.AppSettingsReader
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import app.customtabs.u0_2
import v3.r_2
import w3.u_2
import w3.v_2

abstract class CompatUtils {

    abstract fun onScrollOffset(target: OffsetTarget?, scrollOffset: Float, previousOffset: Float)

    companion object {

        /** Cached result of [isInstantApp2], set the first time [isInstantApp2] is called.  */
        @JvmField
        var instantAppCache: Boolean? = null

        /** The application [android.content.Context] that [instantAppCache] is based on.  */
        @JvmField
        var appContext: Context? = null

        @JvmStatic
        fun updateIconTint(layout: TextInputLayout, iconView: CheckableImageButton, iconTintList: ColorStateList?) {
            val icon = iconView.drawable
            // Only a stateful tint list needs a colour picked for the current state; otherwise the
            // icon is left as it is.
            if (iconView.drawable != null && iconTintList != null && iconTintList.isStateful) {
                val layoutState = layout.drawableState
                val iconState = iconView.drawableState
                val length = layoutState.size
                // The merged state lists the layout's states first and then the icon's, so a
                // colour can match either; layout [focused] and icon [checked] give [focused,
                // checked].
                val compatState: IntArray = Arrays.copyOf(layoutState, layoutState.size + iconState.size)
                System.arraycopy(iconState, 0, compatState, length, iconState.size)
                val newColor = iconTintList.getColorForState(compatState, iconTintList.defaultColor)
                // mutate() gives the drawable its own state, so the tint does not spread to other
                // users of the same drawable; the single-colour list holds the picked colour until
                // this method runs again.
                val tinted: Drawable = icon.mutate()
                tinted.setTintList(ColorStateList.valueOf(newColor))
                iconView.setImageDrawable(tinted)
            }
        }

        @JvmStatic
        fun updateClickableState(button: CheckableImageButton) {
            // Clickability follows whether a click listener is attached; focus, press feedback and
            // accessibility importance are kept in step with it.
            val clickable = button.hasOnClickListeners()
            button.isFocusable = clickable
            button.isClickable = clickable
            button.isPressable = clickable
            // Long clicks are switched off whatever the listener state.
            button.setLongClickable(false)
            // 1 and 2 are View.IMPORTANT_FOR_ACCESSIBILITY_YES and NO, so a button without a
            // listener is hidden from accessibility services.
            button.importantForAccessibility = if (clickable) 1 else 2
        }

        // Keeps up to five hashed values per key, comma-separated, and persists them as JSON.
        @JvmStatic
        fun storeAttributes(trackAttributes: HashMap<kotlin.String, kotlin.String>?) {
            // Works on the map e and the object a taken from v_2; nothing runs when u4.a_2.b
            // reports true for v_2's class, and any Throwable below is passed to u4.a_2.a.
            val hashedUserData = v_2.e
            val userDataStore = v_2.a
            if (!u4.a_2.b(v_2::class.java)) {
                try {
                    // When the flag v_2.c is not set, b() is called on the store before any key is
                    // hashed.
                    if (!v_2.c.get()) {
                        userDataStore.b()
                    }
                    // A null map throws at !!, and the outer catch receives that error; each value
                    // is trimmed of leading and trailing characters up to space before hashing.
                    for ((key, value) in trackAttributes!!) {
                        val hashed = u0_2.K(userDataStore.c(key, value.trim { it <= ' ' }))
                        if (hashedUserData.containsKey(key)) {
                            val previous = hashedUserData[key]
                            val previousValues = previous?.split(Regex(","))?.toTypedArray() ?: arrayOf()
                            val set = mutableSetOf(*previousValues)
                            // A hash already listed for the key ends the whole method here, so
                            // later keys are not processed and the map is not saved.
                            if (set.contains(hashed)) {
                                return
                            }
                            val builder = StringBuilder()
                            // A null previous value yields an empty array, so the hash is stored
                            // alone.
                            if (previousValues.isEmpty()) {
                                builder.append(hashed)
                            } else if (previousValues.size < 5) {
                                builder.append(previous)
                                builder.append(",")
                                builder.append(hashed)
                            } else {
                                // With five values held, the oldest is dropped: "a,b,c,d,e" plus f
                                // becomes "b,c,d,e,f".
                                for (index in 1 until 5) {
                                    builder.append(previousValues[index])
                                    builder.append(",")
                                }
                                builder.append(hashed)
                                set.remove(previousValues[0])
                            }
                            hashedUserData[key] = builder.toString()
                        } else {
                            hashedUserData[key] = hashed
                        }
                    }
                    // The whole map, not only the changed keys, is turned into JSON by u0_2.E and
                    // passed, wrapped in u_2, to r_2.d().execute.
                    val json = u0_2.E(hashedUserData)
                    // The same u4.a_2.b check, this time on the store, can stop the save.
                    if (u4.a_2.b(userDataStore)) {
                        return
                    }
                    try {
                        r_2.d().execute(u_2(json, 0))
                    } catch (e: Throwable) {
                        u4.a_2.a(e, userDataStore)
                    }
                } catch (e: Throwable) {
                    u4.a_2.a(e, v_2::class.java)
                }
            }
        }

        @JvmStatic
        fun skipField(i: Int, parcel: Parcel) {
            // readHeaderSize may consume an extra int for a large size, so the jump starts after
            // it and lands on the next field's header.
            val fieldSize: Int = CompatUtils.readHeaderSize(i, parcel)
            parcel.setDataPosition(parcel.dataPosition() + fieldSize)
        }

        @JvmStatic
        fun readObjectHeader(parcel: Parcel): Int {
            // The header's low 16 bits must equal the marker 0x4f45; its upper bits give the body
            // size, or signal that the size follows as a separate int.
            val headerSize = parcel.readInt()
            val size: Int = CompatUtils.readHeaderSize(headerSize, parcel)
            // start is taken after any extended size int, so the body length counts from the first
            // field.
            val start = parcel.dataPosition()
            if (headerSize and 0xffff != 0x4f45) {
                throw x6.a_2("Expected object header. Got 0x" + Integer.toHexString(headerSize), parcel)
            }
            // end < start catches int overflow from a huge size, and end beyond dataSize catches a
            // size longer than the parcel; header 0x00204F45 with the body starting at 100 gives
            // end 132.
            val end: Int = start + size
            if (end < start || end > parcel.dataSize()) {
                throw x6.a_2("Size read is invalid start=$start end=$end", parcel)
            }
            // Callers keep this end for verifyEndPosition.
            return end
        }

        @JvmStatic
        fun toEnumValue(i: Int): Int {
            // Maps 0, 1 and 2 to 1, 2 and 3; any other input, negatives included, falls back to 1.
            for (value in intArrayOf(1, 2, 3)) {
                if (value - 1 == i) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun assertSize(parcel: Parcel, i1: Int, i2: Int) {
            // The message shows the received size i1 in decimal and hex.
            if (i1 != i2) {
                val val1: String = Integer.toHexString(i1)
                throw x6.a_2(
                        "Expected size $i2 got $i1 (0x$val1)",
                        parcel)
            }
        }

        @JvmStatic
        fun enforceHeaderSize(parcel: Parcel, headerPos: Int, expectedSize: Int) {
            // Fixed-size fields must declare exactly expectedSize bytes; the hex in the message is
            // of the size read, not the expected one.
            val size: Int = CompatUtils.readHeaderSize(headerPos, parcel)
            if (size != expectedSize) {
                val expectedHex: String = Integer.toHexString(size)
                throw x6.a_2(
                        "Expected size $expectedSize got $size (0x$expectedHex)",
                        parcel)
            }
        }

        @JvmStatic
        fun applyIconTint(layout: TextInputLayout, iconView: CheckableImageButton, iconTintList: ColorStateList?, iconTintMode: PorterDuff.Mode?) {
            var icon = iconView.drawable
            if (icon != null) {
                // mutate() keeps the tint local to this drawable; it can return a new object,
                // which the identity check at the end installs.
                icon = icon.mutate()
                // A stateful list is resolved to one colour against layout-then-icon states, as in
                // updateIconTint.
                if (iconTintList != null && iconTintList.isStateful) {
                    val layoutState = layout.drawableState
                    val iconState = iconView.drawableState
                    val length = layoutState.size
                    val compatState: IntArray = Arrays.copyOf(layoutState, layoutState.size + iconState.size)
                    System.arraycopy(iconState, 0, compatState, length, iconState.size)
                    icon.setTintList(ColorStateList.valueOf(iconTintList.getColorForState(compatState, iconTintList.defaultColor)))
                } else {
                    // A non-stateful list is set as is, and a null list clears the tint.
                    icon.setTintList(iconTintList)
                }
                // A null mode leaves the drawable's current tint mode.
                if (iconTintMode != null) {
                    icon.setTintMode(iconTintMode)
                }
            }
            // Identity comparison: the view is updated only when mutate() produced a different
            // drawable.
            if (iconView.drawable !== icon) {
                iconView.setImageDrawable(icon)
            }
        }

        @JvmStatic
        fun checkHyphenAt(i: Int, str: kotlin.String) {
            // An index outside str throws StringIndexOutOfBoundsException from str[i] before the
            // hyphen check.
            if (str[i] != '-') {
                throw IllegalArgumentException("Expected '-' (hyphen) at index $i, but was '${str[i]}'")
            }
        }

        @JvmStatic
        fun toScaleType(ordinal: Int): ImageView.ScaleType {
            // 4, negatives and anything above 6 all give CENTER.
            return when (ordinal) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(inputStream: InputStream, outputStream: OutputStream): kotlin.Long {
            // Copies in 8 KB chunks until read returns -1; a read of 0 bytes writes nothing and
            // loops again. Neither stream is closed or flushed here, and the Long total allows
            // copies past Int.MAX_VALUE bytes.
            val buf = ByteArray(8192)
            var count: Int = 0
            var total: kotlin.Long = 0
            while (inputStream.read(buf).also({ count = it }) >= 0) {
                outputStream.write(buf, 0, count)
                total += count.toLong()
            }
            return total
        }

        @JvmStatic
        fun readBundle(i: Int, parcel: Parcel): Bundle? {
            // Every nullable reader follows this pattern: a size of 0 means null and nothing more
            // is read. Otherwise the value is read and the position is reset to start plus size,
            // so the next field is found even if the value took fewer bytes than declared.
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val bundle = parcel.readBundle()
            parcel.setDataPosition(startPosition + size)
            return bundle
        }

        @JvmStatic
        fun readByteArray(i: Int, parcel: Parcel): ByteArray? {
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val byteArray = parcel.createByteArray()
            parcel.setDataPosition(startPosition + size)
            return byteArray
        }

        @JvmStatic
        fun readIntArrayList(i: Int, parcel: Parcel): ArrayList<Int>? {
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            val list = ArrayList<Int>()
            // The body is a count followed by that many ints; a count of 3 followed by 7, 8 and 9
            // gives [7, 8, 9], and a negative count gives an empty list.
            val recordCount = parcel.readInt()
            for (index in 0 until recordCount) {
                list.add(Integer.valueOf(parcel.readInt()))
            }
            parcel.setDataPosition(startPosition + size)
            return list
        }

        @JvmStatic
        fun readParcelable(parcel: Parcel, i: Int, creator: Parcelable.Creator<*>): Parcelable? {
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            // The creator reads the object; a result that is not Parcelable fails the cast with
            // ClassCastException.
            val result = creator.createFromParcel(parcel) as Parcelable?
            parcel.setDataPosition(startPosition + size)
            return result
        }

        @JvmStatic
        fun readString(i: Int, parcel: Parcel): kotlin.String? {
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            // readString can still return null when the declared size is non-zero.
            val string = parcel.readString()
            parcel.setDataPosition(startPosition + size)
            return string
        }

        @JvmStatic
        fun readStringArray(i: Int, parcel: Parcel): Array<kotlin.String>? {
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            // The array carries its own length inside the field body.
            val stringArray = parcel.createStringArray()
            parcel.setDataPosition(startPosition + size)
            return stringArray
        }

        @JvmStatic
        fun readStringArrayList(i: Int, parcel: Parcel): ArrayList<kotlin.String>? {
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            // Same pattern as readStringArray, returning an ArrayList instead.
            val stringArrayList = parcel.createStringArrayList()
            parcel.setDataPosition(startPosition + size)
            return stringArrayList
        }

        @JvmStatic
        fun <T> readTypedArray(parcel: Parcel, i: Int, creator: Parcelable.Creator<T>): Array<T>? {
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            // createTypedArray builds each element with creator.
            val typedArray: Array<T>? = parcel.createTypedArray(creator)
            parcel.setDataPosition(startPosition + size)
            return typedArray
        }

        @JvmStatic
        fun <T> readTypedArrayList(parcel: Parcel, i: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
            val size: Int = CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            // Elements are built with creator, as in readTypedArray.
            val arrayList = parcel.createTypedArrayList(creator)
            parcel.setDataPosition(startPosition + size)
            return arrayList
        }

        @JvmStatic
        fun verifyEndPosition(end: Int, parcel: Parcel) {
            // Both short and long reads fail: the position must land exactly on the end returned
            // by readObjectHeader.
            if (parcel.dataPosition() != end) {
                throw x6.a_2(
                        "Overread allowed size end="
                                + end, parcel)
            }
        }

        // Writes the selected bytes of chunk, most significant first, as two table characters each.
        @JvmStatic
        fun encodeLongChunk(output: ByteArray, sIndex: Int, eIndex: Int, chunk: kotlin.Long, size: Int) {
            // Bytes are numbered from the least significant, 0 to 7; reversedIndex starts at byte
            // 7 - eIndex and counts down to lastIndex = 8 - size.
            var i = sIndex
            var reversedIndex = 7 - eIndex
            val lastIndex = 8 - size
            // If size is too small for eIndex, lastIndex exceeds reversedIndex and nothing is
            // written.
            if (lastIndex <= reversedIndex) {
                while (true) {
                    // shl 3 multiplies the byte number by 8 to get the shift, so byte 7 covers
                    // bits 56 to 63.
                    val index = (chunk shr (reversedIndex shl 3) and 0xffL).toInt()
                    val value: Int = mg.d_2.a[index]
                    val next = i + 1
                    // Each table entry packs two output bytes, high then low; with sIndex 0,
                    // eIndex 0 and size 8, bytes 7 down to 0 fill output[0] through output[15].
                    output[i] = (value shr 8).toByte()
                    i += 2
                    output[next] = value.toByte()
                    if (reversedIndex == lastIndex) {
                        return
                    }
                    reversedIndex--
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocol: kotlin.String): ih.r_2 {
            // Matching is exact and case-sensitive; any string not listed throws IOException.
            if (protocol == "http/1.0") {
                return ih.r_2.HTTP_1_0
            }
            if (protocol == "http/1.1") {
                return ih.r_2.HTTP_1_1
            }
            if (protocol == "h2_prior_knowledge") {
                return ih.r_2.H2_PRIOR_KNOWLEDGE
            }
            if (protocol == "h2") {
                return ih.r_2.HTTP_2
            }
            if (protocol == "spdy/3.1") {
                return ih.r_2.SPDY_3
            }
            if (protocol != "quic") {
                throw IOException("Unexpected protocol: $protocol")
            }
            return ih.r_2.QUIC
        }

        @JvmStatic
        fun loadSettingsRecord(userId: kotlin.Long, helper: DatabaseHelper): VoiceSupport? {
            helper.cacheTable()
            val syncKind = 33
            helper.cacheTable()
            val codecKind = 34
            helper.cacheTable()
            val enabledKind = 35
            val kinds = listOf(syncKind, codecKind, enabledKind)
            val cacheTable = helper.cacheTable()
            // Rows are limited to the current account through CacheTable.accountCondition.
            val accountId = AppConstants.currentAccountId()
            var query: ArrayList<Setting>? = null
            if (kinds.isNotEmpty()) {
                // kinds.toString() gives "[33, 34, 35]", rewritten to "(33, 34, 35)" for the SQL
                // IN clause.
                var ids: kotlin.String = kinds.toString()
                ids = ids.replace("[", "(").replace("]", ")")
                // The table is opened before the query and closed in finally even if the query
                // throws.
                cacheTable.open()
                try {
                    val cursor: Cursor? = DatabaseHelper.database.query("Settings", cacheTable.columns,
                            "kind_id IN " + ids + " AND " + CacheTable.accountCondition(accountId),
                            null, null, null, null)
                    // A null cursor leaves query null, which skips all three lookups below; rows
                    // that readSetting cannot turn into a Setting are dropped.
                    if (cursor != null) {
                        val records = ArrayList<Setting>()
                        while (cursor.moveToNext()) {
                            val item = CacheTable.readSetting(cursor)
                            if (item != null) {
                                records.add(item)
                            }
                        }
                        query = records
                        cursor.close()
                    }
                } finally {
                    cacheTable.close()
                }
            }
            helper.cacheTable()
            var settingsSync: Setting? = null
            if (query != null) {
                for (setting in query) {
                    // The sync setting is the first syncKind row for the account, whatever its
                    // valueLong; the codec and enabled settings must also match userId.
                    if (setting.kind == 33) {
                        settingsSync = setting
                        break
                    }
                }
            }
            helper.cacheTable()
            var aasCodec: Setting? = null
            if (query != null) {
                for (setting in query) {
                    if (setting.kind == 34 && setting.valueLong == userId) {
                        aasCodec = setting
                        break
                    }
                }
            }
            helper.cacheTable()
            var aasEnabled: Setting? = null
            if (query != null) {
                for (s in query) {
                    if (s.kind == 35 && s.valueLong == userId) {
                        aasEnabled = s
                        break
                    }
                }
            }
            // A voice record is looked up only when the sync setting's value is 1 and both
            // user-specific settings exist; every other case returns null.
            if (settingsSync != null && settingsSync.value == 1 && aasCodec != null) {
                val aasReader = if (aasEnabled != null) AppSettingsReader(aasEnabled) else null
                if (aasReader != null) {
                    val voiceTable = helper.voiceWordTable()
                    val codecText = aasCodec.valueStr
                    // value is read before the first load(), and load() runs again before nameKind
                    // is read.
                    val primary = aasReader.value
                    aasReader.load()
                    val secondary = aasReader.ssmlGender
                    aasReader.load()
                    val tertiary = aasReader.nameKind
                    // findVoiceSupp receives the account, the user, the codec text and the three
                    // reader values.
                    return voiceTable.findVoiceSupp(AppConstants.currentAccountId(), userId, codecText, primary, secondary, tertiary)
                }
            }
            return null
        }

        /** The name AWordAdd uses for loadSettingsRecord. */
        @JvmStatic
        fun loadRecord(userId: kotlin.Long, helper: DatabaseHelper): VoiceSupport? = loadSettingsRecord(userId, helper)

        @JvmStatic
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            // Synchronized, so concurrent first calls do not both probe; the cache is matched by
            // identity against the application context, not the given context.
            val applicationContext = context.applicationContext

            // Reuse the cached value only while the application context is unchanged.
            if (instantAppCache != null && appContext != null && applicationContext === appContext) {
                return instantAppCache!!
            }
            // The stale value is cleared before a new answer is computed.
            instantAppCache = null
            // When b7.c_2.f() returns true, PackageManager.isInstantApp answers directly;
            // otherwise the answer depends on whether the instant-apps runtime class loads from
            // the context's class loader.
            if (b7.c_2.f()) {
                instantAppCache = applicationContext.packageManager.isInstantApp
            } else {
                val instantAppRuntimeClassName = "com.google.android.instantapps.supervisor.InstantAppsRuntime"
                try {
                    context.classLoader.loadClass(instantAppRuntimeClassName)
                    instantAppCache = true
                } catch (exception: ClassNotFoundException) {
                    instantAppCache = false
                }
            }
            // Storing the context with the answer lets later calls with the same application
            // context return the cached value.
            appContext = applicationContext
            return instantAppCache!!
        }

        @JvmStatic
        fun readBoolean(i: Int, parcel: Parcel): Boolean {
            // A boolean is stored as a 4-byte int; any non-zero value reads as true.
            CompatUtils.enforceHeaderSize(parcel, i, 4)
            return parcel.readInt() != 0
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(inputStream: InputStream): ByteArray {
            // available() is only an estimate and may be 0, so the buffer starts at no less than
            // 8192 bytes and grows as copyStream writes.
            val baos = ByteArrayOutputStream(Math.max(8192, inputStream.available()))
            copyStream(inputStream, baos)
            return baos.toByteArray()
        }

        @JvmStatic
        fun readBinder(i: Int, parcel: Parcel): IBinder? {
            val size: Int =
                    CompatUtils.readHeaderSize(i, parcel)
            val startPosition = parcel.dataPosition()
            if (size == 0) {
                return null
            }
            // readStrongBinder can return null even when the declared size is non-zero.
            val binder = parcel.readStrongBinder()
            parcel.setDataPosition(startPosition + size)
            return binder
        }

        @JvmStatic
        fun readInt(i: Int, parcel: Parcel): Int {
            // The header must declare exactly 4 bytes, or enforceHeaderSize throws before the
            // value is read.
            CompatUtils.enforceHeaderSize(parcel, i, 4)
            return parcel.readInt()
        }

        @JvmStatic
        fun readLong(i: Int, parcel: Parcel): kotlin.Long {
            // Longs must declare exactly 8 bytes.
            CompatUtils.enforceHeaderSize(parcel, i, 8)
            return parcel.readLong()
        }

        // The size sits in the upper 16 bits, unless they are all set; then it follows as an int.
        @JvmStatic
        fun readHeaderSize(i: Int, parcel: Parcel): Int {
            // Header 0x00080002 gives 8 with nothing more read; 0xFFFF0003 has all upper bits set,
            // so the next int in the parcel is the size.
            return if (i and 0xffff.inv() != -65536) (i shr 16) and 0xffff else parcel.readInt()
        }
    }
}
