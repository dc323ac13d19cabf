/*
 * Runs one of several unrelated background jobs selected by the integer kind, treating target as a
 * different type in each branch. The secondary constructors fix the kind: a View is wrapped in a
 * WeakReference for the snapshot branch, and a ServiceBinder selects kind 3 while its event and
 * type arguments are dropped. Kind 4 is the longest path: it probes a billing service for its
 * highest supported API levels, updates the client's state and capability flags, logs the outcome
 * through one of two routes, and reports success or failure through finish.
 */
package app.dispatch3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Process
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.view.View
import app.importer2.BillingResponses
import billing.ConnectionSetup
import app.importer2.DebugInfo
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.play_billing.b_2
import com.google.android.gms.internal.play_billing.n5_2
import com.google.android.gms.internal.play_billing.q1_2
import com.google.android.gms.internal.play_billing.y4_2
import com.google.android.gms.measurement.internal.zzbg
import loader.BackgroundTask
import measurement.ConfigHolder
import measurement.ServiceBinder
import measurement.ServiceHost
import signals.ViewSignalsSource
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * The kind decides both which branch call runs and which type target is cast to, so a mismatched
 * pair fails with ClassCastException.
 */
class DispatchingCallable(val target: Any, val kind: Int) : Callable<Any?> {
	constructor(view: View) : this(WeakReference(view), 6)
	constructor(client: ServiceBinder, event: zzbg, type: String) : this(client, 3)

	override fun call(): Any? {
		return when(kind) {
		0 -> ButtonClickRunnable.forUri(target as Uri)
		1 -> (target as ViewSignalsSource).getViewSignals()
		2 -> {
			val self = target as ConfigHolder
			j4_2(self.config)
		}
		3 -> {
			val self = target as ServiceBinder
			self.host.prepare()
			val worker = self.host.worker
			ServiceHost.requireInitialized(worker)
			worker.verifyThread()
			// This branch always throws, after the host's preparation and thread check have run.
			throw IllegalStateException("Unexpected call on client side")
		}
		4 -> {
			val self = target as ConnectionSetup
			val userId: String? = null
			// synchronized is inline, so this return exits call itself and returns null without
			// calling finish when the client is already in state 3.
			val previousState = synchronized(self.client.lock) {
				if (self.client.state == 3) return null
				self.client.state
			}
			var response: Bundle? = null
			if (!TextUtils.isEmpty(userId)) {
				response = Bundle()
				response.putString("accountName", userId)
				q1_2.b(response, self.client.version, self.client.extras)
			}
			var i = 0
			var j = 0
			var reportKind = 0
			var userIdAsHash: String? = null
			try {
				val service = synchronized(self.client.lock) { self.client.service }
				// Without a bound service the connection is reset to state 0, the error is logged,
				// and the failure is finished immediately.
				if (service == null) {
					self.client.setState(0)
					val result = BillingResponses.serviceMissing
					self.client.logError(119, 6, result)
					self.finish(result)
					return null
				}
				val packageName = self.client.context.packageName

				// highest API level that supports subscriptions
				i = 3
				var subsLevel = 23
				// Counts down from 23 and stops at the first level whose reply code is 0; for
				// example, a service that first accepts at 17 leaves subsLevel at 17, and one that
				// rejects every level down to 3 leaves subsLevel at 0.
				while (true) {
					if (subsLevel < 3) {
						subsLevel = 0
						break
					}
					i = if (response == null) {
						// With no extras bundle the request parcel is built by hand and only the
						// int reply code is read back.
						val parcel = (service as b_2).d0()
						parcel.writeInt(subsLevel)
						parcel.writeString(packageName)
						parcel.writeString("subs")
						val reply = (service as b_2).e0(1, parcel)
						val code = reply.readInt()
						reply.recycle()
						code
					} else {
						(service as b_2).f0(subsLevel, packageName, "subs", response)
					}
					if (i == 0) {
						q1_2.f("BillingClient", "highestLevelSupportedForSubs: $subsLevel")
						break
					}
					subsLevel--
				}
				self.client.subscriptionsSupported = subsLevel >= 3
				if (subsLevel < 3) {
					q1_2.f("BillingClient", "In-app billing API does not support subscription on this device.")
					// j carries a reason code into the failure log if setup later fails.
					j = 9
				} else {
					j = 1
				}

				// highest API level that supports in-app items
				for (api in 23 downTo 3) {
					i = if (response == null) {
						val parcel = (service as b_2).d0()
						parcel.writeInt(api)
						parcel.writeString(packageName)
						parcel.writeString("inapp")
						val reply = (service as b_2).e0(1, parcel)
						val code = reply.readInt()
						reply.recycle()
						code
					} else {
						(service as b_2).f0(api, packageName, "inapp", response)
					}
					if (i == 0) {
						self.client.inAppApiLevel = api
						q1_2.f("BillingClient", "mHighestLevelSupportedForInApp: $api")
						break
					}
				}

				val highestApi = self.client.inAppApiLevel
				// Each flag is true when the highest in-app level reaches its threshold; a level
				// of 15 sets the 15, 14, 10, 9 and 6 flags and clears the higher ones.
				self.client.supportsLevel21 = highestApi >= 21
				self.client.supportsLevel20 = highestApi >= 20
				self.client.supportsLevel19 = highestApi >= 19
				self.client.supportsLevel17 = highestApi >= 17
				self.client.supportsLevel16 = highestApi >= 16
				self.client.supportsLevel15 = highestApi >= 15
				self.client.supportsLevel14 = highestApi >= 14
				self.client.supportsLevel10 = highestApi >= 10
				self.client.supportsLevel9 = highestApi >= 9
				self.client.supportsLevel6 = highestApi >= 6
				if (highestApi < 3) {
					q1_2.g("BillingClient", "In-app billing API version 3 is not supported on this device.")
					j = 36
				}

				if (i != 0) {
					// reportKind is 0 when the client was in state 1 before setup and 1 otherwise;
					// it selects which logging route runs below.
					reportKind = if (previousState == 1) 0 else 1
					self.client.setState(0)
				} else {
					// The state is checked again under the lock, because another thread can move
					// the client to state 3 during the unlocked service calls.
					val mainThreadHandler = synchronized(self.client.lock) {
						if (self.client.state == 3) return null
						reportKind = if (previousState == 1) 0 else 1
						self.client.setState(2)
						self.client.listener
					}
					mainThreadHandler?.onSetupFinished(self.client.supportsLevel21)
				}
				userIdAsHash = null
			} catch (e: Exception) {
				reportKind = if (previousState == 1) 0 else 1
				q1_2.h("BillingClient", "Exception while checking if billing is supported; try to reconnect", e)
				// Each exception type maps to its own reason code, with 42 for anything else; only
				// that fallback attaches a description of the exception, and i is forced to a
				// nonzero value so the failure branch runs.
				j = if (e is DeadObjectException) 101 else if (e is RemoteException) 100 else if (e is SecurityException) 102 else 42
				userIdAsHash = if (j == 42) DebugInfo.describe(e) else userId
				self.client.setState(0)
				i = 6
			}
			if (i == 0) {
				// Logging failures are caught and only reported, so they never stop finish from
				// being called.
				if (1 != reportKind) {
					try {
						val client = self.client
						try {
							client.logEvent(DebugInfo.logEntry(6))
						} catch (t4: Throwable) {
							q1_2.h("BillingClient", "Unable to log.", t4)
						}
					} catch (t5: Throwable) {
						q1_2.h("BillingClient", "Unable to log.", t5)
					}
				} else {
					try {
						val eventLogger = self.client.eventLogger
						val event = n5_2.o()
						val entry = y4_2.r()
						entry.d()
						y4_2.p(entry.c as y4_2, 0)
						event.d()
						n5_2.n(event.c as n5_2, entry.b() as y4_2)
						eventLogger.log(event.b() as n5_2)
					} catch (t4: Throwable) {
						q1_2.h("BillingClient", "Unable to log.", t4)
					}
				}
				self.finish(BillingResponses.setupSucceeded)
			} else {
				val result = BillingResponses.setupFailed
				if (1 != reportKind) {
					try {
						self.client.logErrorWithDetails(j, 6, result, userIdAsHash)
					} catch (t3: Throwable) {
						q1_2.h("BillingClient", "Unable to log.", t3)
					}
				} else {
					try {
						val entry = y4_2.r()
						val responseCode = result.responseCode
						entry.d()
						y4_2.p(entry.c as y4_2, responseCode)
						val debugMessage = result.debugMessage
						entry.d()
						y4_2.o(entry.c as y4_2, debugMessage)
						entry.e(j)
						if (userIdAsHash != null) {
							entry.d()
							y4_2.n(entry.c as y4_2, userIdAsHash)
						}
						val eventLogger = self.client.eventLogger
						val event = n5_2.o()
						val builtEntry = entry.b() as y4_2
						event.d()
						n5_2.n(event.c as n5_2, builtEntry)
						eventLogger.log(event.b() as n5_2)
					} catch (t3: Throwable) {
						q1_2.h("BillingClient", "Unable to log.", t3)
					}
				}
				self.finish(BillingResponses.setupFailed)
			}
			null
		}
		5 -> {
			val self = target as BackgroundTask
			// invoked is set before the work starts, so it is true even when the job throws.
			self.invoked.set(true)
			try {
				Process.setThreadPriority(10)
				self.job.execute()
				Binder.flushPendingCommands()
			} catch (e: Throwable) {
				// On failure the task is marked cancelled and a null result is still posted in the
				// finally block before the exception propagates; on success, null is posted after
				// the pending Binder commands are flushed.
				try {
					self.cancelled.set(true)
					throw e
				} finally {
					self.postResult(null)
				}
			}
			self.postResult(null)
			null
		}
		else -> {
			// The WeakReference lets the view be collected; a collected view or one with zero
			// width or height yields an empty string.
			val view = (target as WeakReference<*>).get() as View?
			if (view != null && view.width != 0 && view.height != 0) {
				// The view is drawn into an RGB_565 bitmap, compressed as a low-quality JPEG and
				// returned as a Base64 string.
				val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
				view.draw(Canvas(bitmap))
				val stream = ByteArrayOutputStream()
				bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream)
				Base64.encodeToString(stream.toByteArray(), 2)
			} else ""
		}
		}
	}
}
