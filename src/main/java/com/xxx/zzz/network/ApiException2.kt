/*
 * Exception that carries a numeric code and a detail text, and the detail also serves as the
 * message. equals and hashCode both use code and detail, so two instances with the same pair are
 * equal.
 */
package com.xxx.zzz.network

import app.util.StringDecoder

class ApiException2(val code: Int, val detail: String) : Exception(detail) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiException2) return false

        if (code != other.code) return false
        if (detail != other.detail) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + detail.hashCode()
        return result
    }

    override fun toString(): String {
        return  StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + detail
    }


}
