/*
 * Uses app.util.StringDecoder's full name because this object has the same simple name.
 */
package com.qiniu.droid.shortvideo.render3

/** The decoder that the code calls for its hidden strings; it decodes nothing and hands back the text it is given. */
object StringDecoder {

    fun decode(text: String, key: String): String = app.util.StringDecoder.decode(text, key)
}
