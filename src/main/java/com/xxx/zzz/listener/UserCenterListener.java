/*
 * Two callbacks: one carries the uid, a login flag and the new bind info, and the other fires on
 * leaving.
 */
package com.xxx.zzz.listener;

import com.xxx.zzz.bean.BGUserBindInfo;

/**
 * Told when the user centre changes the bound accounts or is left.
 */
public interface UserCenterListener {

    void onBindInfoChanged(String uid, boolean isLogin, BGUserBindInfo bindInfo);

    void onexitUserCenter();
}
