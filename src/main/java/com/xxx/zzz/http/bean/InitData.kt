/*
 * InitData is the data object for the init response. Its checkLoginTypes method turns the received
 * loginTypes into the visibility flags held in the companion object, removes types whose
 * requirement fails from the same mutable list, and hands the remaining list to
 * LoginNavigatorImpl.onEventReceived. The requirements checked are the nodes setting,
 * AppFeatureFlags, Google Play Services availability and whether a class can be loaded. The flags
 * are shared by all instances, so each call overwrites what an earlier call set, and they only
 * hold the current result after checkLoginTypes has run.
 */
package com.xxx.zzz.http.bean

import app.util.StringDecoder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName
import com.xxx.zzz.SdkManager
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.login.LoginNavigatorImpl

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * an instance built through it starts with these defaults.
 */
data class InitData(
    @SerializedName("version")
    val version: Version? =   Version(),
    @SerializedName("productConfig")
    val productConfig: ProductConfig = ProductConfig(),
    @SerializedName("isNotGift")
    val isNotGift: Int? = 0,
    @SerializedName("showShare")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showShare: Boolean= false,
    @SerializedName("requestIp")
    val requestIp: String? = "",
    @SerializedName("showDiscount")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showDiscount: Boolean = false,
    @SerializedName("nodes")
    val nodes: Nodes? = Nodes(),
    @SerializedName("loginTypes")
    val loginTypes: MutableList<String> =  ArrayList<String>(),
    @SerializedName("countryCode")
    val countryCode: String = "",

) {
    /**
     * Sets the login visibility flags from [loginTypes] and removes the types
     * whose SDK or services are not available.
     */
    fun checkLoginTypes() {
        // With an empty list, only showEmailLogin is written here, the other flags keep their
        // previous values, and no event is posted.
        if(loginTypes.isEmpty()){
            showEmailLogin=true
        }
        else{
            // Email login is hidden only when nodes is present and its removeEmail is true. For
            // example, a null nodes gives true.
            showEmailLogin = !(nodes !=null && nodes.removeEmail)
            if (loginTypes.contains(StringDecoder.decode("", ""))){
                // Both the feature flag and a Play Services result of ConnectionResult.SUCCESS are
                // required.
                if ((AppFeatureFlags.getInstance().hasAlipaySdk && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SdkManager.getInstance().appContext) == ConnectionResult.SUCCESS)){
                    showGoogleLogin = true
                }else {
                    showGoogleLogin = false
                    // Removing the type here means later checks and the posted list no longer see
                    // it.
                    loginTypes.remove(StringDecoder.decode("", ""));
                }
            }
            // Any failing case, including the type simply not being listed, lands in the else
            // branch. That is harmless because removing an absent element does nothing.
            if (loginTypes.contains(StringDecoder.decode("", "")) && AppFeatureFlags.getInstance().hasWeChatSdk){
                showFBLogin = true
            }else {
                showFBLogin = false
                loginTypes.remove(StringDecoder.decode("", ""));
            }
            // This flag depends only on membership, with no SDK or class check.
            showCDKeyLogin = loginTypes.contains(StringDecoder.decode("", ""));
            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                try {
                    // Class.forName loads and initializes the named class. If it is not on the
                    // classpath, ClassNotFoundException is thrown, and the catch treats the
                    // optional SDK as absent.
                    Class.forName(StringDecoder.decode("", ""))
                    showNaverLogin=true
                } catch (e: ClassNotFoundException) {
                    showNaverLogin = false
                    loginTypes.remove(StringDecoder.decode("", ""))
                }
            }

            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                try {
                    Class.forName(StringDecoder.decode("", ""))
                    showAppleLogin=true
                } catch (e: ClassNotFoundException) {
                    showAppleLogin = false
                    loginTypes.remove(StringDecoder.decode("", ""));
                }
            }

            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                try {
                    Class.forName(StringDecoder.decode("", ""))
                    showTapTapLogin=true
                } catch (e: ClassNotFoundException) {
                    showTapTapLogin = false
                    loginTypes.remove(StringDecoder.decode("", ""))
                }
            }

            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                try {
                    Class.forName(StringDecoder.decode("", ""))
                    showQooLogin=true
                } catch (e: ClassNotFoundException) {
                    showQooLogin = false
                    loginTypes.remove(StringDecoder.decode("", ""))
                }
            }

            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                try {
                    Class.forName(StringDecoder.decode("", ""))
                    showTiktok=true
                } catch (e: ClassNotFoundException) {
                    showTiktok = false
                    loginTypes.remove(StringDecoder.decode("", ""))
                }
            }

            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                // This uses the same feature-flag and Play Services check as the branch at 47,
                // plus a class probe inside it.
                if ((AppFeatureFlags.getInstance().hasAlipaySdk && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SdkManager.getInstance().appContext) == ConnectionResult.SUCCESS)){
                    try {
                        Class.forName(StringDecoder.decode("", ""))
                        showPlayGameLogin = true
                    } catch (e: ClassNotFoundException) {
                        showPlayGameLogin = false
                        loginTypes.remove(StringDecoder.decode("", ""));
                    }
                }
            }

            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                try {
                    Class.forName(StringDecoder.decode("", ""))
                    showTwitterLogin = true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove(StringDecoder.decode("", ""))
                }
            }

            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                try {
                    Class.forName(StringDecoder.decode("", ""))
                    showLineLogin = true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove(StringDecoder.decode("", ""))
                }
            }

            if (loginTypes.contains(StringDecoder.decode("", ""))) {
                try {
                    Class.forName(StringDecoder.decode("", ""))
                    showVKLogin=true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove(StringDecoder.decode("", ""))
                }
            }

            // This is read after all removals above, so it reflects the final list.
            showGuestLogin = loginTypes.contains(StringDecoder.decode("", ""));
            val map = HashMap<String, Any>()
            // The map holds a reference to the loginTypes list itself, not a copy, so the receiver
            // sees the pruned list, and any later change to loginTypes is visible through the map.
            map[StringDecoder.decode("", "")] = loginTypes
            LoginNavigatorImpl.onEventReceived(map)

        }
    }

    /**
     * These are static-like flags on the class, written by checkLoginTypes. They keep their values
     * between calls until overwritten.
     */
    companion object {
        private val TAG = StringDecoder.decode("", "")
        var showEmailLogin = false
        var showFBLogin = false
        var showGoogleLogin  = false
        var showCDKeyLogin = false
        var showNaverLogin=false
        var showAppleLogin=false
        var showTapTapLogin=false
        var showQooLogin=false
        var showTiktok=false
        var showPlayGameLogin=false
        var showTwitterLogin=false
        var showLineLogin=false
        var showVKLogin=false
        var showGuestLogin=false
    }
}
