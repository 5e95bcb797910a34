// Stand-in for Twitter Kit's entry point (the vendor SDK is not served): initialising only keeps the config.
package com.twitter.sdk.android.core;

public final class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
