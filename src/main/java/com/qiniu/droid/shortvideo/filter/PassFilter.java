/*
 * Supplies only a shader pair to TextureFilter and adds nothing else.
 */
package com.qiniu.droid.shortvideo.filter;

import app.util.StringDecoder;

public class PassFilter extends TextureFilter {

    public PassFilter() {
        super(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
