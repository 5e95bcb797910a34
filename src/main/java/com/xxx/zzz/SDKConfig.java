/*
 * Holds the SDK's behaviour switches as values that can only be read. Every field except
 * freeLoginMode is private and exposed through a getter, and the private constructor leaves
 * Builder.build() as the only way to make one. freeLoginMode is public and writable, so code can
 * flip it during a login without building a new config.
 */
package com.xxx.zzz;

/**
 * The SDK's behaviour switches (built with {@link Builder}; all off unless set).
 */
public class SDKConfig {

    /** Set while a login runs in free (guest) mode. */
    public boolean freeLoginMode;

    private boolean showServicesAndPrivacyPolicy;
    private boolean showLoginServicesAndPrivacyPolicy;
    private boolean noAutoLogin;
    private boolean noLoginView;
    private boolean addFacebookFriendPermissions;
    private boolean disableTrashAccount;
    private boolean showFacebookLargeBtn;
    private boolean serverToAppsFlyer;
    /**
     * Null until set, so callers of getMoreAppsFlyerPurchaseEvent must handle a null event name.
     */
    private String moreAppsFlyerPurchaseEvent;

    private SDKConfig() {
    }

    public boolean showServicesAndPrivacyPolicy() {
        return showServicesAndPrivacyPolicy;
    }

    public boolean showLoginServicesAndPrivacyPolicy() {
        return showLoginServicesAndPrivacyPolicy;
    }

    public boolean noAutoLogin() {
        return noAutoLogin;
    }

    public boolean isNoLoginView() {
        return noLoginView;
    }

    public boolean addFacebookFriendPermissions() {
        return addFacebookFriendPermissions;
    }

    public boolean disableTrashAccount() {
        return disableTrashAccount;
    }

    public boolean showFacebookLargeBtn() {
        return showFacebookLargeBtn;
    }

    public boolean serverToAppsFlyer() {
        return serverToAppsFlyer;
    }

    public String getMoreAppsFlyerPurchaseEvent() {
        return moreAppsFlyerPurchaseEvent;
    }

    public static class Builder {

        /**
         * Each call returns a new instance, so two builds never share state.
         */
        public SDKConfig build() {
            return new SDKConfig();
        }
    }
}
