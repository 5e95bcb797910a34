/*
 * Groups three nullable third-party tool configs, read from the JSON keys af, aihelp and adjust.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.SerializedName

data class evtTool(
    @SerializedName("af")

    val afConfig: AFConfig?,

    @SerializedName("aihelp")

    val aihelpConfig: AIHelpConfig?,

    @SerializedName("adjust")

    val adjustConfig: AdjustConfig?,

)
