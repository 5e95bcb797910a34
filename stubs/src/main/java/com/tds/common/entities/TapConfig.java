// Stand-in for the TapTap (TDS) common SDK's settings (the vendor SDK is not served).
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {

    private final String clientId;
    private final String clientToken;
    private final int regionType;

    private TapConfig(String clientId, String clientToken, int regionType) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.regionType = regionType;
    }

    public static class Builder {

        private String clientId;
        private String clientToken;
        private int regionType;

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientToken(String clientToken) {
            this.clientToken = clientToken;
            return this;
        }

        /**
         * The context is not kept, where the TDS SDK's builder stores it for the config.
         */
        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public TapConfig build() {
            return new TapConfig(clientId, clientToken, regionType);
        }
    }
}
