/*
 * Starts the Adjust, AppsFlyer and AIHelp SDKs from the tracking section of UserSession.initData.
 * The safe calls turn a missing evtTool or per-tool config into an empty string or false. Each SDK
 * is started only when its key is non-empty, so an absent config quietly skips that tool.
 */
package com.xxx.zzz.ads

import android.content.Context
import android.text.TextUtils
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.tracking.AIHelpWrapper
import com.xxx.zzz.tracking.AdjustTracker
import com.xxx.zzz.tracking.AppsFlyerTracker

object ThirdPartySdkInit {
    
    fun initAdjust(context: Context) {
        val appToken = UserSession.initData.productConfig.evtTool?.adjustConfig?.appToken ?: ""
        val isProduction = UserSession.initData.productConfig.evtTool?.adjustConfig?.production ?: false
        
        if (!TextUtils.isEmpty(appToken)) {
            // The second argument is the inverse of the production flag: production true passes
            // false, and a missing flag, which defaults to false, passes true.
            AdjustTracker.getInstance().initAdjust(context, appToken, !isProduction, false)
        }
    }
    
    fun initAppsFlyerAndAiHelp(context: Context) {
        val afDevKey = UserSession.initData.productConfig.evtTool?.afConfig?.devKey ?: ""
        val isAfProduction = UserSession.initData.productConfig.evtTool?.afConfig?.production ?: false
        if (!TextUtils.isEmpty(afDevKey)) {
            // Same inversion as for Adjust: isAfProduction false, including a missing flag, passes
            // true.
            AppsFlyerTracker.getInstance().initAppsFlyer(context, afDevKey, !isAfProduction)
        }
        
        val aiHelpAppKey = UserSession.initData.productConfig.evtTool?.aihelpConfig?.appkey ?: ""
        val aiHelpAppId = UserSession.initData.productConfig.evtTool?.aihelpConfig?.appid ?: ""
        val aiHelpDomain = UserSession.initData.productConfig.evtTool?.aihelpConfig?.domain ?: ""
        // Only appKey is checked, so an empty domain or appId is still passed to
        // AIHelpWrapper.init.
        if (!TextUtils.isEmpty(aiHelpAppKey)) {
            AIHelpWrapper.init(context, aiHelpAppKey, aiHelpDomain, aiHelpAppId)
        }
    }
}
