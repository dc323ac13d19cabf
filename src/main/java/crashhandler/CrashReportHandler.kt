/*
 * Installed as an uncaught-exception handler, it sends a crash report only when a stack frame of
 * the exception or of one of its causes is an app element according to
 * ConnectionUtil.isAppElement. It then always passes the exception on to the wrapped default
 * handler, if there is one.
 */
package crashhandler

import connection.ConnectionUtil
import crashreport.CrashLogger
import crashreport.CrashReportBuilder
import reporting.CrashType
import requests.Guard

class CrashReportHandler(
    @JvmField val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        var current: Throwable? = e
        var last: Throwable? = null
        // The comparison with last stops the walk at a throwable that is its own cause.
        while (current != null && current !== last) {
            for (element in current.stackTrace) {
                if (ConnectionUtil.isAppElement(element)) {
                    CrashLogger.log(e)
                    CrashReportBuilder.create(e, CrashType.CrashReport).send()
                    current = null
                    break
                }
            }
            if (current != null) {
                last = current
                current = current.cause
            }
        }
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        @JvmField
        var instance: CrashReportHandler? = null

        @JvmField
        val guard = Guard(15)
    }
}
