// Stand-in for Firebase Authentication's generic OAuth provider (the vendor library is not served).
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the provider id and a copy of the scopes but exposes neither, so no sign-in can read them.
 */
public class OAuthProvider {

    private final String providerId;
    private final List<String> scopes;

    private OAuthProvider(String providerId, List<String> scopes) {
        this.providerId = providerId;
        this.scopes = scopes;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {

        private final String providerId;
        private final List<String> scopes = new ArrayList<>();

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder setScopes(List<String> scopes) {
            this.scopes.clear();
            this.scopes.addAll(scopes);
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId, new ArrayList<>(scopes));
        }
    }
}
