// Stand-in for the Facebook SDK's crash shield (obfuscated name): b(object) tells whether the
// object is flagged as crashing (never here), a(throwable, object) takes a caught throwable
// (printed here).
package u4;

public final class a_2 {
    private a_2() {
    }

    public static boolean b(Object object) {
        return false;
    }

    public static void a(Throwable throwable, Object object) {
        throwable.printStackTrace();
    }
}
