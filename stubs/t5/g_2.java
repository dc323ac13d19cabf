// Stand-in for the Google Mobile Ads SDK's AdRequest.Builder (obfuscated t5.g_2). The app sets
// nothing on it; it only hands it to the request (t5.h_2).
package t5;

public class g_2 {
    public g_2() {
    }
}
