// Stand-in for the Facebook SDK's codeless tracker (started once) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.tracking

object SdkTracker {
    @JvmField
    var started = false
}
