/*
 * Holds process-wide session state for the signed-in user as a singleton, filled mainly by parsing
 * server JSON responses with Gson. handleLoginResult sets the token, user and tips first;
 * parseBindInfo then attaches bind data to that user, so it must run after a login, while
 * parseUserCenterData stores display data independently. toBgUserData and buildUserBindInfo read
 * the cached user to build outward-facing bean objects, and clearSession resets the per-user
 * fields on logout. The parse methods catch every exception and only log it, so callers learn of
 * failure through a false return or not at all.
 */
package com.xxx.zzz.config

import android.util.Log
import app.util.StringDecoder
import com.qg.gson.Gson
import com.xxx.zzz.SdkManager
import com.xxx.zzz.analytics.AnalyticsEvents
import com.xxx.zzz.bean.BGRoleInfo
import com.xxx.zzz.bean.BGUserBindInfo
import com.xxx.zzz.bean.BGUserData
import com.xxx.zzz.http.bean.InitData
import com.xxx.zzz.http.bean.LoginData
import com.xxx.zzz.http.bean.NoticeBean
import com.xxx.zzz.http.bean.UserCenterData
import com.xxx.zzz.http.bean.UserData
import com.xxx.zzz.innerbean.BindInfo
import com.xxx.zzz.model.LoginHistoryManager

/**
 * User session state holder.
 *
 * Manages all per-user runtime data:
 * - Auth token and user data from login
 * - User bind info (BGUserData, BGUserBindInfo)
 * - User center data for display
 * - Session status flags
 * - Login result parsing (handleLoginResult)
 * - Bind info and center data parsing (parseBindInfo, parseUserCenterData)
 */
object UserSession {

    // --- Session status flags ---
    var userData: UserData? = null
        /**
         * The setter is private, so only the parse methods and clearSession change the user; the
         * same holds for authToken, tips and userCenterData below.
         */
        private set
    /**
     * clearSession does not reset this token; after logout hasAuthToken still reports false
     * because it also requires userData.
     */
    var authToken: String? = null
        private set
    /**
     * Public and set outside this object; within it only clearSession resets it.
     */
    var loggedIn: Boolean = false
    var initialized: Boolean = false
    var tips: String? = null
        private set
    var roleInfo: BGRoleInfo? = null
    var userCenterData: UserCenterData? = null
        private set

    var appChannel: String = ""
    var sdkVersion: String = ""

    var gameCode: String = ""

    var sessionKey: String = ""

    var initData: InitData = InitData()
    var notices: List<NoticeBean> = emptyList()

    // ---------------------------------------------------------------
    // Parse methods
    // ---------------------------------------------------------------

    /**
     * Parse login result from server response.
     * Populates authToken, userData and tips, and records the login history.
     * @param loginType login method type for login history
     * @return false if parsing threw an exception
     */
    fun handleLoginResult(message: String, loginType: Int): Boolean {
        var success = false
        try {
            val loginData = Gson().fromJson(message, LoginData::class.java)
            // When the parse yields null, for example for a null or empty message, the previous
            // token, user and tips remain, and the new-user check below runs against them.
            if (loginData != null) {
                authToken = loginData.authToken
                userData = loginData.userData
                tips = loginData.tips
            }

            // Record the login in the login history
            LoginHistoryManager.getInstance().recordLogin(loginType)

            // Register callback for new users
            val ud = userData
            // A new user triggers a debug log, a sign-up analytics event with the open type as
            // text and, when the SDK manager holds a register callback, its succeed call with uid
            // and username.
            if (ud != null && ud.isNewUser) {
                val uid = ud.uid
                val username = ud.username
                val openType = ud.openType
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + uid + " " + openType)
                AnalyticsEvents.logSignUpEvent2(uid, username, "" + openType)
                if (SdkManager.getInstance().getRegisterCallback() != null) {
                    SdkManager.getInstance().getRegisterCallback().succeed(uid, username)
                }
            }
            // Reached only if parsing, history recording, analytics and the callback all finished
            // without throwing; a null parse result still counts as success.
            success = true
        } catch (e: Exception) {
            // Any exception from the steps above ends here, leaving whichever fields were already
            // assigned in place.
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.message)
        }

        return success
    }

    /**
     * Parse user center data from server response.
     * @return false if parsing threw an exception
     */
    fun parseUserCenterData(message: String?): Boolean {
        var success = false
        try {
            // Gson returns null for a null or empty message, so such input keeps the previous
            // center data and still reports true.
            val data = Gson().fromJson(message, UserCenterData::class.java)
            if (data != null) {
                userCenterData = data
            }
            success = true
        } catch (e: Exception) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.message)
        }

        return success
    }

    /**
     * Parse user bind info from server response.
     */
    fun parseBindInfo(message: String?) {
        try {
            val bindInfo = Gson().fromJson(message, BindInfo::class.java)
            // Bind info is only attached to an existing user; with no login yet the parsed result
            // is dropped and no failure is reported.
            if (bindInfo != null && userData != null) {
                userData!!.bindInfo = bindInfo
            }
        } catch (e: Exception) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.message)
        }
    }

    // ---------------------------------------------------------------
    // State query methods
    // ---------------------------------------------------------------

    /**
     * Convert current UserData to BGUserData, or null when no user is available.
     */
    fun toBgUserData(): BGUserData? {
        // Each call builds a new bean, so changing its fields does not alter userData.
        val user = userData ?: return null

        val bgUser = BGUserData()
        bgUser.setUid(user.uid)
        bgUser.setDisplayUid(user.displayUid)
        bgUser.setUserName(user.username)
        bgUser.setToken(user.token)
        bgUser.setGuest(user.isGuest)
        bgUser.setNewUser(user.isNewUser)
        bgUser.setPreReg(user.isPreRegister)
        val openType = user.openType
        // A non-empty open type that differs from a decoded marker value is copied; otherwise one
        // of two decoded constants is used, chosen by the guest flag.
        bgUser.setOpenType(if (!openType.isNullOrEmpty() && openType != StringDecoder.decode("", "")) user.openType.toString() else (if (user.isGuest) StringDecoder.decode("", "") else StringDecoder.decode("", "")))

        return bgUser
    }

    /**
     * Build [BGUserBindInfo] from the cached user data if a user is available.
     */
    fun buildUserBindInfo(): BGUserBindInfo {
        // With no user or no bind info, the returned object is freshly constructed with none of
        // the provider setters below applied.
        val bgUserBindInfo = BGUserBindInfo()
        if (userData != null && userData!!.bindInfo != null) {
            val bindInfo = userData!!.bindInfo
            // Each non-null provider entry copies its bound flag and account name; null entries
            // leave that provider's fields as constructed.
            if (bindInfo.bindFB != null) {
                val third = bindInfo.bindFB
                bgUserBindInfo.setBindFacebook(third.isBind)
                bgUserBindInfo.setFbAccountName(third.otherAccountName)
            }
            if (bindInfo.bindGoogle != null) {
                val third = bindInfo.bindGoogle
                bgUserBindInfo.setBindGoogle(third.isBind)
                bgUserBindInfo.setGoogleAccountName(third.otherAccountName)
            }
            if (bindInfo.bindEmail != null) {
                val third = bindInfo.bindEmail
                bgUserBindInfo.setBindEmail(third.isBind)
                bgUserBindInfo.setEmailAccountName(third.otherAccountName)
            }
            if (bindInfo.bindVK != null) {
                val third = bindInfo.bindVK
                bgUserBindInfo.setBindVk(third.isBind)
                bgUserBindInfo.setVkAccountName(third.otherAccountName)
            }
            if (bindInfo.bindPlay != null) {
                val third = bindInfo.bindPlay
                bgUserBindInfo.setBindPlay(third.isBind)
                bgUserBindInfo.setPlayAccountName(third.otherAccountName)
            }
            if (bindInfo.bindLine != null) {
                val third = bindInfo.bindLine
                bgUserBindInfo.setBindLine(third.isBind)
                bgUserBindInfo.setLineAccountName(third.otherAccountName)
            }
            if (bindInfo.bindTwitter != null) {
                val third = bindInfo.bindTwitter
                bgUserBindInfo.setBindTwitter(third.isBind)
                bgUserBindInfo.setTwitterAccountName(third.otherAccountName)
            }
            if (bindInfo.bindNaver != null) {
                val third = bindInfo.bindNaver
                bgUserBindInfo.setBindNaver(third.isBind)
                bgUserBindInfo.setNaverAccountName(third.otherAccountName)
            }
            // This entry copies only the bound flag, with no account name.
            if (bindInfo.bd94hi != null) {
                val third = bindInfo.bd94hi
                bgUserBindInfo.setBind94Hi(third.isBind)
            }
            if (bindInfo.bdTapTap != null) {
                val third = bindInfo.bdTapTap
                bgUserBindInfo.setBindTapTap(third.isBind)
                bgUserBindInfo.setTapTapAccountName(third.otherAccountName)
            }
            if (bindInfo.bdPPID != null) {
                val third = bindInfo.bdPPID
                bgUserBindInfo.setBindPPID(third.isBind)
                bgUserBindInfo.setPpidAccountName(third.otherAccountName)
            }
            if (bindInfo.signApple != null) {
                val third = bindInfo.signApple
                bgUserBindInfo.setBindApple(third.isBind)
                bgUserBindInfo.setAppleAccountName(third.otherAccountName)
            }
            if (bindInfo.bdTiktok != null) {
                val third = bindInfo.bdTiktok
                bgUserBindInfo.setBindTikTok(third.isBind)
                bgUserBindInfo.setTiktokAccountName(third.otherAccountName)
            }
        }
        // Phone fields are set only when mobile is non-null: an empty mobile gives bound false
        // with an empty phone number, while a null mobile leaves both fields untouched.
        if (userData != null && userData!!.mobile != null) {
            val mobile = userData!!.mobile
            if (mobile != null && mobile.length > 0) {
                bgUserBindInfo.setBindPhone(true)
            } else {
                bgUserBindInfo.setBindPhone(false)
            }
            bgUserBindInfo.setPhoneNum(mobile)
        }
        return bgUserBindInfo
    }

    /**
     * Check if authentication token is available.
     */
    fun hasAuthToken(): Boolean {
        // For example, after clearSession the token may still be set, yet this returns false
        // because userData is null.
        return userData != null && authToken != null && authToken!!.length > 0
    }

    /**
     * Clear session state on logout.
     */
    fun clearSession() {
        // Only per-user fields are reset; authToken, initialized, initData, notices and the
        // channel, version, game and key strings keep their values.
        userData = null
        tips = null
        userCenterData = null
        loggedIn = false
        roleInfo = null
    }
}
