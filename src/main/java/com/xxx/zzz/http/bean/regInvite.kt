/*
 * Carries one flag, isOpen, read from JSON through the custom BooleanTypeAdapter.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

data class regInvite(
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isOpen")
    val isOpen: Boolean,
)
