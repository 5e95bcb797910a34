/*
 * Holds three nullable strings, each mapped by @SerializedName from the JSON field of the same
 * name.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.SerializedName
import app.util.StringDecoder

data class AIHelpConfig(
    @SerializedName("appkey")
    val appkey: String?,
    @SerializedName("domain")
    val domain: String?,
    @SerializedName("appid")
    val appid: String?
) {
    override fun toString(): String {
        // Writes each value after a StringDecoder label, in field order; null values print as
        // null, and a closing parenthesis ends the text.
        return buildString {
            append(StringDecoder.decode("", ""))
            append(appkey)
            append(StringDecoder.decode("", ""))
            append(domain)
            append(StringDecoder.decode("", ""))
            append(appid)
            append(")")
        }
    }
}
