// Stand-in for a Google Mobile Ads SDK internal (an initialization result), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package signals;

public class InitResult {
}
