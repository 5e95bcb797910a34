/*
 * Holds Facebook and Google account ids in static fields, so every instance reads and writes the
 * same values. The Google id getter returns GoogleLoginHelper's user id.
 */
package com.xxx.zzz.bean;

import com.app.thirdlogin.GoogleLoginHelper;

public class ThirdUserInfo {

    private static String FBUid;
    private static String FBUserName;
    private static String GoogleUid;

    public ThirdUserInfo() {

    }


    public String getFBUid() {
        return FBUid;
    }

    public void setFBUid(String FBUid) {
        this.FBUid = FBUid;
    }

    public String getFBUserName() {
        return FBUserName;
    }

    public void setFBUserName(String FBUserName) {
        this.FBUserName = FBUserName;
    }

    public String getGoogleUid() {
        return GoogleLoginHelper.getUserId();
    }

    public void setGoogleUid(String googleUid) {
        GoogleUid = googleUid;
    }
}
