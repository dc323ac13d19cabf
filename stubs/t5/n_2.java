// Stand-in for the Google Mobile Ads SDK's LoadAdError (obfuscated t5.n_2): a is the error code,
// b the message. The stand-in loaders only ever report NO_FILL (no ad available).
package t5;

public final class n_2 {
    public static final int NO_FILL = 3;

    public final int a;
    public final String b;

    public n_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
