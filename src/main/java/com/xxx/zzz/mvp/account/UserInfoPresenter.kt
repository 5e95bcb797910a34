/*
 * Posts two asynchronous requests keyed on the current session's uid. Both report through the same
 * pair of View2 methods, so the view cannot tell which request finished. Each method first checks
 * UserSession.userData and, when it is null, reports an error at once without sending anything.
 */
package com.xxx.zzz.mvp.account

import app.util.StringDecoder
import com.app.mvp.BasePresenter
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject
import java.util.HashMap

class UserInfoPresenter(view: View2) : BasePresenter<UserInfoPresenter.View2>(view) {

    companion object

    interface View2 {
        fun onUserInfoLoaded()
        fun onUserInfoError(msg: String)
    }

    /**
     * Only success or failure reaches the view; the reply body is ignored.
     */
    fun fetchUserInfo() {
        if (UserSession.userData == null) {
            view?.onUserInfoError(StringDecoder.decode("", ""))
            return
        }
        val params = HashMap<String, Any?>()
        // The !! relies on the null check at the start of the method.
        params[StringDecoder.decode("", "")] = UserSession.userData!!.uid
        val callback = object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) {
                view?.onUserInfoLoaded()
            }
            override fun onFailed(e: ApiException2) {
                view?.onUserInfoError(e.detail)
            }
        }
        // The call returns before the reply arrives; the callback later reports through view?,
        // which drops the result if no view is attached.
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, callback)
    }

    /**
     * Works like fetchUserInfo but adds a second parameter with the fixed value 1. Callers see the
     * same callbacks either way.
     */
    fun fetchUserDetail() {
        if (UserSession.userData == null) {
            view?.onUserInfoError(StringDecoder.decode("", ""))
            return
        }
        val params = HashMap<String, Any?>()
        params[StringDecoder.decode("", "")] = UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = 1
        val callback = object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) {
                view?.onUserInfoLoaded()
            }
            override fun onFailed(e: ApiException2) {
                view?.onUserInfoError(e.detail)
            }
        }
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, callback)
    }
}
