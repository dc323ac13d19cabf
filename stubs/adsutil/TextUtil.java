// Stand-in for a Google Mobile Ads SDK internal (a text helper), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsutil;

public class TextUtil {
    public static String normalize(String text, String salt) {
        return text;
    }
}
