// Stand-in for the Google Mobile Ads SDK's task (obfuscated b6.p2_2) that runs the settings
// manager's setup (r2_2.c()) on a background executor; b is the kind (1 = shared pool, 0 = single
// thread), which changes nothing here.
package b6;

public final class p2_2 implements Runnable {
    public final r2_2 a;
    public final int b;

    public p2_2(r2_2 settings, int kind) {
        this.a = settings;
        this.b = kind;
    }

    @Override
    public void run() {
        a.c();
    }
}
