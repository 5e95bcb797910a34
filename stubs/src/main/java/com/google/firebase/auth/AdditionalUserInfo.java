// Stand-in for Firebase Authentication's provider user info (the vendor library is not served).
package com.google.firebase.auth;

import java.util.Map;

public class AdditionalUserInfo {

    private final Map<String, Object> profile;

    AdditionalUserInfo(Map<String, Object> profile) {
        this.profile = profile;
    }

    public Map<String, Object> getProfile() {
        return profile;
    }
}
