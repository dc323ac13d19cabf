/*
 * Keeps one AdsInfoFactoryProvider in a static field, created when this class is initialized.
 */
package ads.info;

public abstract class AdsProviders {
    public static final AdsInfoFactoryProvider factory = new AdsInfoFactoryProvider();
}
