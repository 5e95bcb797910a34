/*
 * Holds a devKey and a production flag parsed from JSON, where production is read from the
 * environment field through BooleanTypeAdapter.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName
import app.util.StringDecoder

data class AFConfig(
    @SerializedName("devKey")
    val devKey: String?,
    //是否正式
    @SerializedName("environment")
    @JsonAdapter(BooleanTypeAdapter::class)
    val production: Boolean
) {
    override fun toString(): String {
        // Each value follows a StringDecoder label, and a closing parenthesis ends the text; a
        // null devKey prints as null.
        return buildString {
            append(StringDecoder.decode("", ""))
            append(devKey)
            append(StringDecoder.decode("", ""))
            append(production)
            append(")")
        }
    }
}
