// Stand-in for a Play Billing library class (a product of a product-details query), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package billing;

public class ProductSpec {
    public String productType;
}
