// Stand-in for AIHelp's entrance configuration (entrance id and welcome message).
package net.aihelp.config;

/**
 * Chained Builder setters feed build, which copies both values into final fields; unset ones stay
 * null.
 */
public class ApiConfig {
    public final String entranceId;
    public final String welcomeMessage;

    private ApiConfig(Builder builder) {
        this.entranceId = builder.entranceId;
        this.welcomeMessage = builder.welcomeMessage;
    }

    public static class Builder {
        private String entranceId;
        private String welcomeMessage;

        public Builder setEntranceId(String entranceId) {
            this.entranceId = entranceId;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            this.welcomeMessage = welcomeMessage;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
