/*
 * Keeps one lazily loaded LoginHistory and mirrors it to a single preference string as JSON.
 * getHistory parses that string on first use and caches the result. recordLogin, removeUser and
 * clearHistory change the cached object, then call save, which rebuilds the whole JSON record and
 * writes it back. All methods share the one history field.
 */
package com.xxx.zzz.model;

import android.text.TextUtils;
import android.util.Log;

import com.qg.gson.Gson;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.common.PrefsHelper;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.utils.log.BGLog;

import java.util.ArrayList;

import app.util.StringDecoder;

import org.json.JSONObject;

public class LoginHistoryManager {

    private static final String TAG = StringDecoder.decode("", "");

    private LoginHistory history;

    /**
     * The singleton is created when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        private static LoginHistoryManager INSTANCE = new LoginHistoryManager();
    }

    public static LoginHistoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LoginHistory getHistory() {
        // The object is cached before parsing, so a failed parse still leaves a partly filled
        // history, and later calls return it without reading preferences again.
        if (history == null) {
            history = new LoginHistory();

            String json = PrefsHelper.getPrefStringFallback(SdkManager.getInstance().getAppContext());
            Log.d(TAG, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(json)) {
                // getInt and getString throw when their key is absent. A record missing the type
                // or the name stops parsing at that point. The exception is logged, and the
                // history keeps whatever was set before it.
                try {
                    JSONObject obj = new JSONObject(json);
                    history.setLoginType(obj.getInt(StringDecoder.decode("", "")));
                    history.setUsername(obj.getString(StringDecoder.decode("", "")));
                    if (obj.has(StringDecoder.decode("", ""))) {
                        // The recent list is stored as a JSON string nested inside the object, the
                        // same form that save writes.
                        history.setRecentUsersJson(obj.getString(StringDecoder.decode("", "")));
                    }

                    //单独字段中保存的用户名
                    if (obj.has(StringDecoder.decode("", ""))) {
                        // These single fields are appended after any list read above, so entries
                        // can repeat. Empty values are skipped, and each getString throws if its
                        // key is missing.
                        String name1 = obj.getString(StringDecoder.decode("", ""));
                        String name2 = obj.getString(StringDecoder.decode("", ""));
                        String name3 = obj.getString(StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(name1)) {
                            history.getRecentUsers().add(name1);
                        }
                        if (!TextUtils.isEmpty(name2)) {
                            history.getRecentUsers().add(name2);
                        }
                        if (!TextUtils.isEmpty(name3)) {
                            history.getRecentUsers().add(name3);
                        }
                    }
                } catch (Exception ex) {
                    BGLog.LogException(ex);
                    Log.e(TAG, "" + ex.getMessage());
                }
            }
        }

        return history;
    }

    /**
     * 清除记录的用户名。
     */
    public void clearHistory() {
        // Loading first gives save an object to write, and keeps the stored type and recent list.
        // Only the stored name is cleared.
        if (history == null) {
            getHistory();
        }

        history.setUsername(null);
        save();
    }

    /**
     * 记录用户数据。
     */
    public void recordLogin(int loginType) {
        UserSession userSession = UserSession.INSTANCE;
        // Nothing is recorded without an auth token.
        if (!userSession.hasAuthToken()) {
            return;
        }

        LoginHistory loginHistory = getHistory();
        //类型11时根据上次记录的登录类型修正
        switch (loginType) {
            // Example: a stored type of 14 with incoming 11 gives 17, and a stored 13 gives 16.
            // Any other stored type keeps 11. Types 13, 14 and 17 are stored as given, and any
            // other type leaves the stored one unchanged.
            case 11:
                int oldLoginType = loginHistory.getLoginType();
                if (oldLoginType == 14) {
                    loginType = 17;
                } else if (oldLoginType == 13) {
                    loginType = 16;
                }
                loginHistory.setLoginType(loginType);
                break;
            case 17:
            case 13:
            case 14:
                loginHistory.setLoginType(loginType);
                break;
            default:
                break;
        }

        String username = userSession.getUserData().getUsername();
        ArrayList<String> recentUsers = loginHistory.getRecentUsers();
        if (recentUsers.size() == 0) {
            recentUsers.add(username);
        } else {
            //有就移除在设置到头部
            recentUsers.remove(username);
            recentUsers.add(0, username);
        }
        //控制记录数量
        int maxCount = 10;
        // With 10 entries and a new user, the list grows to 11, and subList(10, 11).clear() drops
        // the oldest entry in place.
        if (recentUsers.size() > maxCount) {
            recentUsers.subList(maxCount, recentUsers.size()).clear();
        }
        loginHistory.setRecentUsers(recentUsers);
        // The stored name is the session auth token, not the username put in the list. After
        // getHistory, history is the same object as loginHistory.
        history.setUsername(userSession.getAuthToken());
        save();
    }

    public void removeUser(String userName) {
        // Does nothing until getHistory has loaded the cache, and userName must be non-null.
        // Removing the newest user also clears the stored name and resets the type to 0.
        if (history == null) {
            return;
        }

        if (userName.equals(history.getLatestUsername())) {
            history.setUsername(null);
            history.setLoginType(0);

        }
        history.getRecentUsers().remove(userName);
        save();
    }

    /**
     * 保存登录类型、用户名和最近用户列表。
     */
    public void save() {
        // Returns early when nothing was loaded, so preferences are not overwritten with an empty
        // record.
        if (history == null) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode("", ""), history.getLoginType());
            // A null or empty name is written as "". Any exception while building or writing the
            // record is ignored.
            obj.put(StringDecoder.decode("", ""), TextUtils.isEmpty(history.getUsername()) ? "" : history.getUsername());
            Gson gson = new Gson();
            obj.put(StringDecoder.decode("", ""), gson.toJson(history.getRecentUsers()));

            Log.d(TAG, StringDecoder.decode("", ""));
            PrefsHelper.savePrefString(SdkManager.getInstance().getAppContext(), obj.toString());
        } catch (Exception ignore) {
        }
    }
}
