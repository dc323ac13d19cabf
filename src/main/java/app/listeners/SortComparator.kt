/*
 * Orders objects with one Comparator whose mode picks both the element type and the sort key. Each
 * compare call casts both arguments to the type its mode expects, so a list sorted by one instance
 * must hold only that type, or the cast throws ClassCastException. Modes 0 and 22 share a branch,
 * 0x12 (18) has its own, and any mode without a branch falls through to the DivStatePath ordering.
 */
package app.listeners

import app.comparators.RecordComparator
import app.config.NameConfig
import app.crashshield.CrashReporter
import app.model2.Dictionary
import app.model2.IdNamePair
import app.model2.Language
import app.model2.NotificationTime
import app.model2.UserWord
import app.model2.VoiceSupportCache
import app.records.Record
import app.server.ServerRecord
import app.server.SyncRecordBase
import app.sorting.SortableItem
import com.yandex.div.core.state.DivStatePath
import crashreport.FileReport
import crashreport.ReportBase
import java.io.File

class SortComparator(val mode: Int): Comparator<Any> {

	override fun compare(lhs: Any, rhs: Any): Int {

		return when (mode) {
			0, 22 -> {

				            val c1 = lhs as Language
				            val c2 = rhs as Language

				            return c1.nativeTitle.compareTo(c2.nativeTitle)
			}
			// Arguments are reversed, so the most recently modified dictionary comes first.
			1 -> {

				            val c1 = lhs as Dictionary
				            val c2 = rhs as Dictionary

				            val id1 = c1.localModified
				            val id2 = c2.localModified

				            return id2.compareTo(id1)
			}
			// Descending by name, so "b.txt" sorts before "a.txt".
			2 -> {

				            val f1 = lhs as File
				            val f2 = rhs as File

				            return f2.name.compareTo(f1.name)
			}
			3 -> {

				            val f1 = lhs as File
				            val f2 = rhs as File

							// Only the first NameConfig.prefixLength characters count, so files
							// sharing that prefix compare equal; a name shorter than the prefix
							// makes substring throw.
							val s1 = f1.name.substring(0, NameConfig.prefixLength)
							val s2 = f2.name.substring(0, NameConfig.prefixLength)

				            return s1.compareTo(s2)
			}
			4 -> {

				            val c1 = lhs as ServerRecord
				            val c2 = rhs as ServerRecord

				            // Ascending by lastMod with null read as 0; equal values fall back to
				            // serverId, also null as 0.
				            val id1:Long = c1.lastMod ?: 0
				            val id2:Long = c2.lastMod ?: 0

				            if(id1 == id2) {

								val id1x:Long = c1.serverId ?: 0
								val id2x:Long = c2.serverId ?: 0

					            //sort by server id
								id1x.compareTo(id2x)
				            }
				            else id1.compareTo(id2)
			}
			5 -> {

				            val c1 = lhs as SyncRecordBase
				            val c2 = rhs as SyncRecordBase

				            val id1:Long = c1.serverId ?: 0
				            val id2:Long = c2.serverId ?: 0

				            id1.compareTo(id2)
			}
			6 -> {

				            val c1 = lhs as Dictionary
				            val c2 = rhs as Dictionary
				            c1.dictName.compareTo(c2.dictName)
			}
			7 -> {

							val c1 = lhs as NotificationTime
							val c2 = rhs as NotificationTime
							c1.nextAlarmTime.compareTo(c2.nextAlarmTime)
			}
			8 -> {

							val c1 = lhs as Dictionary
							val c2 = rhs as Dictionary
							c1.dictId.compareTo(c2.dictId)
			}
			9 -> {

							val r1 = lhs as Record
							val r2 = rhs as Record

							var result = 0
							// When RecordComparator is flagged as crashing, or the block below
							// throws, result stays 0 and the pair compares equal.
							if(!CrashReporter.isObjectCrashing(RecordComparator::class.java)) {
								try {
									val t1 = r1.timestamp
									// Null timestamps go first; otherwise the newer one goes
									// first, e.g. t1=5, t2=9 gives 9.compareTo(5)=1, so the record
									// with 9 leads.
									result = if(t1 == null) { if(r2.timestamp == null) 0 else -1 }
									else {
										val t2 = r2.timestamp
										if(t2 == null) 1
										else t2.compareTo(t1)
									}
								} catch (e: Throwable) {
									CrashReporter.handleThrowable(e, RecordComparator::class.java)
								}
							}
							result
			}
			10 -> {

				            val r1 = lhs as Record
				            val r2 = rhs as Record

							// Same order as mode 9 without the crash guard: null first, then r1=5
							// against r2=9 returns 1, putting the newer record first.
							if(r1.timestamp == null) { if(r2.timestamp == null) 0 else -1 }
							else if(r2.timestamp == null) 1
							else if(r1.timestamp!! < r2.timestamp!!) 1
							else if(r1.timestamp == r2.timestamp) 0
							else -1
			}
			11 -> {

							val c1 = lhs as ByteArray
							val c2 = rhs as ByteArray

							// Equal-length arrays compare byte by byte as signed values, so [1, 2]
							// against [1, 5] returns -3 and a byte of -1 sorts before 1.
							if(c1.size == c2.size) {
								for(i in c1.indices) {
									val e1 = c1[i]
									val e2 = c2[i]
									if(e1 != e2)
										return e1 - e2
								}

								return 0
							}

							// Different lengths put the shorter array first whatever the content.
							c1.size - c2.size
			}
			12 -> {

				            val c1 = lhs as VoiceSupportCache
				            val c2 = rhs as VoiceSupportCache

				            // A missing type, nameKind or ssmlGender becomes Int.MAX_VALUE, so
				            // entries lacking a field sort after those that have it; the fields
				            // are tried in that order until one differs.
				            val a = (c1.type ?: Int.MAX_VALUE)
							val b = (c2.type ?: Int.MAX_VALUE)

							if(a != b) a.compareTo(b)
							else {
								val a = (c1.nameKind ?: Int.MAX_VALUE)
								val b = (c2.nameKind ?: Int.MAX_VALUE)

								if(a != b) a.compareTo(b)
								else {
									val a = (c1.ssmlGender ?: Int.MAX_VALUE)
									val b = (c2.ssmlGender ?: Int.MAX_VALUE)
									a.compareTo(b)
								}
							}
			}
			13 -> {
                            val c1 = lhs as IdNamePair
                            val c2 = rhs as IdNamePair

                            val id1:Long = c1.recordId ?: 0
                            val id2:Long = c2.recordId ?: 0
                            id1.compareTo(id2)
			}
			14 -> {

				            val c1 = lhs as SortableItem
				            val c2 = rhs as SortableItem

							// Null positions first, then descending, so position 7 precedes 3.
							if(c1.position == null) { if(c2.position == null) 0 else -1 }
							else if(c2.position == null) 1
							else if(c1.position!! < c2.position!!) 1
							else if(c1.position == c2.position) 0
							else -1
			}
			15 -> {

				            val f1 = lhs as File
				            val f2 = rhs as File

				            // Newest file by modification time first.
				            f2.lastModified().compareTo(f1.lastModified())
			}
			16 -> {

				            // Both reports must also be FileReport instances, since ordering uses
				            // FileReport.key.
				            val c1 = lhs as ReportBase
				            val c2 = rhs as ReportBase

				            (c1 as FileReport).key.compareTo((c2 as FileReport).key)
			}
			0x12 -> {

							val w1 = lhs as UserWord
							val w2 = rhs as UserWord
							// By dictionary, so words of one dictionary follow each other.
							w1.dictId.compareTo(w2.dictId)
			}
			else -> {
                            // Every mode without its own branch, such as 17, expects DivStatePath
                            // and defers to the companion's comparison.
                            val p0 = lhs as DivStatePath
                            val p1 = rhs as DivStatePath
                            DivStatePath.Companion.a(p0, p1)
			}
		}
	}
}
