// Stand-in for the short-video SDK's recorded clip record (the vendor SDK is not served; its obfuscated names kept).
package com.qiniu.pili.droid.shortvideo.core;

public class h {
    private final String path;
    private final int first;
    private final int second;
    private final long firstTime;
    private final long secondTime;
    private final int third;
    private final int fourth;

    public h(String path, int first, int second, long firstTime, long secondTime, int third, int fourth) {
        this.path = path;
        this.first = first;
        this.second = second;
        this.firstTime = firstTime;
        this.secondTime = secondTime;
        this.third = third;
        this.fourth = fourth;
    }

    public String e() {
        return path;
    }

    public int d() {
        return first;
    }

    public int i() {
        return second;
    }

    public long g() {
        return firstTime;
    }

    public long f() {
        return secondTime;
    }

    public int c() {
        return third;
    }

    public int h() {
        return fourth;
    }
}
