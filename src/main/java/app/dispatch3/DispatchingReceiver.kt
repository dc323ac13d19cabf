/*
 * Routes broadcast intents to one of several handlers chosen by the integer kind, casting target
 * to the matching owner type in each branch. The branches relay a broadcast to registered
 * receivers, track screen on/off, refresh network state on connectivity changes, or update a login
 * button or profile picture when the matching broadcast arrives. Most branches ignore a null
 * intent or an intent with an unexpected action.
 */
package app.dispatch3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.widget.LoginButton
import com.facebook.login.widget.ProfilePictureView
import app.customtabs.CustomTabIntentHolder
import logging.Logger
import tracking.BroadcastTracker
import tracking.NetworkStateTracker
import app.util.MultiTypeHolder
import java.util.WeakHashMap

class DispatchingReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {
	override fun onReceive(context: Context?, intent: Intent?) {
		when(kind) {
			0 -> {
                val self = target as PositionClickListener
                synchronized(self) {
                    // Matching receivers are collected before any is called, so a callback that
                    // adds or removes entries does not disturb iteration over the map; all
                    // callbacks run while the listener's lock is held.
                    val receiversToCall = ArrayList<BroadcastReceiver>()
                    @Suppress("UNCHECKED_CAST")
                    for (entry in (self.receivers as WeakHashMap<BroadcastReceiver, IntentFilter>).entries) {
                        if (entry.value.hasAction(intent?.action)) receiversToCall.add(entry.key)
                    }
                    for (broadcastReceiver in receiversToCall) broadcastReceiver.onReceive(context, intent)
                }
			}
			1 -> {
                val self = target as ButtonClickRunnable
                // Only these two actions change the flag; any other action leaves it unchanged.
                if (Intent.ACTION_USER_PRESENT == intent?.action) self.screenOn = true
                else if (Intent.ACTION_SCREEN_OFF == intent?.action) self.screenOn = false
			}
			2 -> (target as androidx.fragment.app.g_2).j()
			3 -> if (intent != null) (target as BroadcastTracker).onBroadcastReceive(intent)
			4 -> if (intent != null && intent.action != null &&
            intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                Logger.get().debug(NetworkStateTracker.TAG, "Network broadcast received")
                val self = target as NetworkStateTracker
                // The current connectivity state is read again rather than taken from the intent.
                self.updateState(self.readCurrentState())
			}
			// Reacts only to access-token-changed broadcasts; a null intent or any other action is
			// ignored.
			5 -> if (intent != null && "com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED" == intent.action) {
                val oldToken = intent.getParcelableExtra<AccessToken>("com.facebook.sdk.EXTRA_OLD_ACCESS_TOKEN")
                val newToken = intent.getParcelableExtra<AccessToken>("com.facebook.sdk.EXTRA_NEW_ACCESS_TOKEN")
                val button = (target as CustomTabIntentHolder).`object` as LoginButton
                button.p()
                button.n()
			}
			else -> if (intent != null && "com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED" == intent.action) {
                val oldProfile = intent.getParcelableExtra<Profile>("com.facebook.sdk.EXTRA_OLD_PROFILE")
                val newProfile = intent.getParcelableExtra<Profile>("com.facebook.sdk.EXTRA_NEW_PROFILE")
                val pictureView = (target as MultiTypeHolder).value as ProfilePictureView
                pictureView.i(newProfile?.b)
                pictureView.e(true)
            }
		}
	}
}
