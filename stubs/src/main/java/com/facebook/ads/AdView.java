// Stand-in for Facebook Audience Network's banner view (the SDK is not served): it stays empty; a load finds
// no fill and, with no listener to tell, ends there.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
