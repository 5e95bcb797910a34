// Stand-in for the TikTok open SDK's login request (the vendor SDK is not served).
package com.tiktok.open.sdk.auth;

public class AuthRequest {

    private final String clientKey;
    private final String scope;
    private final String redirectUri;
    private final String codeVerifier;

    public AuthRequest(String clientKey, String scope, String redirectUri, String codeVerifier) {
        this.clientKey = clientKey;
        this.scope = scope;
        this.redirectUri = redirectUri;
        this.codeVerifier = codeVerifier;
    }
}
