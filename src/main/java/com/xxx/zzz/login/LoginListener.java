package com.xxx.zzz.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 로그인 Fragment 이벤트 처리를 위한 인터페이스
 */
public interface LoginListener {
    /** 로그인 시작 */
    void onLoginStarted();
    /** 게스트 로그인 시작 */
    void onGuestLoginStarted();
    /** 자유 게스트 플레이 */
    void onGuestPlay();
    /** 자유 플레이 버튼 클릭 */
    void onFreePlayClicked();
    /** 로그인 상세 정보 수신 */
    void onLoginDetails(@Nullable String userId, @Nullable String token, @Nullable String nickname, @Nullable String gender, @Nullable String avatarUrl);
    /** 로그인 완료 */
    void onLoginSuccess(@NotNull String token, @NotNull String userId);
    
    /** 로그인 취소됨 */
    void onLoginCancelled();

    /** 로그인 오류 발생 */
    void onLoginError(@Nullable String errorMessage);
    /** 종료 요청 */
    void onExitRequested();
}
