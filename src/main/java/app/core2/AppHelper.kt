package app.core2

import android.app.Activity
import android.content.Context
import android.graphics.Point
import androidx.fragment.app.FragmentActivity
import app.cache.DatabaseHelper
import app.listeners.AppConstants
import app.listeners.AppSettings as SettingsLoader
import app.model2.Setting
import app.model2.UserProfile
import app.progress.AppComponent
import app.sync2.MultiTypeDelegate
import app.task.DispatchRunnable
import auth.AuthManager
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.chip.ChipGroup
import helpers.CoroutineUtils
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.TreeMap
import java.util.TreeSet
import lifecycle.LifecycleFragmentImpl
import lifecycle.LifecycleHolder
import lifecycle.SupportLifecycleFragmentImpl
import org.json.JSONObject
import signin.GoogleSignInClient
import tasks.ProgressListener
import tasks.TaskExecutors
import tasks.TaskOnStopCallback

/**
 * variantId is the kind of helper; the constructors taking a list shuffle that list in place.
 */
class AppHelper(@JvmField var variantId: Int) {
    /**
     * The group is not used; the helper gets variant 10.
     */
    constructor(group: ChipGroup) : this(10)

    constructor(list: MutableList<Any?>) : this(list, list.size)

    /**
     * Shuffles list in place, visiting at most the first size positions. A lower-half index swaps
     * with a random one in [lowItems, list.size), an upper-half index with one in [0, lowItems).
     * Example: five items give lowItems 2; indices 0 and 1 swap with one of 2 to 4, indices 2 to 4
     * with 0 or 1.
     */
    constructor(list: MutableList<Any?>?, size: Int) : this(5) {
        if (list == null || list.size < 2) {
            // if the list is empty/short, then its just as random as anything, so
            // only do the first swap if there are two or more.
            return
        }
        if (size <= 0) {
            // sanity check.
            return
        }
        val lowItems = list.size / 2
        var i: Int = 0
        while (i < list.size && i < size) {
            val low = if (i < lowItems) lowItems else 0
            val high = if (i < lowItems) list.size else lowItems

            var k: Int = low + (Math.random() * (high - low)).toInt()
            if (k != i) {
                val x: Any? = list.get(i)
                list.set(i, list.get(k))
                list.set(k, x)
            }
            i++
        }
    }

    companion object {
        @JvmField
        val DEBUG = false

        /** Whether an account is signed in (see AppConstants.hasSubscription). */
        @JvmStatic
        fun hasSubscription(): Boolean = AppConstants.hasSubscription()

        @JvmField
        val setFactory: AppHelper = AppHelper(29)

        @JvmField
        var instance: AppHelper? = null

        @JvmField
        val treeFactory: AppHelper = AppHelper(28)

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun urlEncode(value: String?): String? {
            if (value != null) {
                // Form encoding turns spaces into '+'; null input returns null.
                return URLEncoder.encode(value, "UTF-8")
            }
            return null
        }

        @JvmStatic
        fun openFileOnUiThread(activity: Activity?, file: File, isOnDownloadManager: Boolean) {
            // Nothing is scheduled for a null activity or a directory; the open itself runs on the
            // UI thread.
            if (activity == null || file.isDirectory) return
            activity.runOnUiThread(DispatchRunnable(activity, file, isOnDownloadManager))
        }

        /**
         * Deletes setting kinds 6, 7, 8, 23, 24 and 25, clears the cached sync counter, profile
         * and setting, then reloads settings from the database. endTransaction runs only when
         * beginTransaction returned true, even if a step throws.
         */
        @JvmStatic
        fun resetTestState(db: DatabaseHelper, settings: AppComponent) {
            var started = false
            try {
                started = DatabaseHelper.beginTransaction()

                var table = db.settingTable()
                db.settingTable()
                table.deleteSettingsByKind(6)
                table = db.settingTable()
                db.settingTable()
                table.deleteSettingsByKind(7)
                table = db.settingTable()
                db.settingTable()
                table.deleteSettingsByKind(8)
                table = db.settingTable()
                db.settingTable()
                table.deleteSettingsByKind(23)
                table = db.settingTable()
                db.settingTable()
                table.deleteSettingsByKind(24)
                table = db.settingTable()
                db.settingTable()
                table.deleteSettingsByKind(25)

                AppConstants.syncCounter = 0
                AppConstants.cachedProfile = null
                AppConstants.cachedSetting = null

                settings.settingsLoader()
                SettingsLoader.loadSettingsFromDb(db)
            } finally {
                if (started) {
                    DatabaseHelper.endTransaction()
                }
            }
        }

        /**
         * A null response returns null without opening a transaction. Otherwise, in one
         * transaction, clears the kinds written below, inserts the profile when no row has its
         * srvId or applies each flagged update, then stores srvId, localId and the account source
         * as settings.
         */
        @JvmStatic
        fun updateEntity(
            response: UserProfile?,
            requested: Boolean,
            payload: Boolean,
            sent: Boolean,
            received: DatabaseHelper,
            state: AppComponent
        ): UserProfile? {
            if (response == null) {
                return null
            }
            response.toString()

            val debugMode = AppConstants.debugMode
            var started = false
            var returnProfile: UserProfile? = null
            try {
                started = DatabaseHelper.beginTransaction()

                resetTestState(received, state)

                returnProfile = received.userTable().getUser(response.srvId)
                // toString() on a null reference returns "null" in Kotlin, so this cannot throw
                // before the null check.
                returnProfile.toString()

                if (returnProfile == null) {
                    received.userTable().insertUser(response)
                    returnProfile = received.userTable().getUser(response.srvId)
                } else {
                    // Each update sets accountType first (1, 2, then 0); when several flags are
                    // true, each write sees its own value and response keeps the last.
                    if (requested) {
                        response.accountType = 1
                        received.userTable().updateUserGoogle(
                            response.srvId,
                            response.localId,
                            response.groupId,
                            response.photoUrl,
                            response.locale,
                            response.timezone,
                            response.phoneNumber,
                            response.address,
                            response.name,
                            response.email,
                            response.accountType,
                            response.lastModified,
                            response.blockSharing
                        )
                    }

                    if (payload) {
                        response.accountType = 2
                        received.userTable().updateUserFriend(
                            response.srvId,
                            response.localId,
                            response.fbId,
                            response.bio,
                            response.website,
                            response.name,
                            response.email,
                            response.accountType,
                            response.lastModified,
                            response.blockSharing
                        )
                    }

                    if (sent) {
                        response.accountType = 0
                        received.userTable().updateUserCredentials(
                            response.srvId,
                            response.localId,
                            response.email,
                            response.nickname,
                            response.name,
                            response.accountType,
                            response.lastModified,
                            response.blockSharing
                        )
                    }
                }

                // Returning here still runs the finally block, so the transaction is ended.
                if (returnProfile == null) {
                    return null
                }
                // One Setting object is reused for all three inserts; kind 8 is inserted with
                // valueLong still holding localId.
                val setting: Setting = Setting()

                received.settingTable()
                setting.kind = 6
                setting.valueLong = returnProfile.srvId
                received.settingTable().insertSetting(setting)

                received.settingTable()
                setting.kind = 7
                setting.valueLong = returnProfile.localId
                received.settingTable().insertSetting(setting)

                received.settingTable()
                setting.kind = 8
                // The source value follows flag priority: requested gives 23, then payload 24, and
                // anything else, including sent alone or no flag, 25.
                if (requested) {
                    received.settingTable()
                    setting.value = 23
                } else if (payload) {
                    received.settingTable()
                    setting.value = 24
                } else {
                    received.settingTable()
                    setting.value = 25
                }
                received.settingTable().insertSetting(setting)

                state.settingsLoader()
                SettingsLoader.loadSettingsFromDb(received)
            } finally {
                if (started) {
                    DatabaseHelper.endTransaction()
                }
            }

            return returnProfile
        }

        /**
         * Clears stored settings first. With a signed-in account, reuses or creates the sign-in
         * client, starts a silent sign-in with a main-executor listener, ties that listener to the
         * activity's stop callback and waits for the task.
         */
        @JvmStatic
        fun attachStopCallback(
            activity: Activity?,
            db: DatabaseHelper,
            settings: AppComponent,
            manager: AuthManager?, apiKey: AuthManager?
        ) {
            //Clear existing first
            resetTestState(db, settings)

            if (manager != null && manager.currentAccount() != null) {
                var googleSignInClient = manager.client as GoogleSignInClient?
                if (googleSignInClient == null) {
                    googleSignInClient = CoroutineUtils.getClient(
                        (manager.context) as Context, (manager.options) as GoogleSignInOptions
                    )
                }
                manager.client = googleSignInClient
                val task = googleSignInClient.silentSignIn()
                val listener = MultiTypeDelegate(manager, 0)
                val completeListener = ProgressListener(TaskExecutors.mainExecutor, listener)
                task.listeners.enqueue(completeListener)

                // The stop callback is kept in a headless lifecycle fragment of the activity.
                val holder: LifecycleHolder
                if (activity is FragmentActivity) {
                    val fragments = SupportLifecycleFragmentImpl.fragmentsByActivity
                    // The per-activity cache holds a WeakReference, so it does not keep the
                    // fragment alive; a cleared reference falls through to the tag lookup.
                    var fragment = (fragments[activity] as WeakReference<*>?)?.get() as SupportLifecycleFragmentImpl?
                    if (fragment == null) {
                        fragment = try {
                            activity.supportFragmentManager
                                .findFragmentByTag("SLifecycleFragmentImpl") as SupportLifecycleFragmentImpl?
                        } catch (e: ClassCastException) {
                            throw IllegalStateException(
                                "Fragment with tag SLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl",
                                e
                            )
                        }
                        // A fragment being removed is not reused; a fresh one is added instead.
                        if (fragment == null || fragment.isRemoving) {
                            fragment = SupportLifecycleFragmentImpl()
                            // commitAllowingStateLoss lets the add go through after
                            // onSaveInstanceState instead of throwing.
                            activity.supportFragmentManager.beginTransaction()
                                .add(fragment, "SLifecycleFragmentImpl")
                                .commitAllowingStateLoss()
                        }
                        // Committed fragments are added asynchronously and are not yet findable by
                        // tag, so caching here keeps a second call from adding another.
                        fragments[activity] = WeakReference(fragment)
                    }
                    holder = fragment
                } else {
                    val fragments = LifecycleFragmentImpl.fragmentsByActivity
                    var fragment = (fragments[activity] as WeakReference<*>?)?.get() as LifecycleFragmentImpl?
                    if (fragment == null) {
                        fragment = try {
                            // activity must be non-null here; a null activity fails with a
                            // NullPointerException.
                            activity!!.fragmentManager
                                .findFragmentByTag("LifecycleFragmentImpl") as LifecycleFragmentImpl?
                        } catch (e: ClassCastException) {
                            throw IllegalStateException(
                                "Fragment with tag LifecycleFragmentImpl is not a LifecycleFragmentImpl",
                                e
                            )
                        }
                        if (fragment == null || fragment.isRemoving) {
                            fragment = LifecycleFragmentImpl()
                            activity!!.fragmentManager.beginTransaction()
                                .add(fragment, "LifecycleFragmentImpl")
                                .commitAllowingStateLoss()
                        }
                        fragments[activity] = WeakReference(fragment)
                    }
                    holder = fragment
                }

                // Lookup and creation run as one step under the holder's lock.
                val stopCallback = synchronized(holder) {
                    holder.getCallbackOrNull(TaskOnStopCallback::class.java, "TaskOnStopCallback") as TaskOnStopCallback?
                        ?: TaskOnStopCallback(holder)
                }
                stopCallback.addListener(completeListener)
                // Waiting starts only after the listener is registered with both the task and the
                // stop callback.
                task.waitForCompletion()
            }

            if (apiKey != null) {
                val debugMode = AppConstants.debugMode
                val loginAuth = com.facebook.login.m_2.d
                loginAuth.a()
                loginAuth.a().d()
            }
        }
    }

}
