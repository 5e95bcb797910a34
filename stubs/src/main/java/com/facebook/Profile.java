// Stand-in for the Facebook SDK's user profile (the vendor SDK is not served): the profile of the user of
// the current access token, if any.
package com.facebook;

public final class Profile {

    private Profile() {
    }

    public static Profile getCurrentProfile() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A new empty Profile each call.
        return token == null ? null : new Profile();
    }
}
