/*
 * Plain data holder that Gson fills by field name from the server's JSON, one ThirdInfo per
 * account kind; it has only getters, so values change only through deserialization.
 */
package com.xxx.zzz.innerbean;

/**
 * The third-party accounts bound to the user, as the server sends them (Gson model inside UserData).
 */
public class BindInfo {

    /**
     * The field names act as the JSON keys because none carries SerializedName, so renaming a
     * field stops it from being filled.
     */
    private ThirdInfo bindFB;
    private ThirdInfo bindGoogle;
    private ThirdInfo bindEmail;
    private ThirdInfo bindVK;
    private ThirdInfo bindPlay;
    private ThirdInfo bindLine;
    private ThirdInfo bindTwitter;
    private ThirdInfo bindNaver;
    private ThirdInfo bd94hi;
    private ThirdInfo bdTapTap;
    private ThirdInfo bdPPID;
    private ThirdInfo signApple;
    private ThirdInfo bdTiktok;

    /**
     * Every getter returns null when the server's JSON lacks that key, so callers must check
     * before reading the ThirdInfo.
     */
    public ThirdInfo getBindFB() {
        return bindFB;
    }

    public ThirdInfo getBindGoogle() {
        return bindGoogle;
    }

    public ThirdInfo getBindEmail() {
        return bindEmail;
    }

    public ThirdInfo getBindVK() {
        return bindVK;
    }

    public ThirdInfo getBindPlay() {
        return bindPlay;
    }

    public ThirdInfo getBindLine() {
        return bindLine;
    }

    public ThirdInfo getBindTwitter() {
        return bindTwitter;
    }

    public ThirdInfo getBindNaver() {
        return bindNaver;
    }

    public ThirdInfo getBd94hi() {
        return bd94hi;
    }

    public ThirdInfo getBdTapTap() {
        return bdTapTap;
    }

    public ThirdInfo getBdPPID() {
        return bdPPID;
    }

    public ThirdInfo getSignApple() {
        return signApple;
    }

    public ThirdInfo getBdTiktok() {
        return bdTiktok;
    }
}
