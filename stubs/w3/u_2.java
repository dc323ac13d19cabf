// Stand-in for the Facebook SDK's task (obfuscated name) that persists the user-data JSON
// (app.common.support.CompatUtils.storeAttributes runs it on the SDK executor). The stand-in SDK
// keeps nothing on disk: the last JSON is held in memory.
package w3;

public final class u_2 implements Runnable {
    public static volatile String lastJson;

    private final String json;

    public u_2(String json, int kind) {
        this.json = json;
    }

    @Override
    public void run() {
        lastJson = json;
    }
}
