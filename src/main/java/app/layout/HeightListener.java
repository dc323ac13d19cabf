/*
 * A one-method interface; InsetsCallback implements it to forward each height.
 */
package app.layout;

/**
 * Told the height, in pixels, that a shown banner takes (BannerHolder.showBanner).
 */
public interface HeightListener {
    void onHeightChanged(int height);
}
