/*
 * Stand-in for the Facebook Audience Network SDK's banner. No ad network is reachable here, so
 * there is never an ad to fill: loadAd reports a no-fill error to its listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
        }
    }
}
