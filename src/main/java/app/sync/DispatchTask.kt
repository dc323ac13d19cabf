package app.sync

import android.app.Activity
import app.events.Callback as RestoreErrorCallback
import app.progress.AppComponent
import com.torrefen.lite.R

/**
 * Kind 5 (ImportClickListener): reports an error of restoring a backup file, first being the
 * AppComponent and second the activity. The library parts merged into this class in the first
 * commit are in DispatchTaskLibrary, out of the build.
 */
class DispatchTask(val type: Int, val first: Any?, val second: Any?): RestoreErrorCallback {

	override fun onError(code: Int) {
		val host = first as AppComponent
		val activity = second as Activity

		// Only codes 1038 and 1039 get their own messages; every other code shows the generic
		// restore error.
		val messageId = if (code != 1038)
			(if (code != 1039) R.string.error_while_restoring_from_backup_file
			else R.string.the_database_version_from_the_file_is_not_supported)
		else R.string.this_base_is_only_compatible_with_a_later_version

		host.getDialogs().show(activity, messageId, null)
	}
}
