/*
 * Holds the login state that LoginHistoryManager reads from preferences and writes back: a login
 * type, a stored name, and a list of recent account names with the newest first.
 */
package com.xxx.zzz.model;

import android.text.TextUtils;

import com.qg.gson.Gson;
import com.qg.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK登录历史记录。
 */
public final class LoginHistory {
    private int loginType;
    /**
     * 最近登录的用户名(session token)。
     */
    private String username;
    /**
     * Initial capacity 10 matches the cap that LoginHistoryManager applies. Setters may replace
     * this list outright.
     */
    private ArrayList<String> recentUsers = new ArrayList<>(10);

    public String getUsername() {
        return username;
    }

    public ArrayList<String> getRecentUsers() {
        return recentUsers;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Replaces the list with the array that Gson parses from the JSON. Null or empty input keeps
     * the current list. Unparseable input resets it to an empty list instead of throwing.
     */
    public void setRecentUsersJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            Gson gson = new Gson();
            recentUsers = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception ex) {
            recentUsers = new ArrayList<>();
        }
    }

    /**
     * Null or empty input is ignored, so this setter cannot clear the list. The given list is
     * stored by reference.
     */
    public void setRecentUsers(ArrayList<String> recentUsers) {
        if (recentUsers == null || recentUsers.isEmpty()) {
            return;
        }

        this.recentUsers = recentUsers;
    }

    /**
     * Entry 0 is the newest name. When the list is null or empty, the result is "" rather than
     * null.
     */
    public String getLatestUsername() {
        if (recentUsers == null || recentUsers.size() == 0) {
            return "";
        }

        return recentUsers.get(0);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
