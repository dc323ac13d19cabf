/*
 * Runs one of a dozen unrelated jobs on a looper thread, chosen by the integer type fixed when the
 * handler is built, with target holding the object that job acts on. The specialised constructors
 * fix types 0, 1, 5 and 7, and the two-argument constructor takes any type together with an owner
 * whose class must match what that branch casts to. handleMessage switches on type first and, only
 * in some branches, on message.what. Jobs include refreshing updating word rows and tag cards,
 * routing media browser requests to the service's own handler, countdown and polling ticks,
 * draining queued broadcasts, and dialog and bound-service replies. sendMessageAtTime stamps
 * caller identity onto type 1 messages before they are queued, and runNow runs work inline on the
 * looper thread and posts it from any other thread.
 */
package app.dispatch

import app.action.Action
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.os.ResultReceiver
import android.text.TextUtils
import android.util.Log
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.media.MediaBrowserServiceCompat
import androidx.media.g_2
import androidx.media.h_2
import androidx.media.i_2
import androidx.media.j
import androidx.media.k_2
import androidx.media.l_2
import androidx.media.m_2
import app.accountui.TranslateTask
import app.cache.DatabaseHelper
import app.cache.DictionaryStore
import app.compat.CompatHelper
import app.customtabs.DialogButtonListener
import app.listeners.AnimationCallbackListener
import app.listeners.AppConstants
import app.listeners.MainListAdapter
import app.settings.CopyDbAction
import app.sync2.SyncManager
import app.util3.TaggedWrapper
import app.widget.RefreshAnimationListener
import app.widget.StatsCardView
import app.widget.WordRowView2
import billing.BillingRequest
import com.torrefen.AMain
import com.torrefen.AStart
import com.torrefen.AStatistics
import com.torrefen.property.view.ACopyDB
import com.torrefen.sharedPackage.AWordPackageUsers
import com.torrefen.synch.AUserInfo
import com.torrefen.tag.ATags
import app.crashshield.CrashReporter
import java.lang.ref.WeakReference
import java.util.Objects
import app.model2.Dictionary
import app.model2.WordBase
import tag.TagAdapter

// Handler shared by several owners; [type] selects what a message does.
class MessageHandler: Handler {

    /**
     * Fixed at construction and never reassigned; it picks the branch in both handleMessage and
     * sendMessageAtTime and decides what target is cast to, so a mismatched pair fails with
     * ClassCastException when a message arrives.
     */
    val type: Int

    /**
     * Owner the selected branch works on; it is null after the no-argument constructor and may be
     * replaced later because it is a var.
     */
    var target: Any? = null

    /**
     * Used for types the specialised constructors do not fix, such as 2 with an AMain or 3 with an
     * AStart; the no-argument Handler super constructor binds to the calling thread's looper and
     * throws if that thread has none.
     */
    constructor(target: Any?, type: Int) : super() {
        this.type = type
        this.target = target
    }

    /**
     * Bound to the given looper rather than the current thread's; branch 0 reads this database's
     * lock, pending queue and appContext.
     */
    constructor(lock: CacheDatabase, looper: Looper) : super(looper) {
        this.type = 0
        this.target = lock
    }

    /**
     * Branch 1 reads the service back through the wrapper's owner property.
     */
    constructor(service: MediaBrowserServiceCompat) : super() {
        this.type = 1
        this.target = TaggedWrapper(service, 5)
    }

    /**
     * Branch 5 ignores message.what, so every message sent to this handler runs the action once.
     */
    constructor(action: Action) : super() {
        this.type = 5
        this.target = action
    }

    /**
     * Target starts null; branch 7 needs it set to a WeakReference holding the dialog before any
     * click message arrives.
     */
    constructor() : super() {
        this.type = 7
    }

    /**
     * On the looper's own thread the runnable finishes before runNow returns; from any other
     * thread it is queued and runs after messages already waiting, so callers cannot rely on it
     * having run.
     */
    fun runNow(runnable: Runnable){
        if (Thread.currentThread() == this.looper.thread) {
            runnable.run()
        } else {
            post(runnable)
        }

    }

    /**
     * Branches 2, 3, 4, 5, 6, 8, 10 and the fallback ignore message.what; branches 0, 1, 7 and 9
     * inspect it.
     */
    override fun handleMessage(message: Message) {

        when (type) {
            // Re-reads words that were being updated and refreshes their rows.
            2 -> {
                val out = this.target as AMain

                // Returns early while the grid shows another adapter, so no row casts or queries
                // are attempted.
                if (out.gridView.adapter == null || out.gridView.adapter !is MainListAdapter) {
                    return
                }

                // Created lazily, so when no visible row is updating the map stays null and the
                // branch returns before touching the database.
                var wordIndex: HashMap<Long, WordRowView2>? = null

                // Only attached children are scanned, so rows scrolled out of view are not
                // refreshed by this message.
                for (i in 0 until out.gridView.childCount) {
                    val view = out.gridView.getChildAt(i)
                    if (view is WordRowView2) {
                        val row = view as WordRowView2?
                        if (row!!.rowType == 1) {
                            val dict = row.item
                            if (dict != null) {
                                if (dict.isUpdating()) {
                                    if (wordIndex == null) {

                                        wordIndex = HashMap()
                                    }

                                    // Keyed by word id; if two visible rows hold the same id, the
                                    // later child replaces the earlier one and only it is
                                    // refreshed.
                                    wordIndex.put(dict.id, row)
                                }
                            }
                        }
                    }
                }

                if(wordIndex==null||wordIndex.size<=0){
                    return
                }

                val dataStore = out.dbManager.wordStore

                val ids = ArrayList<Long>(wordIndex.keys)

                val userId = AppConstants.currentUserId()

                var dbList: ArrayList<*>? = null

                // endRead sits in finally so the read bracket is closed even if the query or list
                // parsing throws.
                dataStore.beginRead()

                try {

                    // List.toString gives "[3, 7]"; swapping brackets yields "id IN (3, 7)", with
                    // the ids inlined so no selection arguments are needed.
                    val idsText = ids.toString()

                    val sb = StringBuilder()
                    sb.append("id IN ")
                    sb.append(idsText.replace("[", "(").replace("]", ")"))
                    sb.append(" AND ")

                    sb.append(dataStore.userFilter(null, userId))

                    val result = DatabaseHelper.db.query("Word", dataStore.columns,
                            sb.toString(), null, null, null, null)

                    if (result != null) {
                        // The cursor is closed only after the word list has been read from it.
                        dbList = DictionaryStore.readWordList(result)
                        result.close()
                    }
                } finally {
                    dataStore.endRead()
                }

                if (dbList == null) {
                    return
                }

                val iterator = dbList.iterator()

                while (iterator.hasNext()) {

                    val dict = iterator.next() as WordBase

                    // Words still updating are skipped and their rows left as they are.
                    if (dict.isUpdating()) {
                        continue
                    }

                    // Rows are looked up by the fresh word's id; words with no matching visible
                    // row are skipped.
                    val row = wordIndex!!.get(dict.id) ?: continue

                    val currentItem = row.item

                    // The previous item object is updated in place with the fresh sync flag and
                    // server id before the row switches to the new object.
                    if (currentItem != null) {
                        currentItem
                                .syncPending = dict.isSyncPending
                        currentItem.srvId = dict
                                .srvId
                    }

                    row.item = dict

                    val view = row
                            .subtitleView

                    // Rows with no subtitle text get the new item but no animation.
                    if (view.text == null) {
                        continue
                    }

                    // Whitespace-trimmed old subtitle handed to the animation listener along with
                    // the row.
                    val oldText = view
                            .text
                            .toString()
                            .trim { it <= ' ' }

                    // Fades out over 200 ms, then one reversed repeat fades back in, so each
                    // refreshed row blinks for about 400 ms.
                    val animation = AlphaAnimation(1.0f, 0.0f)
                    animation.duration = 200

                    animation.repeatCount = 1

                    animation.repeatMode = Animation.REVERSE

                    animation.setAnimationListener(AnimationCallbackListener(row, oldText, 1))

                    view.startAnimation(animation)
                }
            }
            // Media browser requests coming in from client messengers.
            1 -> {
                // message.what picks the client request and message.data carries its parameters;
                // getData creates an empty bundle when none was set.
                val msg = message.what
                val data = message.data
                var bundle: Bundle?
                var msger: m_2
                var packageName: String?
                var uid: Int
                var pid: Int
                val serviceImpl = this.target as TaggedWrapper

                when (msg) {

                    1 -> {
                        // ensureClassLoader is applied to each incoming bundle before the handler
                        // reads it, so parcelables inside it unparcel correctly.
                        bundle = data.getBundle("data_root_hints")
                        MediaSessionCompat.ensureClassLoader(bundle)
                        packageName = data.getString("data_package_name")
                        pid = data.getInt("data_calling_pid")
                        uid = data.getInt("data_calling_uid")
                        msger = m_2(message.replyTo)

                        val service = serviceImpl.owner as MediaBrowserServiceCompat

                        // The package must belong to the calling uid.
                        if (packageName != null) {
                            // The request is forwarded to the service handler only if packageName
                            // appears among the packages the package manager lists for the calling
                            // uid.
                            val packages = service.packageManager
                                .getPackagesForUid(uid)!!

                            for (i in packages.indices) {
                                if (packages[i] == packageName) {
                                    service.mHandler.runNow(
                                        g_2(
                                            serviceImpl,
                                            msger,
                                            packageName,
                                            pid,
                                            uid,
                                            bundle
                                        )
                                    )
                                    return
                                }
                            }
                        }

                        // Reached when packageName is null or not owned by uid; the exception
                        // escapes handleMessage on the looper thread.
                        throw IllegalArgumentException(
                            "Package/uid mismatch: uid=" + uid + " package=" + packageName
                        )

                    }
                    // Takes only the reply messenger; it passes 0 to h_2 where case 7 passes 1.
                    2 ->{
                        msger = m_2(message.replyTo)

                        (serviceImpl.owner as MediaBrowserServiceCompat).mHandler.runNow(
                            h_2(
                                serviceImpl,
                                msger,
                                0
                            )
                        )
                    }
                    3 ->{
                        bundle = data.getBundle("data_options")

                        MediaSessionCompat.ensureClassLoader(bundle)

                        // packageName is reused here to hold the media item id, not a package
                        // name.
                        packageName = data.getString("data_media_item_id")

                        val token = data.getBinder("data_callback_token")

                        msger = m_2(message.replyTo)

                        (serviceImpl.owner as MediaBrowserServiceCompat).mHandler.runNow(
                            i_2(
                                0,
                                serviceImpl,
                                msger,
                                packageName,
                                token,
                                bundle
                            )
                        )
                    }
                    4 ->{
                        packageName = data.getString("data_media_item_id")
                        val token: IBinder?
                                = data.getBinder("data_callback_token")
                        msger = m_2(message.replyTo)

                        (serviceImpl.owner as MediaBrowserServiceCompat).mHandler.runNow(
                            j(
                                0,
                                serviceImpl,
                                msger,
                                packageName,
                                token
                            )
                        )
                    }
                    // Both the item id and the result receiver must be present; otherwise the
                    // request is dropped without a reply.
                    5 ->{
                        packageName = data.getString("data_media_item_id")
                        val resultReceiver =
                            data.getParcelable<ResultReceiver>("data_result_receiver")
                        msger = m_2(message.replyTo)
                        if (!TextUtils.isEmpty(packageName) && resultReceiver != null) {
                            (serviceImpl.owner as MediaBrowserServiceCompat).mHandler.runNow(
                                k_2(
                                    serviceImpl,
                                    msger,
                                    packageName,
                                    resultReceiver
                                )
                            )
                        }
                    }
                    // Same fields as case 1, but no package-to-uid check is made before
                    // forwarding.
                    6 ->{
                        bundle = data.getBundle("data_root_hints")
                        MediaSessionCompat.ensureClassLoader(bundle)
                        msger = m_2(message.replyTo)
                        packageName = data.getString("data_package_name")
                        pid = data.getInt("data_calling_pid")
                        uid = data.getInt("data_calling_uid")

                        (serviceImpl.owner as MediaBrowserServiceCompat).mHandler.runNow(
                            l_2(
                                serviceImpl,
                                msger,
                                packageName,
                                pid,
                                uid,
                                bundle
                            )
                        )

                    }
                    7 ->{
                        msger = m_2(message.replyTo)

                        (serviceImpl.owner as MediaBrowserServiceCompat).mHandler.runNow(
                            h_2(
                                serviceImpl,
                                msger,
                                1
                            )
                        )
                    }
                    8 ->{
                        bundle = data.getBundle("data_search_extras")

                        MediaSessionCompat.ensureClassLoader(bundle)

                        // packageName holds the search query in this case.
                        packageName = data.getString("data_search_query")

                        val resultReceiver =
                                data.getParcelable<ResultReceiver>("data_result_receiver")

                        msger = m_2(message.replyTo)

                        if (!TextUtils.isEmpty(packageName) && resultReceiver != null) {

                            (serviceImpl.owner as MediaBrowserServiceCompat).mHandler.runNow(
                                k_2(
                                    serviceImpl,
                                    msger,
                                    packageName,
                                    bundle,
                                    resultReceiver
                                )
                            )
                        }
                    }
                    9 ->{

                        bundle = data.getBundle("data_custom_action_extras")

                        MediaSessionCompat.ensureClassLoader(bundle)

                        // packageName holds the custom action name in this case.
                        packageName = data.getString("data_custom_action")

                        val resultReceiver =
                                data.getParcelable<ResultReceiver>("data_result_receiver")

                        msger = m_2(message.replyTo)

                        if (!TextUtils.isEmpty(packageName) && resultReceiver != null) {

                            (serviceImpl.owner as MediaBrowserServiceCompat).mHandler.runNow(
                                i_2(
                                    serviceImpl,
                                    msger,
                                    packageName,
                                    bundle,
                                    resultReceiver
                                )
                            )
                        }
                    }
                    else ->{
                        // Unknown request codes are only logged, with a service version of 2 and
                        // the client's version taken from arg1.
                        Log.w(
                            "MBServiceCompat",
                            "Unhandled message: " + message + "\n  Service version: " + 2
                                    + "\n  Client version: " + message.arg1
                        )
                    }
                }
            }
            // Countdown tick.
            3 -> {
                val store = this.target as AStart

                val counter = store
                    .pendingCount

                // Stops once pendingCount drops below retryCount or below zero; with retryCount 0
                // and pendingCount 3, ticks show 3, 2, 1, 0 and the next tick sees -1 and stops
                // the timer.
                if (counter < store
                        .retryCount || counter < 0
                ) {
                    store.stopTimer()
                    return
                }

                // Post-decrement shows the current count, then lowers the stored count for the
                // next tick.
                val value = "${store.label}: ${store.pendingCount--}"

                store.infoText
                    .text = value
            }
            4 -> {
                val screen = this.target as AStatistics
                screen.hideProgress()
            }
            5 -> {
                // A null action makes every message a no-op.
                val action = this.target as Action?
                action?.execute()
            }
            6 -> {
                val screen = this.target as AUserInfo

                // When the first active flag is cleared the refresh timer is cancelled and the
                // tick does nothing else.
                if (!screen.activeFlags
                    .get(0)
                ) {
                    screen.refreshTimer
                        ?.cancel()
                    return

                }

                // A new TranslateTask starts on the shared thread pool only while no refresh is in
                // progress, so overlapping ticks never start a second one.
                if (!screen.isRefreshing) {
                    val t = TranslateTask(screen)
                    t
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "")
                }

                // The sync button is updated on every tick that gets past the flag check, from
                // SyncManager.running.
                screen.updateSyncButton(
                    screen, SyncManager.running
                )
            }
            // Delivers queued broadcasts to their registered receivers.
            0 ->{
                // Only what == 1 drains the queue; other message codes fall through to
                // super.handleMessage.
                if (message.what == 1) {
                    val database = this.target as CacheDatabase
                    // Loops until the pending list is empty, so records queued by receivers during
                    // delivery are delivered in the same call; the return inside the lock leaves
                    // handleMessage entirely.
                    while (true) {
                        // The queue is copied and cleared under the lock, so onReceive runs
                        // without holding it and new records can be queued meanwhile.
                        val records = synchronized(database.lock) {
                            val size = database.pending.size
                            if (size <= 0) {
                                return
                            }
                            val array = arrayOfNulls<BillingRequest>(size)
                            database.pending.toArray(array)
                            database.pending.clear()
                            array
                        }
                        for (record in records) {
                            val receivers = record!!.receivers as ArrayList<*>
                            for (i in 0 until receivers.size) {
                                val receiverRecord = receivers[i] as ReceiverRecord
                                // Records flagged dead are skipped but stay in the list.
                                if (!receiverRecord.dead) {
                                    receiverRecord.receiver.onReceive(database.appContext, record.intent as Intent)
                                }
                            }
                        }
                    }
                }
                // Reached only when what is not 1, because the drain loop exits through return.
                super.handleMessage(message)
            }
            // Dialog button messages: -1..-3 are clicks, 1 dismisses.
            7 -> {
                val msg = message.what
                // -1, -2 and -3 are the DialogInterface positive, negative and neutral button ids;
                // obj holds the click listener, and the dialog passed comes from the weak
                // reference and may be null once collected. Any other what besides 1 is ignored.
                if (msg == -3 || msg == -2 || msg == -1) {
                    (message.obj as DialogInterface.OnClickListener)
                        .onClick(
                            (this.target as WeakReference<*>)
                                .get() as DialogInterface?, message.what
                        )
                } else if (msg == 1) {
                    (message.obj as DialogInterface).dismiss()
                }
            }
            // Re-reads tags that were being updated and refreshes their cards.
            8 -> {
                val screen = this.target as ATags

                if (screen.tagGrid.adapter == null || screen.tagGrid.adapter !is TagAdapter) {
                    return
                }
                var mapIndex2: HashMap<Long, StatsCardView>? = null

                for (i2 in 0 until screen.tagGrid.childCount) {
                    val view = screen.tagGrid.getChildAt(i2)
                    if (view is StatsCardView) {
                        val row = view
                        Objects.toString(row.word)
                        val dict = row.word
                        // Cards whose item id is below 1 are never queued for refresh.
                        if (dict != null && dict.id >= 1L) {
                            if (dict.isUpdating()) {
                                dict.toString()
                                if (mapIndex2 == null) {

                                    mapIndex2 = HashMap()
                                }

                                mapIndex2.put(dict.id, row)
                            }
                        }
                    }
                }

                mapIndex2?.size

                if (mapIndex2 == null || mapIndex2.size <= 0) {
                    return
                }

                val dictionaryManager = screen.dbManager
                val ids = ArrayList<Long>(
                    mapIndex2.keys
                )
                val tagManager =
                    dictionaryManager.tagStore

                // Fresh tag rows for the collected ids; a null result ends the branch with no card
                // changed.
                val tagList = tagManager
                    .queryTagsByIds(ids)

                if (tagList == null) {
                    return
                }

                val iterator = tagList.iterator()

                while (iterator.hasNext()) {
                    val tag = iterator.next() as Dictionary

                    if (tag.isUpdating()) {
                        continue
                    }

                    val row = mapIndex2[tag.id] ?: continue

                    // Unlike the word branch, the old item is replaced without copying any fields
                    // onto it.
                    row.word = tag
                    val appContainer = screen.appContainer
                    val view = row.subtitleView

                    if (view.text == null) {
                        continue
                    }

                    val oldText = view
                        .text
                        .toString()
                        .trim { it <= ' ' }

                    // Same 400 ms out-and-back fade as the word rows, with a listener that also
                    // receives appContainer.
                    val animation = AlphaAnimation(1.0f, 0.0f)
                    animation.duration = 200

                    animation.repeatCount = 1

                    animation.repeatMode = Animation.REVERSE

                    animation.setAnimationListener(
                        RefreshAnimationListener(
                            row,
                            oldText,
                            appContainer
                        )
                    )

                    view.startAnimation(animation)
                }
            }
            10 -> {
                val owner = this.target as ACopyDB
                // Ticks before the copy has started are ignored.
                if (!owner
                    .started
                ) {
                    return
                }

                owner.updateCounters()
                // A step of -1 or lower marks the copy as finished; for example -1 cancels the
                // timer and runs CopyDbAction one second later, while -2 cancels it without
                // scheduling anything.
                if (CompatHelper.sProgressStep > -1) {
                    return
                }
                owner.cancelTimer()
                if (CompatHelper.sProgressStep != -2) {
                    owner.cancelTimer()
                    // The new Handler uses the current thread's looper, so the delayed action runs
                    // on this same thread.
                    Handler().postDelayed(CopyDbAction(owner, 1), 1000)
                }
            }
            // Reply from a bound platform service.
            9 -> {
                // When the crash reporter already flags this handler the reply is ignored; any
                // throwable inside is passed to handleThrowable rather than escaping the looper.
                if (!CrashReporter.isObjectCrashing(this)) {
                    try {
                        val listener = this.target as DialogButtonListener
                        val msg = message.what

                        // Replies whose what differs from the listener's request code are ignored
                        // and leave the service bound.
                        if (listener
                                .requestCode == msg
                        ) {
                            val responseBundle = message.data

                            val error = responseBundle
                                .getString("com.facebook.platform.status.ERROR_TYPE")

                            // Any error type in the reply delivers null; otherwise the whole reply
                            // bundle is delivered.
                            if (error != null) {
                                listener.deliverResult(
                                    null
                                )
                            } else {
                                listener.deliverResult(
                                    responseBundle
                                )
                            }

                            try {
                                val context = listener
                                    .context
                                // The platform throws IllegalArgumentException when the connection
                                // is not registered, so a repeated reply after unbinding does not
                                // crash.
                                context.unbindService(listener)
                            } catch (ignored: IllegalArgumentException) {
                            }
                        }
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(e, this)
                    }
                }
            }
            else -> {
                // Any type without its own branch is treated as the word-set users screen.
                val sets = this.target as AWordPackageUsers
                sets.searchWordSets()
            }
        }
    }

    /**
     * Handler's send and post methods all end here, so every message queued on a type 1 handler is
     * stamped, whichever method queued it.
     */
    override fun sendMessageAtTime(message: Message, uptimeMillis: Long): Boolean {
        when(type){
            // Stamp the caller's identity onto outgoing media browser messages.
            1 -> {
                val data = message.data
                // Setting the class loader lets parcelable values in the bundle resolve the media
                // library classes.
                data.classLoader = MediaBrowserCompat::class.java.classLoader
                // Outside a binder transaction these calls report this process's own uid and pid.
                data.putInt("data_calling_uid", Binder.getCallingUid())
                data.putInt("data_calling_pid", Binder.getCallingPid())
            }
            else -> {

            }
        }
        return super.sendMessageAtTime(message, uptimeMillis)
    }

}
