/*
 * Holds account and server-info switches read from JSON. Its boolean flags are parsed through
 * BooleanTypeAdapter rather than plain boolean decoding.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * All parameters have defaults, so keys missing from the JSON keep these values.
 */
data class Nodes(
    @SerializedName("deleteAccount")
    val deleteAccount: Int?=0,
    @SerializedName("serverInfo")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showServerInfo: Boolean?=false,
    @SerializedName("serverInfoData")
    val serverInfoData: List<ServerInfo>?= listOf(),//服务器ip
    @SerializedName("removeEmail")
    @JsonAdapter(BooleanTypeAdapter::class)
    val removeEmail: Boolean = false,

)
