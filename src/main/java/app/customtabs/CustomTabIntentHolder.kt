/*
 * Holds four loosely typed fields whose meaning depends on the constructor that built the object,
 * and its methods cast those fields to the types they expect. buildLaunchArgs needs the view
 * intent from the int or BrowserSession constructors, and turns it into a BillingRequest with an
 * optional options bundle. referrer and setReferrer need the store-and-key constructor, and they
 * cache one preference string. Calling a method on an instance built another way throws
 * ClassCastException.
 */
package app.customtabs

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.billing.BillingRequest
import app.browser.ActivityOptionsFactory
import app.browser.BrowserSession
import app.browser.LocaleHeaders
import app.browser.ShareIdentityHelper
import app.data.ProductListBuilder
import app.data.SettingsStore
import app.dispatch.BroadcastHub
import app.dispatch2.ButtonHandler
import app.dispatch3.DispatchingReceiver
import app.events.EventLogger
import app.facebook.FacebookSdkSettings
import app.messages.ActionMessage
import com.facebook.login.widget.LoginButton
import com.google.android.gms.common.internal.x_2
import rollout.LimitedKeyStore
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * A holder whose fields take different meanings depending on the constructor used,
 * among them the Intent for Custom Tabs.
 */
class CustomTabIntentHolder {
    /** The intent for Custom Tabs, or the first value passed to the other constructors.  */
    val intent: Any?

    var extraHeaders: Any? = null

    var sendToInstantApps = false

    var instantAppsBundle: Any? = null

    /**
     * Only instances built here can use referrer and setReferrer, because those cast
     * instantAppsBundle to SettingsStore and intent to String.
     */
    constructor(store: SettingsStore?, key: String?) {
        instantAppsBundle = store
        x_2.e(key)
        intent = key
    }

    /** @return an instance of [BillingRequest] with the corresponding arguments set
     */
    fun buildLaunchArgs(): BillingRequest {
        // This cast fails for instances whose intent holds a String, Uri, Context or receiver.
        val intent = intent as Intent
        // A null session binder is added only when no session extra exists, so a callback set by
        // the BrowserSession constructor is kept.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val extras = Bundle().apply {
                putBinder("android.support.customtabs.extra.SESSION", null) }
            intent.putExtras(extras)
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", sendToInstantApps)
        intent.putExtras(Bundle())
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        // An existing Accept-Language header is never overwritten. For example, with locales
        // "en-US" and no headers extra, a new bundle holding Accept-Language=en-US is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locales =
                LocaleHeaders.defaultLocales()
            if (!TextUtils.isEmpty(locales)) {
                val extraHeaders: Bundle?
                if (intent.hasExtra("com.android.browser.headers")) {
                    extraHeaders = intent.getBundleExtra("com.android.browser.headers")
                } else {
                    extraHeaders = Bundle()
                }
                if (!extraHeaders!!.containsKey("Accept-Language")) {
                    extraHeaders.putString("Accept-Language", locales)
                    intent.putExtra("com.android.browser.headers", extraHeaders)
                }
            }
        }
        // On API 34 and later, options are created if missing, so optionsBundle is non-null there;
        // below 34 with no options it is null.
        if (Build.VERSION.SDK_INT >= 34) {
            if (instantAppsBundle == null) {
                instantAppsBundle = ActivityOptionsFactory.makeBasic()
            }
            ShareIdentityHelper.setShareIdentityEnabled(instantAppsBundle as ActivityOptions, false)
        }
        val options = instantAppsBundle as ActivityOptions?
        val optionsBundle = options?.toBundle()
        return BillingRequest(29, intent, optionsBundle)
    }

    /** The stored string, read from preferences on first access and cached afterwards.  */
    val referrer: String?
        get() {
            // sendToInstantApps works as a loaded flag here: the first read fetches from
            // preferences, and later reads return the cached value, even when it is null.
            if (!sendToInstantApps) {
                sendToInstantApps = true
                val store = instantAppsBundle as SettingsStore
                val key = intent as String
                extraHeaders = store.getPreferences().getString(key, null)
            }
            return extraHeaders as String?
        }

    /** Stores the string in preferences and updates the cached value.  */
    fun setReferrer(referrer: String?) {
        // apply() writes to disk in the background, and the cache is updated at once, so the next
        // read of referrer returns the new value.
        val editor: SharedPreferences.Editor = (instantAppsBundle as SettingsStore).getPreferences().edit()
        editor.putString(intent as String, referrer)
        editor.apply()
        extraHeaders = referrer
    }

    constructor(
        uri: Uri?,
        beforeCallback: ButtonHandler?,
        afterCallback: Boolean,
        handler: Any?,
    ) {
        // The four arguments are stored as given, with no checks or casts.
        intent = uri
        extraHeaders = beforeCallback
        sendToInstantApps = afterCallback
        instantAppsBundle = handler
    }

    constructor(eventLogger: EventLogger?, showPayoutOption: Boolean) {
        instantAppsBundle = eventLogger
        extraHeaders = AtomicReference<Any?>(null)
        sendToInstantApps = showPayoutOption
        // The store gets 8192 when showPayoutOption is true and 1024 otherwise, and it is wrapped
        // in a reference that starts unmarked.
        val keyStore = LimitedKeyStore(if (showPayoutOption) 8192 else 1024)
        intent = AtomicMarkableReference(keyStore, false)
    }

    constructor(context: Context?, name: String?, message: ActionMessage?, enabled: Boolean) {
        intent = context
        extraHeaders = name
        instantAppsBundle = message
        sendToInstantApps = enabled
    }

    /**
     * This delegates to the int constructor with 4, which sets up and registers the receiver, and
     * then keeps the button.
     */
    constructor(button: LoginButton) : this(4) {
        instantAppsBundle = button
    }

    constructor(flags: Int) {
        // Only 4 takes the receiver branch; any other value, NO_FLAGS included, builds the same
        // view intent as the BrowserSession constructor without a session.
        when (flags) {
            4 -> {
                SdkValidator.checkInitialized()
                // The receiver gets this holder and 5.
                val receiver = DispatchingReceiver(this, 5)
                intent = receiver
                val broadcaster = BroadcastHub.getInstance(FacebookSdkSettings.getApplicationContext())
                extraHeaders = broadcaster
                // Register for access token changes only once.
                if (!sendToInstantApps) {
                    // The receiver is registered for the access-token-changed action, and then the
                    // flag is set.
                    val filter = IntentFilter()
                    filter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED")
                    broadcaster.registerReceiver(receiver, filter)
                    sendToInstantApps = true
                }
            }
            else -> {
                intent = Intent("android.intent.action.VIEW")
                extraHeaders = ProductListBuilder(12)
                sendToInstantApps = true
            }
        }
    }

    /**
     * Creates a view intent, bound to the given session when one is passed.
     */
    constructor(client: BrowserSession?) {
        // These defaults match the non-4 branch of the int constructor.
        intent = Intent("android.intent.action.VIEW")
        extraHeaders = ProductListBuilder(12)
        sendToInstantApps = true
        // When a session is given, the intent is bound to that session's package, and its callback
        // is put under the session key.
        if (client != null) {
            (intent as Intent).setPackage(client.componentName.packageName)
            val callback = client.callback
            val extras = Bundle()
            extras.putBinder("android.support.customtabs.extra.SESSION", callback)
            (intent as Intent).putExtras(extras)
        }
    }

    companion object {
        /**
         * Passing this to the int constructor selects the plain view-intent branch.
         */
        const val NO_FLAGS = 0
    }
}
