/*
 * Keeps one object in target, chosen by whichever constructor ran, and most interface methods cast
 * target to the one type they need before acting on it. A method only works on an instance built
 * with a matching target, otherwise the cast throws ClassCastException. The ContentInfo.Builder
 * target serves a, build, setExtras and setFlags, and the ContentProviderClient target serves c
 * and close. The other targets (billing activity, BottomAppBar, SwipeDismissBehavior,
 * NavigationView and others) each back a single callback.
 */
package app.importer2

import android.app.Activity
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.measurement.d1_2
import com.google.android.gms.internal.measurement.g5_2
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.internal.play_billing.q1_2
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationView
import p8.d0
import v3.e0_2

/**
 * Holds one wrapped object and adapts it to several callback interfaces.
 */
class ContextWrapper2 : f.a_2, s7.f_2, o.i_2,
    u0.b_2, v9.a_2, y0.r_2, x0.d_2,
    d0, s7.h_2, w6.j {

    /**
     * Set once by a constructor and never reassigned. JvmField exposes it as a plain Java field.
     */
    @JvmField
    val target: Any?

    constructor() {
        this.target = s7.p_2()
    }

    constructor(target: Any?) {
        this.target = target
    }

    constructor(activity: Context) {
        this.target = w3.k_2(activity, null)
    }

    constructor(activity: Context, index: String?) {
        this.target = w3.k_2(activity, index)
    }

    /**
     * On API 30 and later it builds an x0.c0_2 and stores the view in its d field. Earlier
     * releases use tb.h_2 instead; both receive 9.
     */
    constructor(view: View) {
        this.target = if (Build.VERSION.SDK_INT >= 30) {
            x0.c0_2(view, 9).also {
                it.d = view
            }
        } else {
            tb.h_2(view, 9)
        }
    }

    constructor(supportActivity: x9.i_2, index: String) {
        this.target = supportActivity
    }

    constructor(ac: Context, uri: Uri?) {
        // uri!! throws NullPointerException on a null uri. The acquired client may be null, which
        // c and close both tolerate.
        this.target = ac.contentResolver.acquireUnstableContentProviderClient(uri!!)
    }

    constructor(uri: ClipData, index: Int) {
        this.target = x0.c_2.d(uri, index)
    }

    constructor(activity: Activity) {
        this.target = activity
    }

    /**
     * Sets the URI on the builder through the x0.c_2 helper, so target must be a
     * ContentInfo.Builder.
     */
    override fun a(uri: Uri?) {
        x0.c_2.g(target as ContentInfo.Builder, uri)
    }

    /**
     * Writes service.d as the interface token, then 0 for a null TelemetryData, or 1 followed by
     * its parcel. It sends transaction code 1 with flag 1 and no reply parcel.
     */
    override fun accept(clientObject: Any?, completion: Any?) {
        val client = clientObject as y6.c_2
        val taskCompletionSource = completion as s7.i_2
        val service = client.service as y6.a_2
        val t = target as TelemetryData?
        val descriptor = service.d
        val obtain = Parcel.obtain()
        obtain.writeInterfaceToken(descriptor)
        i7.a_2.a
        if (t == null) {
            obtain.writeInt(0)
        } else {
            obtain.writeInt(1)
            t.writeToParcel(obtain, 0)
        }
        try {
            service.c.transact(1, obtain, null, 1)
        } finally {
            obtain.recycle()
        }
        taskCompletionSource.a(null)
    }

    /**
     * Reads the billing response code from the result intent and forwards it, with the intent's
     * extras, through activity.g when g is set. It logs when either resultCode is not RESULT_OK or
     * the response code is nonzero, then always finishes the activity.
     */
    override fun b(result: Any) {
        val activity = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val intent: Intent? = activityResult.data
        val responseCodeFromIntent: Int = q1_2.d(intent, "ProxyBillingActivityV2").a

        val resultCode = activityResult.resultCode
        if (activity.g != null) {
            activity.g.send(responseCodeFromIntent, intent?.extras)
        }
        if (resultCode != Activity.RESULT_OK || responseCodeFromIntent != 0) {
            q1_2.g(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $responseCodeFromIntent"
            )
        }
        activity.finish()
    }

    override fun build(): x0.g_2 {
        val builder = target as ContentInfo.Builder
        // Wraps the built ContentInfo first in tb.h_2 and then in x0.g_2.
        return x0.g_2(tb.h_2(builder.build()))
    }

    override fun c(
        url: Uri,
        projection: Array<out String>?,
        args: Array<out String>?
    ): Cursor? {
        // With no acquired client the query returns null instead of throwing.
        val client = target as ContentProviderClient?
            ?: return null
        return try {
            // args are bound to the single placeholder in "query = ?". Sort order and cancellation
            // signal are both null.
            return client.query(
                url,
                projection,
                "query = ?",
                args,
                null,
                null
            )
        } catch (e: RemoteException) {
            Log.w(
                "FontsProvider", "Unable to query the content provider",
                e
            )
            null
        }
    }

    /**
     * Does nothing when no provider client was acquired.
     */
    override fun close() {
        val client = target as ContentProviderClient?
        client?.release()
    }

    fun getActivity(): Activity {
        return target as Activity
    }

    override fun e(menu: o.k_2, item: MenuItem): Boolean {
        // Always returns false, so no menu item is reported as handled here.
        return with(target as NavigationView) { false }
    }

    override fun m(menu: o.k_2) {
    }


    /**
     * A null settings object yields the task from g5_2.j(null). Otherwise it returns g5_2.C
     * applied to the two tasks built from settings1.
     */
    override fun f(settingsData: Any?): s7.p_2 {
        val tt = settingsData as fa.b_2?
        val settings1 = (target as x9.i_2).e
        if (tt == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings, cannot send reports at crash time.",
                null
            )

            return g5_2.j(null)
        } else {
            val awaitPrioritizedReports =
                listOf(
                    x9.k_2.a(settings1),
                    settings1.m.V(settings1.e.a, null)
                )

            return g5_2.C(awaitPrioritizedReports)
        }
    }


    fun logEvent(param: Bundle?, eventName: String?) {
        v3.r_2.a
        // Events are dropped silently unless e0_2.c() returns true.
        if (e0_2.c()) {
            val appEventsLogger = target as w3.k_2
            appEventsLogger.g(param,eventName)
        }
    }



    /**
     * h0 is refreshed from insets.a() only when c0 is set; j0 and i0 follow insets.b() and
     * insets.c() under d0 and e0. Only a change in j0 or i0 triggers relayout. For example, j0
     * going from 0 to 24 sets m to 1, which cancels animator R and calls M then L. A change in h0
     * alone does not. The insets are returned unchanged.
     */
    override fun h(
        view: View,
        insets: x0.a2_2,
        padding: d6.k_2
    ): x0.a2_2 {
        val bottomAppBar = target as BottomAppBar
        var m = 0
        var n = 0
        bottomAppBar.h0 = if (bottomAppBar.c0) insets.a() else bottomAppBar.h0
        if (bottomAppBar.d0) {
            val j1 = bottomAppBar.j0
            bottomAppBar.j0 = insets.b()
            m = if (j1 != bottomAppBar.j0) 1 else 0
        }
        if (bottomAppBar.e0) {
            val i1 = bottomAppBar.i0
            bottomAppBar.i0 = insets.c()
            n = if (i1 == bottomAppBar.i0) 0 else 1
        }
        if (m != 0 || n != 0) {
            val animator = bottomAppBar.R
            animator?.cancel()
            bottomAppBar.M()
            bottomAppBar.L()
        }
        return insets
    }

    override fun j(args: Bundle) {
        val oc = target as o9.b_2

        // The event is logged only when none of the reserved parameters is present.
        if (!p9.a_2.c.contains("clx") && !p9.a_2.b.contains("_ae")) {
            // Any key from p9.a_2.d already in args aborts logging. When none is present, the
            // caller's bundle is modified by adding "_r".
            val UNALTERABLE_PARAMS = p9.a_2.d
            val size = UNALTERABLE_PARAMS.e
            for (i in 0 until size) {
                if (args.containsKey(UNALTERABLE_PARAMS.get(i) as String)) {
                    return
                }
            }
            args.putLong("_r", 1L)
            val array = oc.a.c as j1_2
            array.a(d1_2(array, "clx", "_ae", args, true))
        }
    }

    override fun i(view: View): Boolean {
        val ss = target as SwipeDismissBehavior<*>
        val topFlag = ss.w(view)

        // Returns false when ss.w(view) rejects the view.
        return if (!topFlag) {
            false
        } else {
            val left = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

            // The view slides left by its width when f is 0 in RTL, or END_TO_START in LTR. For
            // example, an LTR view 300 wide with END_TO_START moves by -300. It is then hidden and
            // ss.c is notified.
            val treU = (ss.f == 0 && left) ||
                    (ss.f == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !left)

            val dis = if (treU) -view.width else view.width

            x0.x0_2.a
            view.offsetLeftAndRight(dis)

            view.alpha = 0.0f

            ss.c?.o(view)
            true
        }
    }

    override fun onSuccess(result: Any?) {
        // The result is ignored. It completes by calling m on the task held by the s7.i_2 stored
        // in target's c field.
        val callb = (target as j0.a_2).c as s7.i_2

        val task = callb.a
        task.m()
    }

    override fun setExtras(ext: Bundle?) {
       x0.c_2.h(target as ContentInfo.Builder, ext)
    }

    /**
     * Forwards the flags unchanged to the builder through x0.c_2.f.
     */
    override fun setFlags(flags: Int) {
        x0.c_2.f(target as ContentInfo.Builder, flags)
    }
}
