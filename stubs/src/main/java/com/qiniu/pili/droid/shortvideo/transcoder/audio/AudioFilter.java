// Stand-in for the short-video SDK's audio filter (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo.transcoder.audio;

public class AudioFilter {
}
