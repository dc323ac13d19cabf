// Stand-in for a Google Mobile Ads SDK internal (an ad request factory, named AsyncBillingClient by mistake), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package billing.async;

import android.os.Bundle;

public class AsyncBillingClient {
    public Object adContext;

    public Request buildAdRequest(Object context, Object a, String format, Object b, Object c, int d, Object e, Bundle extras, Object f) {
        return new Request();
    }

    public static class Request {
        public Object zza() {
            return null;
        }
    }
}
