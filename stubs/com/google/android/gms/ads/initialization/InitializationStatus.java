// Stand-in for the Google Mobile Ads SDK's InitializationStatus. There are no mediation adapters
// here, so a status carries nothing.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
