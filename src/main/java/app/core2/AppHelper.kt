/*
 * Keeps a mutable integer variant on each instance, lets two constructors shuffle a list in place,
 * and provides companion routines for sign-in and sign-out. updateEntity and attachStopCallback
 * both begin with resetTestState, which deletes the stored setting kinds 6, 7, 8, 23, 24 and 25,
 * clears the cached values in AppConstants and reloads settings from the database. updateEntity
 * then saves the user row and writes new kind 6, 7 and 8 settings inside the same transaction. A
 * transaction is ended only when beginTransaction reported that it opened one.
 */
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
import app.task.DispatchRunnable
import app.auth.AuthManager
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.chip.ChipGroup
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.TreeMap
import java.util.TreeSet
import org.json.JSONObject

/**
 * variantId is the kind of helper; the constructors taking a list shuffle that list in place.
 */
class AppHelper(@JvmField var variantId: Int) {
    /**
     * The chip group is not read; the result is simply an instance with variant 10.
     */
    constructor(group: ChipGroup) : this(10)

    constructor(list: MutableList<*>) : this(list, list.size)

    /**
     * The variant is always 5. A null list, a list shorter than two items or a non-positive size
     * leaves the list as it is; otherwise min(list.size, size) swap steps run in place.
     */
    constructor(list: MutableList<*>?, size: Int) : this(5) {
        if (list == null || list.size < 2) {
            // if the list is empty/short, then its just as random as anything, so
            // only do the first swap if there are two or more.
            return
        }
        if (size <= 0) {
            // sanity check.
            return
        }
        // Positions below lowItems swap with a random index in the upper half [lowItems, size),
        // and the other positions swap with one in the lower half [0, lowItems). With 5 items
        // lowItems is 2, so i=0 draws k from 2..4 and i=3 draws k from 0..1.
        val lowItems = list.size / 2
        var i: Int = 0
        while (i < list.size && i < size) {
            val low = if (i < lowItems) lowItems else 0
            val high = if (i < lowItems) list.size else lowItems

            // Math.random() returns a value in [0,1), so k stays below high; the range lies in the
            // half opposite i, so k never equals i here.
            var k: Int = low + (Math.random() * (high - low)).toInt()
            if (k != i) {
                java.util.Collections.swap(list, i, k)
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

        /**
         * These instances are built once with variants 29 and 28; variantId is a var, so a change
         * to it is seen by all code that shares them.
         */
        @JvmField
        val setFactory: AppHelper = AppHelper(29)

        @JvmField
        var instance: AppHelper? = null

        @JvmField
        val treeFactory: AppHelper = AppHelper(28)

        /**
         * Uses form-style UTF-8 encoding, so "a b&c" becomes "a+b%26c"; a null input returns null.
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun urlEncode(value: String?): String? {
            if (value != null) {
                return URLEncoder.encode(value, "UTF-8")
            }
            return null
        }

        /**
         * A null activity or a directory is ignored; otherwise a DispatchRunnable for the file,
         * with the download-manager flag, is run on the activity's UI thread.
         */
        @JvmStatic
        fun openFileOnUiThread(activity: Activity?, file: File, isOnDownloadManager: Boolean) {
            if (activity == null || file.isDirectory) return
            activity.runOnUiThread(DispatchRunnable(activity, file, isOnDownloadManager))
        }

        @JvmStatic
        fun resetTestState(db: DatabaseHelper, settings: AppComponent) {
            // Records whether this call opened the transaction, so the finally block ends only
            // that one, even when a delete or the reload throws.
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

                // The in-memory account state is cleared so it does not outlast the deleted rows,
                // and the settings are then reloaded from the database.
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
         * Stores the user and records the sign-in settings. Returns the stored row, or null when
         * the response is null or no row can be read back.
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

                // Old sign-in settings are removed before the new ones are written, inside the
                // same transaction.
                resetTestState(received, state)

                returnProfile = received.userTable().getUser(response.srvId)
                returnProfile.toString()

                // A new user is inserted as given and read back by srvId; an existing user is
                // updated by each flag that is set.
                if (returnProfile == null) {
                    received.userTable().insertUser(response)
                    returnProfile = received.userTable().getUser(response.srvId)
                } else {
                    // The flags are checked in the order requested, payload, sent, and each one
                    // sets response.accountType (1, 2 or 0) before its write. When several are
                    // true the last write decides the stored type; requested together with sent
                    // leaves 0.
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
                    // The row as updated (a key the sign-in gave anew), for the settings below.
                    returnProfile = received.userTable().getUser(response.srvId)
                }

                // Returning here still runs the finally block, so the transaction is ended.
                if (returnProfile == null) {
                    return null
                }
                // One Setting object is reused for all three inserts; only the fields assigned
                // before each insert change.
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
                // Kind 8 records which flag drove the call, with requested taking priority over
                // payload: 23, 24, or 25 when neither is set. These are the same numbers
                // resetTestState deletes as kinds.
                setting.kind = 8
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
         * Sign-out. Clears stored settings first. With a signed-in Google account, reuses or
         * creates the sign-in client and signs out of it; with a Facebook helper, logs out of
         * Facebook.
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

            // This runs only when an account is signed in. The client stored on the manager is
            // reused; otherwise one is built from the manager's context and options and stored
            // back, so later sign-outs reuse it.
            if (manager != null && manager.currentAccount() != null) {
                var googleSignInClient = manager.client as r6.a_2?
                if (googleSignInClient == null) {
                    googleSignInClient = w3.j.f(
                        (manager.context) as Context, (manager.options) as GoogleSignInOptions
                    )
                }
                manager.client = googleSignInClient
                googleSignInClient.signOut()
            }

            // The second manager only decides whether this branch runs; none of its fields are
            // read.
            if (apiKey != null) {
                val debugMode = AppConstants.debugMode
                val loginAuth = com.facebook.login.m_2.d
                loginAuth.a()
                loginAuth.a().d()
            }
        }
    }

}
