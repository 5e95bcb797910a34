// Stand-in for Firebase Authentication's user (the vendor library is not served).
package com.google.firebase.auth;

public class FirebaseUser {

    private final String displayName;

    FirebaseUser(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
