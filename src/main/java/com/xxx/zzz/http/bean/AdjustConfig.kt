/*
 * Holds an appToken and a production flag from JSON; production is read from the environment field
 * through BooleanTypeAdapter rather than under its own name.
 */
package com.xxx.zzz.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName
import app.util.StringDecoder

data class AdjustConfig(
    @SerializedName("appToken")
    val appToken: String?,
    //是否正式,
    @SerializedName("environment")
    @JsonAdapter(BooleanTypeAdapter::class)
    val production: Boolean
) {
    override fun toString(): String {
        // Labels come from StringDecoder, and a null appToken prints as null.
        return buildString {
            append(StringDecoder.decode("", ""))
            append(appToken)
            append(StringDecoder.decode("", ""))
            append(production)
            append(")")
        }
    }
}
