// Stand-in for Crashlytics' stack frame base (AutoValue abstract type) that crashreport.StackFrame extends (type only).
package crashreport;

public abstract class FrameBase {
}
