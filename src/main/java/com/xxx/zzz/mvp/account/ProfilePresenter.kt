/*
 * Loads the logged-in user's profile and checks the user's status, each through one asynchronous
 * POST keyed by uid. loadUserInfo hands a nested JSON object from the reply to the view.
 * checkUserStatus passes a string field of the reply to UserSession.parseUserCenterData and picks
 * the view callback from its boolean result. Only checkUserStatus tolerates a null
 * UserSession.userData.
 */
package com.xxx.zzz.mvp.account

import app.util.StringDecoder
import com.app.mvp.BasePresenter
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

/**
 * 个人中心数据Presenter
 */
class ProfilePresenter(view: ProfilePresenter.ProfileView) : BasePresenter<ProfilePresenter.ProfileView>(view) {

    interface ProfileView {
        fun showUserInfo(info: JSONObject)
        fun showLoadError(msg: String)
        fun onAlreadyVerified()
        fun showMessage(msg: String)
    }

    fun loadUserInfo() {
        val params = HashMap<String, Any>()
        val uid = UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = uid
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // getJSONObject throws JSONException when the field is missing or not an object,
                // and because this happens inside onSuccess, showLoadError is not called for it.
                view?.showUserInfo(data.getJSONObject(StringDecoder.decode("", "")))
            }

            override fun onFailed(error: ApiException2) {
                view?.showLoadError(error.detail)
            }
        })
    }

    fun checkUserStatus() {
        val user = UserSession.userData
        // Without a session user no request is made, and a fixed decoded message is shown instead.
        if (user != null) {
            val params = HashMap<String, Any>()
            params[StringDecoder.decode("", "")] = user.uid
            ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
                override fun onSuccess(data: JSONObject) {
                    // This local user shadows the session user captured above; it holds the raw
                    // string field from the reply.
                    val user = data.optString(StringDecoder.decode("", ""))
                    if (UserSession.parseUserCenterData(user)) {
                        view?.onAlreadyVerified()
                    } else {
                        // When parsing reports false, the whole reply JSON is shown as the
                        // message.
                        view?.showMessage(data.toString())
                    }
                }

                override fun onFailed(error: ApiException2) {
                    view?.showMessage(error.detail)
                }
            })
        } else {
            view?.showMessage(StringDecoder.decode("", ""))
        }
    }
}
