// Stand-in for the Google Mobile Ads SDK's AdSize (obfuscated t5.i_2); h is the size constant the
// banner asks for. The stand-in AdView shows nothing, so a size carries no data here.
package t5;

public final class i_2 {
    public static final i_2 h = new i_2();

    private i_2() {
    }
}
