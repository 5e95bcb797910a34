// Stand-in for the Facebook SDK's default audience of posts (the vendor SDK is not served).
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
