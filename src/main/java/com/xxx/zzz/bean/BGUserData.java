/*
 * Carries the signed-in user's identity and session token to the game, along with flags for guest,
 * new user and pre-registration, and the openType string. uid and displayUid are separate fields,
 * so the id shown to the user can differ from the one used in calls. The three flags and
 * displayUid have only setters here and start as false or null.
 */
package com.xxx.zzz.bean;

/**
 * The signed-in user as handed to the game (built by UserSession.toBgUserData()).
 */
public class BGUserData {

    private String uid;
    private String displayUid;
    private String userName;
    private String token;
    private boolean guest;
    private boolean newUser;
    private boolean preReg;
    private String openType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDisplayUid(String displayUid) {
        this.displayUid = displayUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setPreReg(boolean preReg) {
        this.preReg = preReg;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }
}
