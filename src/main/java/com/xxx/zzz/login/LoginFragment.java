/*
 * Presents the social and email login choices, hiding each button whose InitData flag is off, and
 * turns taps, back presses and sign-in results into calls on the shared listener. onCreateView
 * inflates the layout, then onActivityCreated finds the views, binds the handlers and creates a
 * helper only for each enabled provider. Each helper reports through an EmptyLoginCallback:
 * success goes to onLoginDetails, and errors and info messages go to onLoginError. Activity
 * results are forwarded to every created helper so it can finish its sign-in flow. The listener is
 * dereferenced without a check, so it must be set before any tap, back press or callback arrives.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xxx.zzz.R;
import com.xxx.zzz.config.AppFeatureFlags;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.http.bean.InitData;
import com.app.thirdlogin.EmptyLoginCallback;
import com.app.thirdlogin.FacebookLoginHelper;
import com.app.thirdlogin.GoogleLoginHelper;
import com.app.thirdlogin.LineLoginHelper;
import com.app.thirdlogin.TwitterLoginManager;

import app.util.StringDecoder;

public class LoginFragment extends BaseLoginFragment {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Set in onCreateView. initViews and bindClickListeners both read it, so they can only run
     * after that.
     */
    private View rootView = null;
    private LinearLayout lineLoginButton = null;
    private LinearLayout facebookLoginButton = null;
    private LinearLayout googleLoginButton = null;
    private LinearLayout emailLoginButton = null;
    private LinearLayout twitterLoginButton = null;

    private TextView titleText = null;
    private ImageView logoImage = null;
    private TextView guestText = null;

    /**
     * Each helper stays null unless its InitData flag was true in onActivityCreated.
     * onActivityResult checks both the flag and null before forwarding.
     */
    private FacebookLoginHelper fbLogin = null;
    private GoogleLoginHelper googleLogin = null;
    private LineLoginHelper lineLogin = null;
    private TwitterLoginManager twitterLogin = null;

    /**
     * Ends the login screen: clears the stored UserSession, then asks the listener to exit. It
     * returns false, so a caller that uses the result does not treat Back as handled here; the key
     * listener below consumes the event on its own.
     */
    @Override
    public boolean blocksBackPress() {
        UserSession.INSTANCE.clearSession();
        listener.onExitRequested();
        return false;
    }

    private void bindClickListeners() {
        // Root-view focus in touch mode lets hardware key events reach this view; without it the
        // Back handler below would never fire.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                // Only the key-down of Back is handled, so one press runs the exit once. The
                // key-up event and all other keys fall through unhandled.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        i == KeyEvent.KEYCODE_BACK) {
                    blocksBackPress();
                    return true;
                }
                return false;
            }
        });

        // Click handlers read the helper fields when tapped, not when bound, so they see the
        // helpers created later in onActivityCreated. A button set to GONE cannot be tapped, so
        // the null helper of a disabled provider is not reached this way.
        lineLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                lineLogin.signIn(getActivity());
            }
        });

        // The exit icon takes the same path as Back: the session is cleared and onExitRequested is
        // sent.
        rootView.findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                blocksBackPress();
            }
        });

        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                googleLogin.launchSignInIntent(getActivity());
            }
        });

        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                fbLogin.login(getActivity());
            }
        });

        // Email login starts nothing in this fragment; it only calls onLoginCancelled and leaves
        // the next step to the listener.
        emailLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                listener.onLoginCancelled();
            }
        });

        twitterLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                twitterLogin.login(getActivity());
            }
        });

        // Guest play bypasses every provider and goes straight to the listener's onGuestPlay.
        guestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                listener.onGuestPlay();
            }
        });

    }

    /**
     * Looks up every view by id, then hides each provider row whose flag is false. For example,
     * getShowTwitterLogin() returning false leaves the Twitter row GONE, while the other rows keep
     * the visibility set in the layout.
     */
    private void initViews() {
        lineLoginButton = rootView.findViewById(R.id.ll_line);
        facebookLoginButton = rootView.findViewById(R.id.ll_facebook);
        googleLoginButton = rootView.findViewById(R.id.ll_google);
        emailLoginButton = rootView.findViewById(R.id.ll_email);
        twitterLoginButton = rootView.findViewById(R.id.ll_twitter);

        logoImage = rootView.findViewById(R.id.iv_login_logo);
        titleText = rootView.findViewById(R.id.tv_title);
        guestText = rootView.findViewById(R.id.tv_guest_text);

        if (!InitData.Companion.getShowFBLogin()) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            facebookLoginButton.setVisibility(View.GONE);
        }

        if (!InitData.Companion.getShowGoogleLogin()) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            googleLoginButton.setVisibility(View.GONE);
        }

        if (!InitData.Companion.getShowLineLogin()) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            lineLoginButton.setVisibility(View.GONE);
        }

        if (!InitData.Companion.getShowEmailLogin()) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            emailLoginButton.setVisibility(View.GONE);
        }

        if (!InitData.Companion.getShowTwitterLogin()) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            twitterLoginButton.setVisibility(View.GONE);
        }

        // Exactly one of logo and title ends up shown. With enableLocation on, the login_logo
        // drawable appears and the title is GONE; with it off, the reverse.
        if (!AppFeatureFlags.getInstance().enableLocation) {
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.VISIBLE);
            logoImage.setImageResource(R.drawable.login_logo);
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after onCreateView, so rootView exists. Views are looked up before handlers are bound
     * because bindClickListeners dereferences the button fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onActivityCreated(savedInstanceState);

        initViews();
        bindClickListeners();

        // A helper is built only for an enabled provider, which matches the buttons that initViews
        // left visible.
        if (InitData.Companion.getShowFBLogin()) {
            fbLogin = new FacebookLoginHelper();
            // Provider success is passed on unchanged as type, uid, email, token and data;
            // provider errors pass on only the message and drop the error code.
            fbLogin.init(new EmptyLoginCallback(){

                @Override
                public void onErrorDetail(String errorCode, String message) {
                    listener.onLoginError(message);
                }

                @Override
                public void onLoginSuccess(String type, String uid, String email, String token, String data) {
                    listener.onLoginDetails(type, uid,email, token, data);
                }

                // Info messages are reported as an error with a fixed text, and the helper's own
                // message is dropped.
                @Override
                public void onInfo(String message) {
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }

        // Google, LINE and Twitter follow the Facebook pattern, except that their init also
        // receives the host activity, and Twitter uses initWithListener.
        if (InitData.Companion.getShowGoogleLogin()) {
            googleLogin = new GoogleLoginHelper();
            googleLogin.init(getActivity(), new EmptyLoginCallback(){
                @Override
                public void onErrorDetail(String errorCode, String message) {
                    listener.onLoginError(message);
                }

                @Override
                public void onLoginSuccess(String type, String uid, String email, String token, String data) {
                    listener.onLoginDetails(type,uid, email, token, data);
                }

                @Override
                public void onInfo(String message) {
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }

        if (InitData.Companion.getShowLineLogin()) {
            lineLogin = new LineLoginHelper();
            lineLogin.init(getActivity(), new EmptyLoginCallback(){
                @Override
                public void onErrorDetail(String errorCode, String message) {
                    listener.onLoginError(message);
                }

                @Override
                public void onLoginSuccess(String type, String uid, String email, String token, String data) {
                    listener.onLoginDetails(type,uid, email, token, data);
                }

                @Override
                public void onInfo(String message) {
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }

        if (InitData.Companion.getShowTwitterLogin()) {
            twitterLogin = new TwitterLoginManager();
            twitterLogin.initWithListener(getActivity(), new EmptyLoginCallback(){
                @Override
                public void onErrorDetail(String errorCode, String message) {
                    listener.onLoginError(message);
                }

                @Override
                public void onLoginSuccess(String type, String uid, String email, String token, String data) {
                    listener.onLoginDetails(type,uid, email, token, data);
                }

                @Override
                public void onInfo(String message) {
                    listener.onLoginError(StringDecoder.decode("", ""));
                }
            });
        }
    }

    /**
     * Passes the same result to each provider whose flag is on and whose helper exists. No
     * requestCode filtering happens here, so each helper also receives results started by the
     * other providers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (InitData.Companion.getShowGoogleLogin() && googleLogin != null) {
            googleLogin.onActivityResult(requestCode, resultCode, data);
        }

        if (InitData.Companion.getShowFBLogin() && fbLogin != null) {
            fbLogin.onActivityResult(requestCode, resultCode, data);
        }

        if (InitData.Companion.getShowLineLogin() && lineLogin != null) {
            lineLogin.onActivityResult(requestCode, resultCode, data);
        }

        if (InitData.Companion.getShowTwitterLogin() && twitterLogin != null) {
            twitterLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This override and the lifecycle overrides below it only log and defer to the superclass;
     * they add no behaviour of their own.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container. The reference is kept for initViews and the click bindings.
        rootView = inflater.inflate(R.layout.hw_fragment_login_janpan, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        super.onStop();
    }
}
