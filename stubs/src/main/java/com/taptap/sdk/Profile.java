// Stand-in for the TapTap login SDK's user profile (the vendor SDK is not served).
package com.taptap.sdk;

public class Profile {

    private final String name;

    Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
