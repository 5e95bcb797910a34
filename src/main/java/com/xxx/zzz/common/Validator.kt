/*
 * Three separate checks that report whether a whole string matches a regular expression whose text
 * comes from StringDecoder. Null or empty input returns false before any pattern is compiled.
 */
package com.xxx.zzz.common

import app.util.StringDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern

object Validator {
    fun matchesFirstPattern(raw: String?): Boolean {
        if (raw != null && "" != raw) {
            val pattern = Pattern.compile(StringDecoder.decode("", ""))
            // matches() requires the entire input to match, not just part of it, and each call
            // compiles the pattern again.
            return pattern.matcher(raw).matches()
        }
        return false
    }

    fun matchesSecondPattern(raw: String?): Boolean {
        if (raw != null && "" != raw) {
            val m: Matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(raw)
            return m.matches()
        }
        return false
    }

    fun matchesThirdPattern(str: String?): Boolean {
        if (str == null || str == "") {
            return false
        }
        val p: Pattern = Pattern.compile(StringDecoder.decode("", ""))
        val m = p.matcher(str)
        return m.matches()
    }
}
