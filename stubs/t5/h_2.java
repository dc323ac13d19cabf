// Stand-in for the Google Mobile Ads SDK's AdRequest (obfuscated t5.h_2), built from a builder
// (t5.g_2). It carries nothing, as the app sets nothing on the builder.
package t5;

public class h_2 {
    public h_2(g_2 builder) {
    }
}
