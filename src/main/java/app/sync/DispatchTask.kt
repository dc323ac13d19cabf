/*
 * Bundles unrelated callbacks in one class: each interface method reads first and second as the
 * objects that callback needs, and type chooses between two behaviours only in execute and create.
 * The handlers show backup-restore error dialogs, load batches of stored transport events with
 * their metadata, mark a download finished, forward events to two sinks, delete or count dropped
 * events, build components and report platform version details. Callers must pair the constructor
 * arguments with the interface they invoke, because every method casts them unchecked.
 */
package app.sync

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Trace
import app.appevents.PersistTask
import app.components.Component
import app.components.ComponentFactory
import app.container.ComponentContainer
import app.crashshield.CrashReporter
import app.progress.AppComponent
import app.download.Slave
import app.download.SlaveState
import app.events.Event
import app.events.Sink
import app.extractors.FileCallback
import app.extractors.VersionExtractor
import app.library.LibraryVersion
import app.metrics.DropReason
import app.persistence.Metadata
import app.persistence.SqliteEventStore
import app.persistence.StoredEvent
import app.persistence.Transaction
import app.events.Callback as RestoreErrorCallback
import app.runtime.TransportContext
import app.scheduling.Uploader
import app.sdk.FacebookSdk
import app.sdk.FacebookSdkSettings
import app.settings.FetchedAppSettings
import app.synchronization.CriticalSection
import app.tracking.SdkTracker
import app.transport.Priority
import com.google.firebase.FirebaseCommonRegistrar
import com.torrefen.lite.R
import com.yandex.div.core.expression.local.ExpressionsRuntimeProvider
import com.yandex.div.core.view2.errors.ErrorCollector
import com.yandex.div.evaluable.StoredValueProvider
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView
import java.io.File

class DispatchTask(val type: Int, val first: Any?, val second: Any?): ComponentFactory, TabTitlesLayoutView.OnScrollChangedListener, FileCallback, CriticalSection, RestoreErrorCallback, Transaction, Sink, StoredValueProvider {

	/**
	 * Puts appId in first and settings in second, the layout e() reads.
	 */
	constructor(settings: FetchedAppSettings?, appId: String) : this(11, appId, settings)

	override fun onError(code: Int) {
		val host = first as AppComponent
		val activity = second as Activity

		// Code 1038 selects the later-version message, 1039 the unsupported-version message, and
		// any other code the generic restore error.
		val messageId = if (code != 1038)
			(if (code != 1039) R.string.error_while_restoring_from_backup_file
			else R.string.the_database_version_from_the_file_is_not_supported)
		else R.string.this_base_is_only_compatible_with_a_later_version

		host.getDialogs().show(activity, messageId, null)
	}

	override fun apply(input: Any?): Any? {
		val store = first as SqliteEventStore
		val transportContext = second as TransportContext
		val database = input as SQLiteDatabase

		val config = store.config
		// The context's own priority is loaded first, so it fills as much of the batch as it can.
		val list = store.loadEvents(database, transportContext, config.loadBatchSize)

		// fill the batch with events of the other priorities
		for (priority in Priority.values()) {
			if (priority != transportContext.priority) {
				// With loadBatchSize 10 and 4 events loaded, the next priority is asked for 6;
				// once the list holds 10 the loop stops.
				val remaining = config.loadBatchSize - list.size
				if (remaining <= 0) {
					break
				}
				list.addAll(store.loadEvents(database, transportContext.withPriority(priority), remaining))
			}
		}

		val metadataById = HashMap<Long, MutableSet<Metadata>>()
		// One IN clause over all loaded ids fetches metadata for the whole batch in a single
		// query, e.g. event_id IN (3,7,9).
		val builder = StringBuilder("event_id IN (")
		for (i in 0 until list.size) {
			builder.append(list[i].id)
			if (i < list.size - 1) {
				builder.append(',')
			}
		}
		builder.append(')')

		val cursor = database.query("event_metadata", arrayOf("event_id", "name", "value"), builder.toString(), null, null, null, null)
		try {
			while (cursor.moveToNext()) {
				val id = cursor.getLong(0)
				// Groups metadata rows by event id, creating the set on the first row for that id.
				var set = metadataById[id]
				if (set == null) {
					set = HashSet()
					metadataById[id] = set
				}
				set.add(Metadata(cursor.getString(1), cursor.getString(2)))
			}
		}
		finally {
			cursor.close()
		}

		val iterator = list.listIterator()
		while (iterator.hasNext()) {
			val event = iterator.next()
			val id = event.id
			// Events with no metadata rows stay as loaded.
			if (!metadataById.containsKey(id)) {
				continue
			}
			val eventBuilder = event.event.toBuilder()
			for (metadata in metadataById[id]!!) {
				eventBuilder.addMetadata(metadata.key, metadata.value)
			}
			// Replaces the element in place through the iterator, keeping batch order.
			iterator.set(StoredEvent(id, event.transportContext, eventBuilder.build()))
		}

		return list
	}

	override fun onFileReady(file: File) {
		val slave = first as Slave
		val state = second as SlaveState

		// State and file are set before onReady runs so the callback sees the finished download.
		slave.state = state
		slave.file = file

		val onReady = slave.onReady
		onReady?.run()
	}

	/**
	 * Each event goes to first, then to second.
	 */
	override fun send(event: Event) {
		(first as Sink).send(event)
		(second as Sink).send(event)
	}

	override fun d(name: String): Any? {
		return ExpressionsRuntimeProvider.a(first as ExpressionsRuntimeProvider, second as ErrorCollector, name)
	}

	override fun e() {
		val settings = second as FetchedAppSettings?
		val appId = first as String

		if (!CrashReporter.isObjectCrashing(SdkTracker::class.java)) {
			try {
				var enabled = false
				// Tracking starts only if settings exist with the feature on and the codeless
				// setting is enabled; if FacebookSdkSettings is flagged as crashing, enabled stays
				// false.
				val featureOn = settings != null && settings.featureEnabled

				if (!CrashReporter.isObjectCrashing(FacebookSdkSettings::class.java)) {
					try {
						FacebookSdkSettings.initializeIfNeeded()
						enabled = FacebookSdkSettings.codelessSetting.isEnabled()
					} catch (e: Throwable) {
						CrashReporter.handleThrowable(e, FacebookSdkSettings::class.java)
					}
				}

				if (featureOn && enabled) {
					val tracker = SdkTracker
					if (!CrashReporter.isObjectCrashing(tracker)) {
						try {
							// start tracking only once
							if (!SdkTracker.started) {
								// The flag is set before the task is queued, so later calls skip
								// scheduling.
								SdkTracker.started = true
								FacebookSdk.getExecutor().execute(PersistTask(appId, 1))
							}
						} catch (e: Throwable) {
							CrashReporter.handleThrowable(e, tracker)
						}
					}
				}
			} catch (e: Throwable) {
				CrashReporter.handleThrowable(e, SdkTracker::class.java)
			}
		}
	}

	override fun execute(): Any? {
		when (type) {
			3 -> {
				val uploader = first as Uploader
				val ids = second as Iterable<*>
				val store = uploader.eventStore as SqliteEventStore

				// An empty id set skips the DELETE.
				if (ids.iterator().hasNext()) {
					val sql = "DELETE FROM events WHERE _id in " + SqliteEventStore.toIdList(ids)

					store.getDatabase().compileStatement(sql).execute()
				}

				return null
			}
			else -> {
				val uploader = first as Uploader
				// Each map entry records its value as a count of dropped events under its key with
				// the INVALID_PAYLOD reason.
				for ((key, value) in second as HashMap<String, Int>) {
					val healthStore = uploader.clientHealthMetricsStore
					(healthStore as SqliteEventStore).recordLogEventDropped(value.toLong(), DropReason.INVALID_PAYLOD, key)
				}

				return null
			}
		}
	}

	override fun create(container: ComponentContainer): Any? {
		when (type) {
			0 -> {
				val name = first as String
				val component = second as Component

				try {
					// The finally block closes the trace section even when the factory throws.
					Trace.beginSection(name)
					return component.factory.create(container)
				}
				finally {
					Trace.endSection()
				}
			}
			else -> {
				val name = first as String
				val extractor = second as VersionExtractor

				val context = container.get(Context::class.java) as Context

				// An empty string stands for a value that cannot be read.
				val version = when (extractor.kind) {
					14 -> {
						val applicationInfo = context.applicationInfo
						if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
					}
					15 -> {
						val applicationInfo = context.applicationInfo
						// minSdkVersion is read only on API 24 or later, where ApplicationInfo
						// exposes it.
						if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) applicationInfo.minSdkVersion.toString() else ""
					}
					16 -> {
						val sdkInt = Build.VERSION.SDK_INT

						// Checks run in order television, watch, automotive, then embedded on API
						// 26 and up; the first match wins.
						if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
						else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
						else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
						else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
						else ""
					}
					else -> {
						// Any other kind reports the installer package name passed through
						// safeValue, or empty when none is recorded.
						val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
						if (installerPackageName != null) FirebaseCommonRegistrar.safeValue(installerPackageName) else ""
					}
				}

				return LibraryVersion(name, version)
			}
		}
	}
}
