/*
 * Posts one asynchronous request for the current session's uid and reports its outcome to View2.
 * When there is no session user, it reports an error immediately and sends nothing.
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

class UserStatusPresenter(view: View2) : BasePresenter<UserStatusPresenter.View2>(view) {

    companion object

    interface View2 {
        fun onStatusSuccess()
        fun onStatusError(msg: String)
    }

    /**
     * Both callback methods ignore the reply body, and a null view at reply time drops the result.
     */
    fun fetchUserStatus() {
        if (UserSession.userData == null) {
            view?.onStatusError(StringDecoder.decode("", ""))
            return
        }
        val params = HashMap<String, Any?>()
        // The !! is covered by the null check at the start of the method.
        params[StringDecoder.decode("", "")] = UserSession.userData!!.uid
        // A fixed integer 2 is sent alongside the uid on every call.
        params[StringDecoder.decode("", "")] = 2

        val callback = object : ResultCallback<JSONObject> {
            override fun onSuccess(json: JSONObject) {
                view?.onStatusSuccess()
            }
            override fun onFailed(e: ApiException2) {
                view?.onStatusError(e.detail)
            }
        }
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, callback)
    }
}
