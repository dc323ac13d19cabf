// Stand-in for Crashlytics' ProcessDetails base (AutoValue abstract type) that crashreport.ProcessDetails extends (type only).
package crashreport;

public abstract class DetailsBase {
}
