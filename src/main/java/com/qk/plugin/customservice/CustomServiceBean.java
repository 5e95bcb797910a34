/*
 * Carries the customer-service session parameters (user, role, product, theme colours,
 * language-to-appId map, display options) as a Parcelable bean. setBean and getBean share one
 * process-wide instance, getFromSharedPreferences and saveToSharedPreferences move the fields
 * through a private preferences file, and writeToParcel with CREATOR moves them across parcels.
 * Each pair must use matching keys or the same field order, because reads depend on what the other
 * side wrote. Only the parcel form carries the language map, roleServerName and rolebalance; the
 * preferences form also holds no appID_langMap entries.
 */
package com.qk.plugin.customservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringDecoder;
import com.qk.plugin.customservice.utils.CommonUtils;
import com.qk.plugin.customservice.utils.ParamUtils;
import com.qk.plugin.customservice.utils.ThemeColor;

import java.util.HashMap;
import java.util.Map;

public class CustomServiceBean implements Parcelable {

    /**
     * Shared instance that setBean assigns and getBean returns; it stays null until setBean is
     * called.
     */
    public static CustomServiceBean myBean;

    /**
     * Every string starts as an empty literal or a decoded default, so a new bean never holds null
     * until a setter, a preference read or a parcel read puts one in; setters do no checks.
     */
    private String uid = "", username = StringDecoder.decode("",""), userBalance = StringDecoder.decode("",""),
            nickNameId = StringDecoder.decode("",""), nickName = StringDecoder.decode("",""), nickNameNote = StringDecoder.decode("",""),
            roleServerName = StringDecoder.decode("",""), productCode = StringDecoder.decode("",""),
            platform = "", title = "", sessionId = "", deviceName = "",
            rolebalance = StringDecoder.decode("",""), vipLevel = StringDecoder.decode("",""),
            iconUrl = "", channelCode = "";

    /**
     * Enum theme kept by the deprecated setter; it is stored and parcelled as its ordinal.
     */
    private ThemeColor mainColor = ThemeColor.DEFAULT;

    /**
     * Custom int colour; restoring from preferences or a parcel replaces this BLUE default.
     */
    private int color = Color.BLUE;

    /**
     *  语言代码和appId的映射关系
     */
    private Map<String, String> appID_langMap = new HashMap<>();

    //是否显示图片按钮
    private boolean isShowUploadPhoto = true;

    /**
     * Ignores its argument. Returns the shared instance when set, otherwise a new default bean on
     * each call that is not stored, so edits to it are lost unless passed to setBean.
     */
    public static CustomServiceBean getBean(CustomServiceBean bean) {
        if (myBean != null) {
            return myBean;
        }
        return new CustomServiceBean();
    }

    /**
     * Passing null clears the shared instance, so getBean goes back to handing out fresh beans.
     */
    public static void setBean(CustomServiceBean bean) {
        myBean = bean;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getNickNameId() {
        return nickNameId;
    }

    public void setNickNameId(String nickNameId) {
        this.nickNameId = nickNameId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickNameNote() {
        return nickNameNote;
    }

    public void setNickNameNote(String nickNameNote) {
        this.nickNameNote = nickNameNote;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    // 规范化键后存入映射表
    public void setLanguageAppId(String appId, String locale){
        // Ids starting with one of two decoded prefixes are replaced whole by a fixed key, so
        // every id with that prefix ends up in a single entry; the key is then lowercased, so
        // "AbC" and "abc" collide and the later locale wins. A null appId throws
        // NullPointerException.
        if(appId.startsWith(StringDecoder.decode("",""))){
            appId = StringDecoder.decode("","");
        }else if(appId.startsWith(StringDecoder.decode("",""))){
            appId = StringDecoder.decode("","");
        }
        appID_langMap.put(appId.toLowerCase(), locale);
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Only changes the int colour; mainColor is left as it was.
     */
    public void setMainColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * 此方法已弃用，改为{@link #setMainColor(int)}
     * @param mainColor {@link ThemeColor}
     */
    @Deprecated
    public void setMainColor(ThemeColor mainColor) {
        this.mainColor = mainColor;
    }

    public ThemeColor getMainColor() {
        return mainColor;
    }

    /**
     * Alias that writes productCode, so it overwrites any value given to setProductCode.
     */
    public void setAppId(String appId) {
        this.productCode = appId;
    }

    public String getRoleServerName() {
        return roleServerName;
    }

    public void setRoleServerName(String roleServerName) {
        this.roleServerName = roleServerName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setRolebalance(String rolebalance) {
        this.rolebalance = rolebalance;
    }

    public String getRolebalance() {
        return rolebalance;
    }

    public Map<String, String> getAppID_langMap() {
        // Returns the live map, so changes by callers change the bean.
        return appID_langMap;
    }

    public void setAppID_langMap(Map<String, String> appID_langMap) {
        // Stores the given reference as-is; null makes a later setLanguageAppId throw.
        this.appID_langMap = appID_langMap;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isShowUploadPhoto() {
        return isShowUploadPhoto;
    }

    public void setShowUploadPhoto(boolean showUploadPhoto) {
        isShowUploadPhoto = showUploadPhoto;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Always builds a new bean; any key that is missing keeps the fallback passed to getString or
     * getInt.
     */
    public static CustomServiceBean getFromSharedPreferences(Context context){
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode("",""), Context.MODE_PRIVATE);
        CustomServiceBean bean = new CustomServiceBean();

        if (sp != null) {
            bean.setUid(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));
            bean.setUsername(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));
            bean.setUserBalance(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));
            bean.setNickNameId(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));
            bean.setNickName(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));
            bean.setNickNameNote(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));
            bean.setProductCode(sp.getString(StringDecoder.decode("",""), ""));
            bean.setVipLevel(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));

            // A missing ordinal defaults to 1, picking the second ThemeColor constant; a stored
            // value outside values() throws ArrayIndexOutOfBoundsException.
            int color = sp.getInt(StringDecoder.decode("",""), 1);
            bean.setMainColor(ThemeColor.values()[color]);

            //setMainColor(int color)方法扩展，支持自定义颜色
            bean.setMainColor(sp.getInt(StringDecoder.decode("",""), Color.TRANSPARENT));
            bean.setChannelCode(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("", "")));
            // The flag is kept as text and is true only when the stored string equals one decoded
            // marker; any other value, including the fallback if it differs, reads as false.
            bean.setShowUploadPhoto(StringDecoder.decode("","").equals(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("",""))));
            bean.setIconUrl(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));

            bean.setTitle(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));
            bean.setPlatform(sp.getString(StringDecoder.decode("",""), StringDecoder.decode("","")));
            // Java evaluates the fallback argument first, so getDeviceModel() runs even when a
            // device name is stored; the same holds for getSessionID() below.
            bean.setDeviceName(sp.getString(StringDecoder.decode("",""), CommonUtils.getDeviceModel()));
            bean.setSessionId(sp.getString(StringDecoder.decode("",""), ParamUtils.getSessionID()));

        }
        return bean;
    }

    /**
     * Writes each field under the same keys getFromSharedPreferences reads; commit() writes to
     * disk synchronously on the calling thread. A null bean, or a null mainColor, throws before
     * anything is saved.
     */
    public static void saveToSharedPreferences(Context context, CustomServiceBean bean) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode("",""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(StringDecoder.decode("",""), bean.getUid());
        editor.putString(StringDecoder.decode("",""), bean.getUsername());
        editor.putString(StringDecoder.decode("",""), bean.getUserBalance());
        editor.putString(StringDecoder.decode("",""), bean.getNickNameId());
        editor.putString(StringDecoder.decode("",""), bean.getNickName());
        editor.putString(StringDecoder.decode("",""), bean.getNickNameNote());
        editor.putString(StringDecoder.decode("",""), bean.getProductCode());
        editor.putString(StringDecoder.decode("",""), bean.getVipLevel());
        // Both the enum ordinal and the int colour are saved, and the reader applies the int
        // colour last.
        editor.putInt(StringDecoder.decode("",""), bean.getMainColor().ordinal());
        editor.putInt(StringDecoder.decode("",""), bean.getColor());

        editor.putString(StringDecoder.decode("",""), bean.getChannelCode());
        // The boolean is stored as one of two decoded strings, and the reader compares against one
        // of them.
        editor.putString(StringDecoder.decode("",""), bean.isShowUploadPhoto()? StringDecoder.decode("",""):StringDecoder.decode("",""));
        editor.putString(StringDecoder.decode("",""), bean.getIconUrl());

        editor.putString(StringDecoder.decode("",""), bean.getTitle());
        editor.putString(StringDecoder.decode("",""), bean.getPlatform());
        editor.putString(StringDecoder.decode("",""), bean.getDeviceName());
        editor.putString(StringDecoder.decode("",""), bean.getSessionId());

        editor.commit();

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcels are positional: this write order must match the read order in createFromParcel
        // field by field, or later values land in the wrong fields.
        parcel.writeString(uid);
        parcel.writeString(username);
        parcel.writeString(userBalance);
        parcel.writeString(nickNameId);
        parcel.writeString(nickName);
        parcel.writeString(nickNameNote);
        parcel.writeString(productCode);
        parcel.writeString(vipLevel);
        // A null mainColor throws NullPointerException here.
        parcel.writeInt(mainColor.ordinal());
        parcel.writeInt(color);

        // Read back with readHashMap, which holds the String keys and values as written.
        parcel.writeMap(appID_langMap);
        parcel.writeString(platform);
        parcel.writeString(deviceName);
        parcel.writeString(sessionId);
        parcel.writeString(title);
        // Written as a string marker, not a boolean, so the reader must compare against the same
        // decoded text.
        parcel.writeString(isShowUploadPhoto? StringDecoder.decode("",""):StringDecoder.decode("",""));
        parcel.writeString(iconUrl);
        parcel.writeString(channelCode);
        parcel.writeString(roleServerName);
        parcel.writeString(rolebalance);
    }


    /**
     * Rebuilds a bean by reading the values in exactly the order writeToParcel wrote them.
     */
    public static Creator<CustomServiceBean> CREATOR = new Creator<CustomServiceBean>() {

        @Override
        public CustomServiceBean createFromParcel(Parcel parcel) {

            CustomServiceBean bean = new CustomServiceBean();
            bean.setUid(parcel.readString());
            bean.setUsername(parcel.readString());
            bean.setUserBalance(parcel.readString());
            bean.setNickNameId(parcel.readString());
            bean.setNickName(parcel.readString());
            bean.setNickNameNote(parcel.readString());
            bean.setProductCode(parcel.readString());
            bean.setVipLevel(parcel.readString());
            // The ordinal indexes ThemeColor.values(); if the written enum set differs, this can
            // pick the wrong constant or throw.
            bean.setMainColor(ThemeColor.values()[parcel.readInt()]);
            // Read after the enum, matching the write order; it sets only the int colour.
            bean.setMainColor(parcel.readInt());
            // readHashMap returns a raw HashMap, assigned here as Map<String, String> without
            // checks.
            bean.setAppID_langMap(parcel.readHashMap(null));
            bean.setPlatform(parcel.readString());
            bean.setDeviceName(parcel.readString());
            bean.setSessionId(parcel.readString());
            bean.setTitle(parcel.readString());
            // True only when the string read equals the decoded marker.
            bean.setShowUploadPhoto(StringDecoder.decode("","").equals(parcel.readString()));
            bean.setIconUrl(parcel.readString());
            bean.setChannelCode(parcel.readString());
            bean.setRoleServerName(parcel.readString());
            bean.setRolebalance(parcel.readString());
            return bean;
        }

        @Override
        public CustomServiceBean[] newArray(int size) {
            // Returns an array of nulls with the requested length, as Parcelable.Creator requires.
            return new CustomServiceBean[size];
        }
    };
}
