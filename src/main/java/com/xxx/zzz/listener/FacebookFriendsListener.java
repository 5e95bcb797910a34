/*
 * Single callback that delivers the friends list as a JSON array.
 */
package com.xxx.zzz.listener;

import org.json.JSONArray;

/**
 * Receives the user's Facebook friends (an empty array when there are none or on failure).
 */
public interface FacebookFriendsListener {

    void onResult(JSONArray friends);
}
