/*
 * decrypt passes both arguments straight to app.util.StringDecoder.decode and returns that result
 * unchanged.
 */
package com.qiniu.droid.shortvideo.camera

import app.util.StringDecoder

/** The decoder that the code calls for its hidden strings; it decodes nothing and hands back the text it is given. */
object StringCipher {

    fun decrypt(text: String, key: String): String = StringDecoder.decode(text, key)
}
