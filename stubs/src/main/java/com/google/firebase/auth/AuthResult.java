// Stand-in for Firebase Authentication's sign-in result (the vendor library is not served).
package com.google.firebase.auth;

public class AuthResult {

    private final AdditionalUserInfo additionalUserInfo;
    private final FirebaseUser user;

    AuthResult(AdditionalUserInfo additionalUserInfo, FirebaseUser user) {
        this.additionalUserInfo = additionalUserInfo;
        this.user = user;
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return additionalUserInfo;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
