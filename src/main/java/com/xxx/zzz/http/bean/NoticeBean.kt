package com.xxx.zzz.http.bean

import com.qg.gson.annotations.SerializedName

/**
 * A notice (announcement) from the server.
 */
data class NoticeBean(
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("content")
    val content: String? = "",
)
