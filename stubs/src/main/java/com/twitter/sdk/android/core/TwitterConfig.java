// Stand-in for Twitter Kit's configuration (the vendor SDK is not served).
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    private final TwitterAuthConfig authConfig;

    private TwitterConfig(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static class Builder {

        private TwitterAuthConfig authConfig;

        /**
         * Ignores the context, which Twitter Kit's builder requires and keeps.
         */
        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(authConfig);
        }
    }
}
