/*
 * Builds the social-login screen, showing only the provider buttons that InitData enables, and
 * passes each provider's outcome to the listener inherited from BaseLoginFragment. Creation runs
 * in a fixed order: onCreateView inflates and keeps rootView, then onActivityCreated finds the
 * views, hides disabled providers, attaches click handlers and builds one helper per enabled
 * provider. A click starts that provider's sign-in. Success or failure comes back through a
 * callback that forwards to onLoginDetails or onLoginError. Google, Facebook and Line results
 * arriving in onActivityResult are handed to their helpers. Back key and exit button both end in
 * blocksBackPress, which clears UserSession and asks the listener to exit.
 */
package com.xxx.zzz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xxx.zzz.R;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.http.bean.InitData;
import com.app.thirdlogin.EmptyLoginCallback;
import com.app.thirdlogin.FacebookLoginHelper;
import com.app.thirdlogin.FirebaseOAuthHelper;
import com.app.thirdlogin.GoogleLoginHelper;
import com.app.thirdlogin.LineLoginHelper;
import com.app.thirdlogin.NaverLoginManager;

import app.util.StringDecoder;

/**
 * 한국 플랫폼 전용 로그인 Fragment
 * Google, Facebook, Apple, Naver, Line 등 다양한 소셜 로그인 지원
 */
public class KoreaLoginFragment extends BaseLoginFragment {

    // ==================== UI 컴포넌트 ====================
    private View rootView = null;
    /**
     * Provider containers; initViews sets a container to GONE when its InitData flag is false, and
     * guestLayout is looked up but never hidden.
     */
    private FrameLayout googleLayout = null;
    private FrameLayout facebookLayout = null;
    private FrameLayout appleLayout = null;
    private FrameLayout naverLayout = null;
    private FrameLayout lineLayout = null;
    private FrameLayout guestLayout = null;
    
    /**
     * Text views that receive the clicks; freePlayText starts guest play and stays visible
     * whatever the flags say.
     */
    private TextView freePlayText = null;
    private TextView googleLoginText = null;
    private TextView facebookLoginText = null;
    private TextView appleLoginText = null;
    private TextView naverLoginText = null;
    private TextView lineLoginText = null;

    // ==================== OAuth 헬퍼 클래스 ====================
    private FacebookLoginHelper facebookLogin = null;
    private FirebaseOAuthHelper appleLogin = null;
    private GoogleLoginHelper googleLogin = null;
    private NaverLoginManager naverLogin = null;
    private LineLoginHelper lineLogin = null;

    // ==================== 생명주기 및 편의 메서드 ====================

    /**
     * Fragment 인스턴스 생성 팩토리 메서드
     * @return KoreaLoginFragment 인스턴스
     */
    public static KoreaLoginFragment newInstance() {
        // Takes no arguments and puts nothing in a Bundle, so all setup comes from InitData and
        // the inherited listener.
        return new KoreaLoginFragment();
    }

    // ==================== 생명주기 관리 메서드 ====================

    /**
     * View 생성 처리
     * @param inflater LayoutInflater
     * @param container ViewGroup 컨테이너
     * @param savedInstanceState 저장된 상태
     * @return 생성된 View
     */
    @Override
    public View onCreateView(
             LayoutInflater inflater,
             ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Inflated with attachToRoot false because the fragment manager adds the view itself;
        // rootView must be set here before initViews and setClickListeners read it.
        rootView = inflater.inflate(R.layout.hw_fragment_korea_login, container, false);
        return rootView;
    }

    /**
     * Activity 생성 완료 후 초기화
     * @param savedInstanceState 저장된 상태
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        // initViews must run before setClickListeners, which attaches handlers to the fields it
        // fills. Helpers are built here rather than in onCreate so that getActivity() returns the
        // host activity they are given.
        super.onActivityCreated(savedInstanceState);
        
        // UI 컴포넌트 초기화
        initViews();
        
        // 클릭 리스너 설정
        setClickListeners();

        // OAuth 헬퍼들 초기화
        initOAuthHelpers();
    }

    /**
     * Activity 결과 처리
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 결과 데이터
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same request code, result code and data reach all three handlers, with no filtering
        // by code here; each forwards only if its provider is enabled and its helper exists.
        super.onActivityResult(requestCode, resultCode, data);
        
        // Google 로그인 결과 처리
        handleGoogleLoginResult(requestCode, resultCode, data);
        
        // Facebook 로그인 결과 처리
        handleFacebookLoginResult(requestCode, resultCode, data);
        
        // Line 로그인 결과 처리
        handleLineLoginResult(requestCode, resultCode, data);
    }

    /**
     * Fragment 생명주기 메서드들
     */
    @Override
    public void onAttach(Context context) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onDestroy();
    }

    /**
     * 뒤로가기 버튼 처리
     * @return false
     */
    @Override
    public boolean blocksBackPress() {
        // Shared by the hardware back key and the exit button. It clears the stored session before
        // notifying the listener, so the listener sees no old session.
        UserSession.INSTANCE.clearSession();
        listener.onExitRequested();
        return false;
    }

    // ==================== UI 초기화 및 설정 메서드 ====================

    /**
     * UI 컴포넌트 초기화 및 로그인 버튼 가시성 설정
     */
    private void initViews() {
        // 레이아웃 컨테이너 초기화
        googleLayout = (FrameLayout) rootView.findViewById(R.id.fl_google);
        facebookLayout = (FrameLayout) rootView.findViewById(R.id.fl_fb);
        appleLayout = (FrameLayout) rootView.findViewById(R.id.fl_apple);
        naverLayout = (FrameLayout) rootView.findViewById(R.id.fl_nv);
        lineLayout = (FrameLayout) rootView.findViewById(R.id.fl_line);
        guestLayout = (FrameLayout) rootView.findViewById(R.id.fl_guest);
        
        // 텍스트 뷰 초기화
        googleLoginText = (TextView) rootView.findViewById(R.id.tv_google_login);
        facebookLoginText = (TextView) rootView.findViewById(R.id.tv_fb_login);
        appleLoginText = (TextView) rootView.findViewById(R.id.tv_apple_login);
        naverLoginText = (TextView) rootView.findViewById(R.id.tv_nv_login);
        lineLoginText = (TextView) rootView.findViewById(R.id.tv_line_login);
        freePlayText = (TextView) rootView.findViewById(R.id.tv_freePlay_login);

        // 로그인 버튼 가시성 설정 (InitData 설정값 기반)
        InitData.Companion initDataCompanion = InitData.Companion;
        
        // Each check reads one InitData flag and hides only the matching container. For example,
        // if getShowNaverLogin() returns false, naverLayout becomes GONE and initOAuthHelpers also
        // leaves naverLogin null.
        if (!initDataCompanion.getShowNaverLogin()) {
            Log.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            naverLayout.setVisibility(View.GONE);
        }
        
        if (!initDataCompanion.getShowFBLogin()) {
            Log.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            facebookLayout.setVisibility(View.GONE);
        }
        
        if (!initDataCompanion.getShowGoogleLogin()) {
            Log.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            googleLayout.setVisibility(View.GONE);
        }
        
        if (!initDataCompanion.getShowLineLogin()) {
            Log.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            lineLayout.setVisibility(View.GONE);
        }
        
        if (!initDataCompanion.getShowAppleLogin()) {
            Log.d(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            appleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 모든 클릭 리스너 설정
     * 뒤로가기 버튼, 무료 플레이, 각종 소셜 로그인 버튼 처리
     */
    private void setClickListeners() {
        // 뒤로가기 버튼 처리 설정
        rootView.setFocusableInTouchMode(true);
        // Key events reach a view's OnKeyListener only while it has focus, so the root is made
        // focusable in touch mode and takes focus before the listener is set.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN is handled and consumed by returning true. Its
                // ACTION_UP and all other keys return false and pass on, so one back press calls
                // blocksBackPress once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        blocksBackPress();
                        return true;
                    }
                }
                return false;
            }
        });

        // 무료 플레이 (게스트 로그인)
        freePlayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                // Guest play goes straight to the listener without using any OAuth helper or
                // touching UserSession.
                listener.onGuestPlay();
            }
        });

        // 종료 버튼
        rootView.findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                // The exit button uses the same path as the back key: the session is cleared, then
                // onExitRequested is sent.
                blocksBackPress();
            }
        });

        // Google 로그인 버튼
        googleLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Uses googleLogin, which initOAuthHelpers creates only when getShowGoogleLogin()
                // is true. The result comes back through onActivityResult, then
                // handleGoogleLoginResult.
                googleLogin.launchSignInIntent(getActivity());
            }
        });

        // Facebook 로그인 버튼
        facebookLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                // facebookLogin exists only when getShowFBLogin() is true; its result is routed
                // through handleFacebookLoginResult.
                facebookLogin.login(getActivity());
            }
        });

        // Naver 로그인 버튼
        naverLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // naverLogin exists only when getShowNaverLogin() is true. onActivityResult does
                // not forward to it, so its outcome arrives only through the callback given in
                // initWithListener.
                naverLogin.login(getActivity());
            }
        });

        // Line 로그인 버튼
        lineLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // lineLogin exists only when getShowLineLogin() is true; its result comes back
                // through handleLineLoginResult.
                lineLogin.signIn(getActivity());
            }
        });

        // Apple 로그인 버튼
        appleLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // appleLogin exists only when getShowAppleLogin() is true. The activity is
                // supplied at click time, since setCallback in initOAuthHelpers takes none, and
                // onActivityResult does not forward to this helper.
                appleLogin.signInWithProvider(getActivity());
            }
        });
    }

    /**
     * OAuth 헬퍼 클래스들 생성 및 초기화
     * 각 소셜 플랫폼별 로그인 처리기를 생성하고 콜백 설정
     */
    private void initOAuthHelpers() {
        // Every enabled provider gets its own EmptyLoginCallback with the same mapping.
        // onErrorDetail sends only errorMsg to onLoginError and drops errorCode. onLoginSuccess
        // passes its five strings in order to onLoginDetails, so email lands in the fourth slot,
        // which LoginListener names gender. onInfo is reported through onLoginError.
        InitData.Companion initDataCompanion = InitData.Companion;
        
        // Facebook 로그인 초기화
        if (initDataCompanion.getShowFBLogin()) {
            facebookLogin = new FacebookLoginHelper();
            facebookLogin.init(new EmptyLoginCallback() {
                @Override
                public void onErrorDetail(String errorCode, String errorMsg) {
                    // The provider's error code is not passed on; the listener receives only the
                    // message text, which may be null.
                    listener.onLoginError(errorMsg);
                }

                @Override
                public void onLoginSuccess(String id, String token, String nickname, String email, String profileImage) {
                    listener.onLoginDetails(id, token, nickname, email, profileImage);
                }

                @Override
                public void onInfo(String msg) {
                    // The incoming msg is ignored; the listener always gets the same decoded text
                    // through onLoginError rather than a success or cancel event.
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }
        
        // Google 로그인 초기화
        if (initDataCompanion.getShowGoogleLogin()) {
            googleLogin = new GoogleLoginHelper();
            // Google, Naver and Line helpers take the host activity when they are created, while
            // Facebook's init takes only the callback.
            googleLogin.init(getActivity(), new EmptyLoginCallback() {
                @Override
                public void onErrorDetail(String errorCode, String errorMsg) {
                    listener.onLoginError(errorMsg);
                }

                @Override
                public void onLoginSuccess(String id, String token, String nickname, String email, String profileImage) {
                    listener.onLoginDetails(id, token, nickname, email, profileImage);
                }

                @Override
                public void onInfo(String msg) {
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }
        
        // Naver 로그인 초기화
        if (initDataCompanion.getShowNaverLogin()) {
            naverLogin = new NaverLoginManager();
            naverLogin.initWithListener(getActivity(), new EmptyLoginCallback() {
                @Override
                public void onErrorDetail(String errorCode, String errorMsg) {
                    listener.onLoginError(errorMsg);
                }

                @Override
                public void onLoginSuccess(String id, String token, String nickname, String email, String profileImage) {
                    listener.onLoginDetails(id, token, nickname, email, profileImage);
                }

                @Override
                public void onInfo(String msg) {
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }
        
        // Line 로그인 초기화
        if (initDataCompanion.getShowLineLogin()) {
            lineLogin = new LineLoginHelper();
            lineLogin.init(getActivity(), new EmptyLoginCallback() {
                @Override
                public void onErrorDetail(String errorCode, String errorMsg) {
                    listener.onLoginError(errorMsg);
                }

                @Override
                public void onLoginSuccess(String id, String token, String nickname, String email, String profileImage) {
                    listener.onLoginDetails(id, token, nickname, email, profileImage);
                }

                @Override
                public void onInfo(String msg) {
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }
        
        // Apple 로그인 초기화
        if (initDataCompanion.getShowAppleLogin()) {
            appleLogin = new FirebaseOAuthHelper();
            // The Apple helper is only given a callback here; it gets its activity later in
            // signInWithProvider when the button is clicked.
            appleLogin.setCallback(new EmptyLoginCallback() {
                @Override
                public void onErrorDetail(String errorCode, String errorMsg) {
                    listener.onLoginError(errorMsg);
                }

                @Override
                public void onLoginSuccess(String id, String token, String nickname, String email, String profileImage) {
                    listener.onLoginDetails(id, token, nickname, email, profileImage);
                }

                @Override
                public void onInfo(String msg) {
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }
    }

    // ==================== OAuth 결과 처리 메서드 ====================

    /**
     * Google 로그인 결과 처리
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 결과 데이터
     */
    private void handleGoogleLoginResult(int requestCode, int resultCode, Intent data) {
        InitData.Companion initDataCompanion = InitData.Companion;
        
        // The flag and the null check agree, because initOAuthHelpers creates googleLogin exactly
        // when getShowGoogleLogin() is true. The null check still protects against a result
        // arriving before onActivityCreated has run.
        if (initDataCompanion.getShowGoogleLogin()) {
            if (googleLogin != null) {
                googleLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Facebook 로그인 결과 처리
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 결과 데이터
     */
    private void handleFacebookLoginResult(int requestCode, int resultCode, Intent data) {
        InitData.Companion initDataCompanion = InitData.Companion;
        
        // Forwarded only when Facebook login is enabled and its helper was created; otherwise the
        // result is ignored here.
        if (initDataCompanion.getShowFBLogin()) {
            if (facebookLogin != null) {
                facebookLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Line 로그인 결과 처리
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 결과 데이터
     */
    private void handleLineLoginResult(int requestCode, int resultCode, Intent data) {
        InitData.Companion initDataCompanion = InitData.Companion;
        
        // Same pattern for Line: a disabled flag or a null helper means the result is not
        // forwarded.
        if (initDataCompanion.getShowLineLogin()) {
            if (lineLogin != null) {
                lineLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
