// Stand-in for the ONE store IAP purchase (the ONE store service is not here). Only a test makes one, from a
// JSON object of its own, read under the keys "developerPayload", "purchaseToken" and "packageName".
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseData {

    private final String originalJson;
    private final JSONObject json;

    /**
     * The signature is dropped and there is no getSignature, unlike the SDK, which keeps it.
     */
    public PurchaseData(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload", null);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    @Override
    public String toString() {
        return "PurchaseData: " + originalJson;
    }
}
