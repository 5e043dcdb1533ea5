// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): no ad is ever filled.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
