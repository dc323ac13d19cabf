/*
 * Reads the store address once per instance from a new AppConstants and hands the per-language
 * share pages on to AppConstants' static lookups. getStoreConfig returns this same object, so all
 * callers see one value.
 */
package app.progress;

import app.listeners.AppConstants;
import app.model2.Language;

/**
 * The app's outside addresses, handed out by AppComponent under several names: the store page
 * (to rate the app) and the documentation pages per language, all from AppConstants.
 */
public final class AppConfig
{
    public final String marketUrl = new AppConstants().playMarketUrl;
    /**
     * Field initializers run in order, so ratingUrl gets the string marketUrl already holds.
     */
    public final String ratingUrl = marketUrl;

    /**
     * The store addresses; they live on this object.
     */
    public AppConfig getStoreConfig()
    {
        return this;
    }

    /**
     * The page on sharing tags, in the language's version where there is one.
     */
    public String getProjectHost(Language language)
    {
        return AppConstants.getShareTagUrl(language);
    }

    /**
     * The page on sharing images, in the language's version where there is one.
     */
    public String getSiteUrl(Language language)
    {
        return AppConstants.getShareImageUrl(language);
    }
}
