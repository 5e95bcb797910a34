// Stand-in for the Google Play Billing library's account identifiers of a purchase (Play is not here).
package com.android.billingclient.api;

public final class AccountIdentifiers {

    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
