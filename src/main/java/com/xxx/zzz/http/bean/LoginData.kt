package com.xxx.zzz.http.bean

import com.qg.gson.annotations.SerializedName

/**
 * 登录信息
 */
data class LoginData(
    @SerializedName("authToken")
    val authToken: String,
    @SerializedName("userData")
    val userData: UserData,
    @SerializedName("tips")
    val tips: String? ,
)
