/*
 * Keeps a process-wide set of deprecated event names and a list of events with deprecated
 * parameters. loadDeprecatedEvents fills both from the settings' n JSON string. filterEvents then
 * drops events whose f is in the name set, but only while filterEnabled is true.
 */
package b4

import java.util.ArrayList
import java.util.HashSet
import org.json.JSONObject
import app.customtabs.u0_2
import app.customtabs.x_2
import v3.r_2
import w3.e_2

object DeprecatedEventFilter {
    @JvmField
    val deprecatedEvents = ArrayList<a_2>()
    @JvmField
    val deprecatedEventNames = HashSet<String>()
    @JvmField
    var filterEnabled: Boolean = false

    /**
     * Removes events in place through the iterator. Each element is cast to e_2, and a mismatched
     * element ends the pass through the Throwable handler while keeping earlier removals.
     */
    @JvmStatic
    fun filterEvents(events: ArrayList<*>) {
        if (u4.a_2.b(DeprecatedEventFilter::class.java)) return
        try {
            if (filterEnabled) {
                val iterator = events.iterator()
                while (iterator.hasNext()) {
                    if (deprecatedEventNames.contains((iterator.next() as e_2).f)) {
                        iterator.remove()
                    }
                }
            }
        } catch (e: Throwable) {
            u4.a_2.a(e, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (u4.a_2.b(this)) return
        try {
            val settings = x_2.k(r_2.b(), false) ?: return
            val deprecatedEvent = settings.n
            if (deprecatedEvent != null) {
                // A null or empty string leaves both collections as they were.
                if (deprecatedEvent.length > 0) {
                    val jsonObject = JSONObject(deprecatedEvent)
                    // Only the parameter list is cleared; names from earlier loads stay in the
                    // set.
                    deprecatedEvents.clear()
                    val keys: Iterator<String> = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // getJSONObject throws for a value that is not an object. The Exception
                        // catch absorbs this silently, keeping the entries read so far and
                        // skipping the rest.
                        val events = jsonObject.getJSONObject(key)
                        if (events == null) {
                            continue
                        }
                        // Example:
                        // {"e1":{"is_deprecated_event":true},"e2":{"deprecated_param":["p"]}} adds
                        // e1 to the names and adds an entry for e2 with the list from u0_2.g.
                        // Without deprecated_param, the entry's list stays empty.
                        if (events.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(key)
                        } else {
                            val eventsObject = events.optJSONArray("deprecated_param")
                            val args = ArrayList<String>()
                            val cache_entry = a_2()
                            cache_entry.a = key
                            cache_entry.b = args
                            eventsObject?.let {
                                cache_entry.b = u0_2.g(eventsObject)
                            }
                            deprecatedEvents.add(cache_entry)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (th: Throwable) {
            u4.a_2.a(th, this)
        }
    }
}
