// Stand-in for the VK ID SDK's access token (the vendor SDK is not served).
package com.vk.id;

public class AccessToken {

    private final long userID;
    private final String token;

    AccessToken(long userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public long getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
