// Stand-in for the Google Mobile Ads SDK's initialization status (the SDK is not served).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    /**
     * Values are Object here; the SDK's map holds AdapterStatus values.
     */
    Map<String, Object> getAdapterStatusMap();
}
