// Stand-in for ComponentActivity's back-invoker registration (missing from activity 1.0.0 in this build) and a queued library node's task, named only by androidx.activity.q_2 (library-only case 0 and 23), which no app path runs: just the members used there.
package androidx.activity

import dialog.FullscreenDialog

/**
 * This does nothing here, whereas ComponentActivity's version registers a lifecycle observer that
 * gives the dispatcher the activity's OnBackInvokedDispatcher on API 33 and later.
 */
fun ComponentActivity.addObserverForBackInvoker(dispatcher: OnBackPressedDispatcher) {
}

val FullscreenDialog.task: Any?
    get() = null
