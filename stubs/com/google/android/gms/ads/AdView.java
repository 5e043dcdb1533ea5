// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing and never calls a listener, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
    }
}
