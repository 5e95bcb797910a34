/*
 * Wraps Google Sign-In and Play Games services for one shared Activity. A single instance builds a
 * GoogleSignInClient with the games-lite scope and launches the sign-in screen. The result,
 * delivered through onActivityResult, becomes LoginListener callbacks and a
 * GooglePlayStatusListener flag. Each events, achievements and leaderboards method first calls
 * isSignedIn, which itself opens sign-in when no account is cached, then builds its games client
 * from the last signed-in account. The static activity field is replaced on each getInstance call,
 * and the host must forward its onActivityResult here for sign-in to finish.
 */
package com.app.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.xxx.zzz.BGManager;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.utils.log.BGLog;

import app.util.StringDecoder;

/**
 * Google Play games services manager
 */
public class GoogleLoginManager {

    // The request code used to launch the sign-in UI.
    // The result is handled in onActivityResult(int requestCode, int resultCode, Intent data) with the same request code.
    private final static int GAME_SIGN_IN = 9002;
    // The request code used to launch the achievements UI
    private final static int ACHIEVEMENTS_INTENT_REQUEST_CODE = 9003;
    /**
     * Request code for the leaderboard screens; onActivityResult acts only on GAME_SIGN_IN, so
     * results with this code are ignored.
     */
    private final static int LEADERBOARDS_INTENT_REQUEST_CODE = 9004;
    /**
     * Status code that onActivityResult treats as the user backing out of sign-in, reporting it
     * through onInfo rather than onErrorDetail.
     */
    private static int cancelledErrorCode = 12501;

    /**
     * Static, so it is shared by every instance and overwritten by each getInstance and
     * constructor call; every client builder and the sign-in intent use it.
     */
    private static Activity activity;
    /**
     * Receives true after the player profile loads in onSignInAccount, and the success flag of
     * silentSignIn.
     */
    private BGManager.GooglePlayStatusListener statusListener;

    /**
     * Built lazily by signIn or silentSignIn, or rebuilt by initialize; signOut and resetClients
     * keep it, so later sign-ins reuse the same options.
     */
    private GoogleSignInClient signInClient = null;
    private PlayersClient playersClient = null;
    private EventsClient eventsClient = null;
    private AchievementsClient achievementsClient = null;
    private LeaderboardsClient leaderboardsClient = null;
    public static GoogleSignInOptions signInOptions;
    /**
     * Set by initialize or setCallback; each use in the async listeners checks it for null first.
     */
    private LoginListener callback = null;
    private static GoogleLoginManager instance;

    /**
     * Singleton pattern
     * @param activity the activity
     * @return the instance of GoogleLoginManager
     */
    public static synchronized GoogleLoginManager getInstance(Activity activity) {
        // Only the first call constructs; later calls return the same object but still swap in the
        // new activity below.
        if (instance == null) {
            instance = new GoogleLoginManager(activity);
        }
        GoogleLoginManager.activity = activity;
        return instance;
    }

    /**
     * constructor of GoogleLoginManager
     * @param activity the activity
     */
    public GoogleLoginManager(Activity activity) {
        // Writes the static field through this, so constructing a second instance also changes the
        // activity the singleton uses.
        this.activity = activity;
    }

    private String logTag = StringDecoder.decode("", "");
    /**
     * Last buffer stored by a completed loadEvents listener; stays null until one succeeds.
     */
    EventBuffer eventBuffer = null;

    /**
     * if sign in succeed
     * @param account Google SignIn Account
     */
    private void onSignInAccount(final GoogleSignInAccount account) {
        Log.d(logTag, StringDecoder.decode("", "") + account.getId());
        Log.d(logTag, StringDecoder.decode("", "") + account.getEmail());
        Log.d(logTag, StringDecoder.decode("", "") + account.getDisplayName());
        Log.d(logTag, StringDecoder.decode("", "") + account.getFamilyName());
        Log.d(logTag, StringDecoder.decode("", "") + account.getGivenName());

        // Built from the account the sign-in intent just returned, not from
        // getLastSignedInAccount.
        playersClient = Games.getPlayersClient(activity, account);

        playersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        // Login is reported only once the current player loads; on this failure
                        // path statusListener is not called.
                        if (!task.isSuccessful()) {
                            if(callback!=null){
                                callback.onErrorDetail(StringDecoder.decode("", ""),  "");
                            }
                            return;
                        }
                        Log.d(logTag, StringDecoder.decode("", "") + task.getResult().toString());

                        if(callback!=null){
                            // Passes the Play Games player's display name, not the account's, with
                            // the account id and the ID token requested in the sign-in options.
                            callback.onLoginSuccess(account.getId(), task.getResult().getDisplayName(), account.getIdToken(), "", StringDecoder.decode("", ""));
                        }

                        if (statusListener != null) {
                            statusListener.result(true);
                        }

                    }
                });
    }

    public void signOut() {
        Log.d(logTag, StringDecoder.decode("", ""));
        // Nothing to sign out of if this instance never built a client.
        if (signInClient == null) {
            return;
        }

        try {

            // The listener is scoped to the activity, so it is removed if the activity stops
            // before sign-out completes.
            signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    boolean successful = task.isSuccessful();
                    if (successful) {
                        Log.d(logTag, StringDecoder.decode("", ""));

                        if(callback!=null){
                            callback.onLogout();
                        }

                    } else {
                        Log.e(logTag, StringDecoder.decode("", ""));
                    }
                     // Runs on both outcomes, clearing the cached game clients while signInClient
                     // stays for the next sign-in.
                     resetClients();
                }
            });

        } catch (NullPointerException e) {
            Log.e(logTag, e.getMessage());

        }
    }

    public boolean isSignedIn() {

        // Reads the locally cached account synchronously, without contacting the server.
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);


        if (lastSignedInAccount == null) {
            BGLog.d(logTag, StringDecoder.decode("", ""));

            // Side effect: a caller asking only for status opens the sign-in screen when no
            // account is cached, and that result arrives later through onActivityResult.
            signIn();
            return false;
        } else {
            // An account lacking the games-lite scope counts as signed out but does not start
            // sign-in here.
            if (GoogleSignIn.hasPermissions(
                    lastSignedInAccount,
                    Games.SCOPE_GAMES_LITE)) {
                BGLog.d(logTag, StringDecoder.decode("", ""));

                return true;
            }
        }

        BGLog.d(logTag, StringDecoder.decode("", ""));

        return false;
    }

    /**
     * With a non-empty id, loads only that event; otherwise loads all events, both with a forced
     * reload. The loads finish asynchronously, so the value returned is whatever eventBuffer held
     * when the call began: null on the first call, and the newly loaded buffer only on a later
     * call.
     */
    public EventBuffer loadEvents(@Nullable String pEventId) {
        Log.d(logTag, StringDecoder.decode("", ""));

        if (!isSignedIn()) {
            return null;
        }

        eventsClient = Games.getEventsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
        if (pEventId != null && !pEventId.isEmpty()) {
            Log.d(logTag, StringDecoder.decode("", ""));

            eventsClient.loadByIds(true, pEventId)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<EventBuffer>>() {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task) {

                            if (task.isSuccessful()) {
                                Log.d(logTag, StringDecoder.decode("", ""));
                                // Stores the buffer for later calls to return; the loop then logs
                                // each event name.
                                eventBuffer = task.getResult().get();
                                for(Event event:task.getResult().get()){
                                    Log.d(logTag, StringDecoder.decode("", "")+event.getName());
                                }
                            } else {
                                // Default logged when the failure carries no ApiException status.
                                int statusCode = 10;
                                Exception exception = task.getException();
                                if (exception instanceof ApiException) {
                                    statusCode = ((ApiException) exception).getStatusCode();
                                }
                                Log.e(logTag, StringDecoder.decode("", "") + statusCode);

                            }
                        }
                    });
        } else {
            Log.d(logTag, StringDecoder.decode("", ""));

            eventsClient
                    .load(true)
                    .addOnSuccessListener(new OnSuccessListener<AnnotatedData<EventBuffer>>() {
                        @Override
                        public void onSuccess(AnnotatedData<EventBuffer> annotatedData) {
                            Log.d(logTag, StringDecoder.decode("", ""));

                            eventBuffer = annotatedData.get();

                            // A null buffer gives a count of zero, so the loop below does not run.
                            int count = (eventBuffer != null) ? eventBuffer.getCount() : 0;

                            Log.i(logTag, StringDecoder.decode("", "") +count);
                            for (int i = 0; i < count; ++i) {
                                Event event = eventBuffer.get(i);
                                Log.i(logTag, StringDecoder.decode("", "")+ event.getName() + StringDecoder.decode("", "") + event.getValue());
                            }

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(logTag, StringDecoder.decode("", ""));

                        }
                    });
        }

        return eventBuffer;
    }

    public void signIn() {
        Log.d(logTag, StringDecoder.decode("", ""));

        // Options and client are built once and reused; the ID token audience is a meta-data
        // string read through DeviceUtils.
        if(signInClient==null) {

            signInOptions = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", "")))
                    .requestScopes(Games.SCOPE_GAMES_LITE)
                    .requestId()
                    .build();

            signInClient = GoogleSignIn.getClient(activity, signInOptions);
        }
        // The result comes back through the host activity's onActivityResult with GAME_SIGN_IN.
        activity.startActivityForResult(signInClient.getSignInIntent(), GAME_SIGN_IN);
    }

    /**
     * onActivityResult in activity class
     * @param requestCode request code
     * @param resultCode result code
     * @param data the intent data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, StringDecoder.decode("", "")+requestCode);

        // Any other request code, including the achievements and leaderboards ones, is ignored.
        if(requestCode == GAME_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = null;

                if(task.isSuccessful()){
                    Log.d(logTag, StringDecoder.decode("", ""));

                    // The task already succeeded, so this returns the account without throwing.
                    account = task.getResult(ApiException.class);

                    onSignInAccount(account);

                } else {
                    Log.e(logTag, StringDecoder.decode("", "") +task.getException().getMessage());
                    if(task.getException() instanceof ApiException){
                        // Rethrown so the catch below applies the status-code routing; a failure
                        // of another type falls through to the generic error.
                        throw (ApiException) task.getException();
                    }

                    if(callback!=null){
                        callback.onErrorDetail(StringDecoder.decode("", ""),  "");
                    }
                }

            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                Log.e(logTag, StringDecoder.decode("", "") + message);
                // A cancellation is reported as info; any other status is an error carrying the
                // exception message.
                if(apiException.getStatusCode()==cancelledErrorCode){
                    if(callback!=null){
                        callback.onInfo(StringDecoder.decode("", ""));
                    }

                } else {
                    if(callback!=null){
                        callback.onErrorDetail(StringDecoder.decode("", ""), message);
                    }
                }

                // Only this ApiException path resets clients; the generic failure branch above
                // leaves them.
                resetClients();

            } catch (NullPointerException e) {
                // account null
                Log.e(logTag, e.getMessage());
            }
        }
    }

    public void showLeaderboard(final Activity activity, String idLeaderboard) {
        Log.d(logTag, StringDecoder.decode("", ""));

        if (!isSignedIn()) {
            return;
        }

        // The client is built with the shared static activity, while the parameter activity
        // launches the screen and receives its result.
        leaderboardsClient = Games.getLeaderboardsClient(this.activity,
                GoogleSignIn.getLastSignedInAccount(this.activity));
        // An empty id opens the list of every leaderboard; a null id throws NullPointerException
        // here.
        if (idLeaderboard.isEmpty()) {
            leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, LEADERBOARDS_INTENT_REQUEST_CODE);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        } else {
            // Opens the single leaderboard with the given id.
            leaderboardsClient.getLeaderboardIntent(idLeaderboard)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, LEADERBOARDS_INTENT_REQUEST_CODE);
                        }
                    });
        }
    }

    /**
     * Replaces any earlier listener; passing null stops status reports.
     */
    public void setStatusListener(BGManager.GooglePlayStatusListener listener) {
        this.statusListener = listener;
    }

    public void initialize(LoginListener listener) {
        Log.d(logTag, StringDecoder.decode("", ""));

        // Stored before the client is built so later sign-in results reach this listener.
        callback = listener;

        try {
            // Same options as signIn and silentSignIn; this replaces any client those already
            // created.
            signInOptions = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", "")))
                    .requestScopes(Games.SCOPE_GAMES_LITE)
                    .requestId()
                    .build();

            signInClient = GoogleSignIn.getClient(activity, signInOptions);

            listener.onCancel();
        } catch (Exception e) {
            // Any exception from building the options or client reaches onError with its message.
            listener.onError(e.getMessage());
        }
    }

    /**
     * The increment task is not observed, so a failure after the sign-in check goes unreported.
     */
    public void incrementEvent(@NonNull String idEvent, int steps) {
        Log.d(logTag, StringDecoder.decode("", ""));
        if (!isSignedIn()) {
            return;
        }
        eventsClient = Games.getEventsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));

        eventsClient.increment(idEvent, steps);
    }

    public void updateAchievement(boolean isIncremental, @NonNull String idAchievement, int steps) {
        if (!isSignedIn()) {
            return;
        }
        achievementsClient = Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));

        // true increments by steps; false unlocks the achievement and ignores steps.
        if (isIncremental) {
           achievementsClient.increment(idAchievement, steps);

        } else {
            achievementsClient.unlock(idAchievement);

        }

    }

    /**
     * Clears the achievements, leaderboards and players clients but leaves eventsClient and
     * signInClient. Each feature method builds a fresh client before use, so later calls still
     * work after this.
     */
    public void resetClients() {
        Log.d(logTag, StringDecoder.decode("", ""));
        achievementsClient = null;
        leaderboardsClient = null;
        playersClient = null;
    }

    public void silentSignIn() {
        BGLog.d(logTag, StringDecoder.decode("", ""));

        // Builds the client with the same options as signIn when none exists yet.
        if (signInClient == null) {
            BGLog.e(logTag, StringDecoder.decode("", ""));

            signInOptions = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestEmail()
                    .requestIdToken( DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", "")))
                    .requestScopes(Games.SCOPE_GAMES_LITE)
                    .requestId()
                    .build();

            signInClient = GoogleSignIn.getClient(activity, signInOptions);
        }
        // Shows no UI, and the account is not passed to onSignInAccount, so LoginListener gets no
        // callback and only statusListener learns the outcome.
        signInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if(statusListener!=null){
                    statusListener.result(task.isSuccessful());
                }
                if (task.isSuccessful()) {
                    Log.d(logTag, StringDecoder.decode("", ""));
                } else {
                    Log.e(logTag, StringDecoder.decode("", "") + task.getException().getMessage());
                }
            }
        });
    }

    /**
     * When signed in with the games scope, signs out and then reopens the account picker with
     * GAME_SIGN_IN, so the new choice returns through onActivityResult.
     */
    public void switchAccount() {
        Log.d(logTag, StringDecoder.decode("", ""));

        if(isSignedIn()) {
            signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    activity.startActivityForResult(signInClient.getSignInIntent(), GAME_SIGN_IN);
                }
            });
        } else if (GoogleSignIn.getLastSignedInAccount(activity) != null) {
            // isSignedIn() has already opened the sign-in screen when there is no account
            signIn();
        }
    }

    /**
     * As in showLeaderboard, the client comes from the shared activity while the parameter
     * activity launches the screen.
     */
    public void showAchievements(final Activity activity) {
        Log.d(logTag, StringDecoder.decode("", ""));

        if (!isSignedIn()) {
            return;
        }

        achievementsClient = Games.getAchievementsClient(this.activity, GoogleSignIn.getLastSignedInAccount(this.activity));

        achievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        Log.d(logTag, StringDecoder.decode("", ""));

                        activity.startActivityForResult(intent, ACHIEVEMENTS_INTENT_REQUEST_CODE);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(logTag, StringDecoder.decode("", ""));

                    }
                });
    }

    /**
     * Replaces the listener set by initialize.
     */
    public void setCallback(LoginListener callback) {
        this.callback = callback;
    }

    /**
     * The int score is widened to the long that submitScore takes; the returned task is not
     * observed.
     */
    public void submitScore2(@NonNull String idLeaderboard, int score) {
        if (!isSignedIn()) {
            return;
        }
        leaderboardsClient = Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));

        leaderboardsClient.submitScore(idLeaderboard, score);
    }

}
