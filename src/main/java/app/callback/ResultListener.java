/*
 * Callback contract that hands a Bundle of results to whatever implements onResult.
 */
package app.callback;

import android.os.Bundle;

public interface ResultListener {
    void onResult(Bundle result);
}
