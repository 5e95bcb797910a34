package com.xxx.zzz.login;

import org.jetbrains.annotations.NotNull;

/**
 * 로그인 결과를 처리하기 위한 리스너 인터페이스
 */
public interface LoginResultListener {
    /** 로그인 완료 */
    void onFinished();

    /** 로그인 실패 */
    void onError(@NotNull String errorMessage, int code);

    /** 사용자 정보 수신 */
    void onUserInfoReceived(@NotNull String userId, @NotNull String nickname, @NotNull String gender);
}
