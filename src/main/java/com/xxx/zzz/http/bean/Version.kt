/*
 * Holds a version record parsed from JSON, with server keys mapped onto Kotlin names by
 * SerializedName, such as versionNo to versionCode and versionUrl to downloadUrl.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * versionNo, updateTime and isMust are read through the custom Long and Boolean adapters rather
 * than default parsing.
 */
data class Version(
    @SerializedName("versionName")
    val versionName: String? = "",
    @SerializedName("versionNo")
    @JsonAdapter(LongTypeAdapter::class)
    val versionCode: Long = 0,
    @SerializedName("versionUrl")
    val downloadUrl: String? = "",
    @JsonAdapter(LongTypeAdapter::class)
    @SerializedName("updateTime")
    val updateTime: Long? = 0,
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isMust")
    /**
     * 当前的版本是否需要强制升级
     */
                          val isForceUpdate: Boolean = false,
    @SerializedName("updateTips")
    val updateTips: String? = "",
)
