/*
 * Makes a piece of text clickable so that it opens a service agreement or privacy policy page in
 * HWWebViewActivity. linkType picks the source value: 1 uses UserSession.gameCode and 2 uses
 * UserSession.sessionKey. A prefix test on that value chooses startWebData over startWebPage. When
 * the chosen value is empty, a click calls LoginApi.refreshSession instead, and the link is drawn
 * in a resource color without an underline.
 */
package com.xxx.zzz.span

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.util.StringDecoder
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.activity.HWWebViewActivity
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.login.LoginApi
import java.lang.ref.WeakReference

class AgreementSpan : ClickableSpan {
    /**
     * Held weakly so the span, which can outlive the screen inside its text, does not keep the
     * activity reachable.
     */
    private var activityRef: WeakReference<Activity>
    private val linkType //1 服务协议，2 隐私政策
            : Int
    /**
     * Color resource id, resolved against the app context at draw time.
     */
    @ColorRes
    private var textColor: Int = R.color.qg_agreement_service_and_policy_color

    constructor(activity: Activity, linkType: Int) {
        activityRef = WeakReference(activity)
        this.linkType = linkType
    }

    constructor(activity: Activity, linkType: Int, @ColorRes textColor: Int) {
        activityRef = WeakReference(activity)
        this.linkType = linkType
        this.textColor = textColor
    }

    override fun onClick(widget: View) {
        // Example: linkType 1 with a non-empty gameCode opens the page and returns; with an empty
        // gameCode it skips to refreshSession below.
        if (1 == linkType) {
            if (!TextUtils.isEmpty(UserSession.gameCode)) {
                val activity = activityRef.get()
                if (activity != null) {
                    if (UserSession.gameCode.startsWith(StringDecoder.decode("", ""))) {
                        HWWebViewActivity.startWebData(
                            activity,
                            activity.getString(R.string.qg_agreement_service),
                            UserSession.gameCode
                        )
                    } else {
                        HWWebViewActivity.startWebPage(
                            activity,
                            activity.getString(R.string.qg_agreement_service),
                            UserSession.gameCode
                        )
                    }
                }
                // Returning here also skips refreshSession when the activity has already been
                // collected.
                return
            }
        } else if (2 == linkType) {
            if (!TextUtils.isEmpty(UserSession.sessionKey)) {
                val activity = activityRef.get()
                if (activity != null) {
                    if (UserSession.sessionKey.startsWith(StringDecoder.decode("", ""))) {
                        HWWebViewActivity.startWebData(
                            activity,
                            activity.getString(R.string.qg_agreement_policy),
                            UserSession.sessionKey
                        )
                    } else {
                        HWWebViewActivity.startWebPage(
                            activity,
                            activity.getString(R.string.qg_agreement_policy),
                            UserSession.sessionKey
                        )
                    }
                }
                return
            }
        } else {
            // Any linkType other than 1 or 2 does nothing.
            return
        }
        LoginApi.refreshSession()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // If the app context is unavailable, the paint keeps the color set by
        // super.updateDrawState.
        val context: Context? = SdkManager.getInstance().getAppContext()
        if (context != null) {
            ds.color = ContextCompat.getColor(
                context,
                textColor
            )
        }
        ds.setUnderlineText(false)
    }

    companion object
}
