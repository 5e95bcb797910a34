// Stand-in for AIHelp's user information.
package net.aihelp.config;

/**
 * Chained Builder setters hold five strings that build copies into final fields; an unset one
 * stays null, and no value is checked.
 */
public class UserConfig {
    public final String userId;
    public final String userName;
    public final String userTags;
    public final String serverId;
    public final String customData;

    private UserConfig(Builder builder) {
        this.userId = builder.userId;
        this.userName = builder.userName;
        this.userTags = builder.userTags;
        this.serverId = builder.serverId;
        this.customData = builder.customData;
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String userTags;
        private String serverId;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
