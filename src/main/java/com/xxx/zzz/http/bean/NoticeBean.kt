package com.xxx.zzz.http.bean

/**
 * A notice (announcement) from the server.
 */
data class NoticeBean(
    val title: String = "",
    val content: String = "",
)
