// Stand-in for the VK ID SDK's login failures (the vendor SDK is not served).
package com.vk.id;

public abstract class VKIDAuthFail {

    private final String description;

    VKIDAuthFail(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static final class Canceled extends VKIDAuthFail {

        Canceled(String description) {
            super(description);
        }
    }
}
