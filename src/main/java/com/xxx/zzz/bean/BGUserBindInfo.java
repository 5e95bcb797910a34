/*
 * Records, for each third-party provider, whether the user's account is bound to it and the name
 * shown for that binding, plus a phone number. Each provider has a pair of fields, a boolean flag
 * and an account-name string, and the two are set independently. A flag can therefore be true with
 * a null name, or false with a name left over from before. Booleans start false and names start
 * null. Several pairs have only setters here, so this class writes those values but does not read
 * them.
 */
package com.xxx.zzz.bean;

/**
 * Which third-party accounts the user has bound (built by UserSession.buildUserBindInfo()).
 */
public class BGUserBindInfo {

    /**
     * True when bound. Clearing it does not touch the matching name field.
     */
    private boolean bindFacebook;
    /**
     * The name to show for the binding; null when it was never set.
     */
    private String fbAccountName;
    private boolean bindGoogle;
    private String googleAccountName;
    private boolean bindEmail;
    private String emailAccountName;
    private boolean bindVk;
    private String vkAccountName;
    private boolean bindPlay;
    private String playAccountName;
    private boolean bindLine;
    private String lineAccountName;
    private boolean bindTwitter;
    private String twitterAccountName;
    private boolean bindNaver;
    private String naverAccountName;
    private boolean bindTapTap;
    private String tapTapAccountName;
    private boolean bindPPID;
    private String ppidAccountName;
    private boolean bindApple;
    private String appleAccountName;
    private boolean bindTikTok;
    private String tiktokAccountName;
    /**
     * The only provider with no name field; just the flag is kept.
     */
    private boolean bind94Hi;
    /**
     * Paired with phoneNum instead of an account name.
     */
    private boolean bindPhone;
    /**
     * Kept as a string, so leading zeros and a leading plus sign survive.
     */
    private String phoneNum;

    public boolean isBindFacebook() {
        return bindFacebook;
    }

    /**
     * Changes only the flag; fbAccountName keeps its value. The same holds for every other
     * provider's flag setter.
     */
    public void setBindFacebook(boolean bindFacebook) {
        this.bindFacebook = bindFacebook;
    }

    public String getFbAccountName() {
        return fbAccountName;
    }

    public void setFbAccountName(String fbAccountName) {
        this.fbAccountName = fbAccountName;
    }

    public boolean isBindGoogle() {
        return bindGoogle;
    }

    public void setBindGoogle(boolean bindGoogle) {
        this.bindGoogle = bindGoogle;
    }

    public void setGoogleAccountName(String googleAccountName) {
        this.googleAccountName = googleAccountName;
    }

    public boolean isBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(boolean bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setEmailAccountName(String emailAccountName) {
        this.emailAccountName = emailAccountName;
    }

    public boolean isBindVk() {
        return bindVk;
    }

    public void setBindVk(boolean bindVk) {
        this.bindVk = bindVk;
    }

    public void setVkAccountName(String vkAccountName) {
        this.vkAccountName = vkAccountName;
    }

    public boolean isBindPlay() {
        return bindPlay;
    }

    public void setBindPlay(boolean bindPlay) {
        this.bindPlay = bindPlay;
    }

    public void setPlayAccountName(String playAccountName) {
        this.playAccountName = playAccountName;
    }

    public boolean isBindLine() {
        return bindLine;
    }

    public void setBindLine(boolean bindLine) {
        this.bindLine = bindLine;
    }

    public void setLineAccountName(String lineAccountName) {
        this.lineAccountName = lineAccountName;
    }

    public boolean isBindTwitter() {
        return bindTwitter;
    }

    public void setBindTwitter(boolean bindTwitter) {
        this.bindTwitter = bindTwitter;
    }

    public void setTwitterAccountName(String twitterAccountName) {
        this.twitterAccountName = twitterAccountName;
    }

    public boolean isBindNaver() {
        return bindNaver;
    }

    public void setBindNaver(boolean bindNaver) {
        this.bindNaver = bindNaver;
    }

    public void setNaverAccountName(String naverAccountName) {
        this.naverAccountName = naverAccountName;
    }

    public boolean isBindTapTap() {
        return bindTapTap;
    }

    public void setBindTapTap(boolean bindTapTap) {
        this.bindTapTap = bindTapTap;
    }

    public void setTapTapAccountName(String tapTapAccountName) {
        this.tapTapAccountName = tapTapAccountName;
    }

    public void setBindPPID(boolean bindPPID) {
        this.bindPPID = bindPPID;
    }

    public void setPpidAccountName(String ppidAccountName) {
        this.ppidAccountName = ppidAccountName;
    }

    public boolean isBindApple() {
        return bindApple;
    }

    public void setBindApple(boolean bindApple) {
        this.bindApple = bindApple;
    }

    public void setAppleAccountName(String appleAccountName) {
        this.appleAccountName = appleAccountName;
    }

    public boolean isBindTikTok() {
        return bindTikTok;
    }

    public void setBindTikTok(boolean bindTikTok) {
        this.bindTikTok = bindTikTok;
    }

    public void setTiktokAccountName(String tiktokAccountName) {
        this.tiktokAccountName = tiktokAccountName;
    }

    public void setBind94Hi(boolean bind94Hi) {
        this.bind94Hi = bind94Hi;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
