// Stand-in for a Google Mobile Ads SDK internal (a thread-bound list holder), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.dispatch3;

public class ListHolder {
    public void zzc(Thread thread) {
    }

    public void zza() {
    }
}
