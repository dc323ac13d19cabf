/*
 * Tracks whether one observer is active and keeps the a0_2 holder's active-observer count in step.
 * It calls the holder's f when the count rises from zero and g when it falls to zero. An observer
 * that becomes active is then passed to the holder's c.
 */
package androidx.lifecycle;

public abstract class z_2 {
    public final a0_2 e;
    public final b0_2 b;
    public boolean c;
    public int d;

    public z_2(a0_2 e, b0_2 b) {
        this.e = e;
        this.d = -1;
        this.b = b;
    }

    public void c() {
    }

    public boolean d(t_2 owner) {
        return false;
    }

    public abstract boolean e();

    /**
     * Only a real change of state adjusts the count, so repeated calls with the same value do
     * nothing. The d flag stops nested calls from starting a second loop, and the running loop
     * picks up counts that those calls change. For example, a count going from 0 to 1 calls f
     * once, and from 1 to 0 calls g once.
     */
    public final void b(boolean newActive) {
        if (newActive != this.c) {
            this.c = newActive;
            int i = newActive ? 1 : -1;
            a0_2 liveData = this.e;
            int previousCount = liveData.c;
            liveData.c = i + previousCount;
            if (!liveData.d) {
                liveData.d = true;
                // Notify active/inactive transitions until the active count settles
                try {
                    while (true) {
                        int currentCount = liveData.c;
                        if (previousCount == currentCount) {
                            break;
                        }
                        boolean becameInactive = previousCount > 0 && currentCount == 0;
                        boolean becameActive = previousCount == 0 && currentCount > 0;
                        if (becameActive) {
                            liveData.f();
                        } else if (becameInactive) {
                            liveData.g();
                        }
                        previousCount = currentCount;
                    }
                } finally {
                    liveData.d = false;
                }
            }
            if (this.c) {
                liveData.c(this);
            }
        }
    }
}
