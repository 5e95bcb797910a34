// Stand-in for the short-video SDK's pixel format codes (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public final class PLFourCC {

    /** The four characters "NV21", first one in the low byte. */
    public static final int FOURCC_NV21 = 'N' | ('V' << 8) | ('2' << 16) | ('1' << 24);

    private PLFourCC() {
    }
}
