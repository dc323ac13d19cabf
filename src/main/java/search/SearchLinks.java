/*
 * buildSearchUrl trims and encodes the word, then picks the search address by site number; openUrl
 * hands the result to an ACTION_VIEW intent. buildUrl and getDictionaryUrl forward to
 * buildSearchUrl and openLink to openUrl, so the null from an unknown site turns into a silent
 * no-op when opened.
 */
package search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * The meaning links of the trainings: site 1 searches the word in the Oxford learner's dictionary,
 * site 2 in the Cambridge dictionary; the page opens in the browser.
 */
public final class SearchLinks {
    private SearchLinks() {
    }

    /** Null for an unknown site or no word. */
    public static String buildSearchUrl(int site, String word) {
        // A blank word counts as none: "  " gives null before the site is looked at.
        if (word == null || word.trim().length() == 0) {
            return null;
        }
        // Uri.encode escapes spaces and reserved characters, so "ice cream" goes into the query as
        // "ice%20cream".
        String query = Uri.encode(word.trim());
        switch (site) {
            case 1:
                return "https://www.oxfordlearnersdictionaries.com/search/english/?q=" + query;
            case 2:
                return "https://dictionary.cambridge.org/search/english/?q=" + query;
            default:
                return null;
        }
    }

    public static String buildUrl(int site, String word) {
        return buildSearchUrl(site, word);
    }

    public static String getDictionaryUrl(int site, String word) {
        return buildSearchUrl(site, word);
    }

    /** Opens url in a browser; a null url or a device without a browser does nothing. */
    public static void openUrl(Activity activity, String url) {
        if (url == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // The failure is only logged; the user sees nothing.
            e.printStackTrace();
        }
    }

    public static void openLink(Activity activity, String url) {
        openUrl(activity, url);
    }
}
