// Stand-in for the Google Mobile Ads SDK's internal banner state held by AdView (field AdView.b).
// The app reads and sets only j, the ad unit id (null until set).
package a9;

public final class p_2 {
    public String j;
}
