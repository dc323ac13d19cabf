// Stand-in for WorkManager Worker, named only by androidx.lifecycle.x_2 (library-only case 27), which no app path runs: just the members used there.
package androidx.work;

public abstract class Worker {
    public final Future g = new Future();

    public abstract d3.m_2 doWork();

    public static class Future {
        public void i(Object result) {
        }

        public void j(Throwable error) {
        }
    }
}
