/*
 * Builds signed parameter sets for the SDK's HTTP API and sends requests off the main thread.
 * buildSignedParams adds device, session, language and timestamp fields to the caller's map. It
 * then serializes the map to Base64-encoded JSON and attaches a signature from signParams,
 * computed over that same map. postAsync and postDeviceInfo both run on one shared cached thread
 * pool, call buildParams and then HttpRequester, and post the outcome to a ResultCallback through
 * a main-looper Handler. When a response reports failure, parseErrorCode and getErrorMessage turn
 * it into an ApiException2.
 */
package com.xxx.zzz.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xxx.zzz.SdkManager;
import com.xxx.zzz.common.DeviceIdHelper;
import com.xxx.zzz.common.DeviceInfo;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.tracking.AppsFlyerTracker;
import com.xxx.zzz.utils.log.BGLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.StringDecoder;

import org.json.JSONObject;

/**
 * API request helper class
 * Supports asynchronous requests and device parameter signing
 */
public class ApiRequest {
    
    /**
     * One cached pool is shared by every request, so concurrent calls run in parallel on separate
     * threads with no ordering between them.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every ResultCallback method posted through it runs on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Build signed parameter map
     */
    public static Map<String, String> buildParams(Map<String, Object> apiParams) {
        // Uses the context held by the SdkManager singleton, so it works from worker threads that
        // have no Context of their own.
        return buildSignedParams(SdkManager.getInstance().getAppContext(), apiParams);
    }
    
    /**
     * Writes its added fields into the caller's map when one is passed. It returns a new
     * three-entry map (a fixed decoded value, the Base64 JSON and the signature), or null if any
     * step throws.
     */
    public static Map<String, String> buildSignedParams(Context context, Map<String, Object> apiParams) {
        JSONObject jsonObject = new JSONObject();
        // Get device information
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        try {
            // A null map is replaced so the device and session fields can still be sent and
            // signed.
            if (apiParams == null) {
                apiParams = new HashMap<>();
            }

            // Add device basic information
            apiParams.put(StringDecoder.decode("", ""), deviceInfo.getBuildNumber());
            // Map.put replaces existing entries, so any caller value stored under one of these
            // keys is overwritten by the device value.
            apiParams.put(StringDecoder.decode("", ""), deviceInfo.getVersionCode());
            apiParams.put(StringDecoder.decode("", ""), deviceInfo.getChannel());
            apiParams.put(StringDecoder.decode("", ""), deviceInfo.getDeviceId());
            apiParams.put(StringDecoder.decode("", ""), deviceInfo.getDeviceFingerprint());
            apiParams.put(StringDecoder.decode("", ""), deviceInfo.getPlatformType());
            apiParams.put(StringDecoder.decode("", ""), deviceInfo.getUserId());
            apiParams.put(StringDecoder.decode("", ""), UserSession.INSTANCE.getAppChannel());
            
            // Add SDK version and device location information
            String sdkVersion = UserSession.INSTANCE.getSdkVersion();
            // Either the session's SDK version or the SIM country code is added, depending on
            // whether the version equals the decoded comparison value.
            if (!sdkVersion.equals(StringDecoder.decode("", ""))) {
                apiParams.put(StringDecoder.decode("", ""), UserSession.INSTANCE.getSdkVersion());
            } else {
                apiParams.put(StringDecoder.decode("", ""), DeviceUtils.getSimCountryCode(context));
            }
            
            // Add authentication token
            if (!apiParams.containsKey(StringDecoder.decode("", ""))) {
                String authToken = UserSession.INSTANCE.getAuthToken();
                if (TextUtils.isEmpty(authToken)) {
                    authToken = DeviceUtils.md5(String.valueOf(System.currentTimeMillis()));
                }
                apiParams.put(StringDecoder.decode("", ""), authToken);
            }
            
            // Add language and version information
            apiParams.put(StringDecoder.decode("", ""), DeviceUtils.getLanguageTag());
            apiParams.put(StringDecoder.decode("", ""), "");
            
            // Add timestamp
            apiParams.put(StringDecoder.decode("", ""), System.currentTimeMillis());

            // Build signature body JSON object
            for (String key : apiParams.keySet()) {
                // Each value is stringified by concatenation, and null becomes an empty string;
                // for example, Integer 3 is stored as "3" and Long timestamps as their decimal
                // digits.
                Object value = apiParams.get(key);
                if (value == null) {
                    value = "";
                }
                jsonObject.put(key, value + "");
            }

            BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + apiParams);
            BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + jsonObject.toString());
            
            // Generate signature
            String sign = signParams(apiParams);
            
            // Build final parameter map
            Map<String, String> params = new HashMap<>();
            // getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks
            // every 76 output characters plus a trailing newline.
            String base64Params = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
            params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            params.put(StringDecoder.decode("", ""), base64Params);
            params.put(StringDecoder.decode("", ""), sign);

            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            BGLog.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + sign);
            
            return params;
        } catch (Exception e) {
            // Any exception makes the method return null, and buildParams passes that null
            // straight on to the callers' sendRequest calls.
            Log.e(StringDecoder.decode("", ""), e.getMessage());
            BGLog.LogException(e);
            return null;
        }
    }
    
    /**
     * Asynchronous request
     */
    public static void postAsync(final String method, final Map<String, Object> apiParams, final ResultCallback<JSONObject> callback) {
        // Building the parameters and the network call both happen on the pool thread, so callers
        // may invoke postAsync from the main thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + method + StringDecoder.decode("", "") + Thread.currentThread().getName());

                // Build signed parameters
                Map<String, String> params = buildParams(apiParams);

                // Send request
                final JSONObject response = HttpRequester.getInstance().sendRequest(method, params);

                // Switch to main thread to execute callback
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request is still sent, but its result is
                        // discarded.
                        if (callback != null) {
                            if (response == null) {
                                // -999 is the shared code for a missing response, an unexpected
                                // format and an unreadable error code.
                                callback.onFailed(new ApiException2(-999, StringDecoder.decode("", "")));
                                return;
                            }
                            
                            // Process API response results
                            if (response.has(StringDecoder.decode("", ""))) {
                                if (response.optBoolean(StringDecoder.decode("", ""))) {
                                    // Request successful, call success callback
                                    callback.onSuccess(response);
                                } else {
                                    // API returned error, call failure callback
                                    callback.onFailed(new ApiException2(parseErrorCode(response), getErrorMessage(response)));
                                }
                            } else {
                                // Unexpected response format
                                callback.onFailed(new ApiException2(-999, response.toString()));
                            }
                        }
                    }
                });
            }
        };
        // Returns immediately; the result arrives only through the callback.
        executor.execute(task);
    }
    
    /**
     * Send device information report
     * Specifically for reporting device information during initialization
     */
    public static void postDeviceInfo(Activity activity,final String method, final ResultCallback<JSONObject> callback) {
        // The whole collection runs on the pool thread, including the advertising-ID lookup, which
        // keeps that lookup off the caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> apiParams =new HashMap<String, Object>();
                apiParams.put(StringDecoder.decode("", ""), Build.MODEL);
                String advertisingId = DeviceIdHelper.getAdvertisingId(activity);
                // A 0/1 flag records whether an advertising ID was found. The ID itself is still
                // added below, even when it is empty.
                if (TextUtils.isEmpty(advertisingId)) {
                    apiParams.put(StringDecoder.decode("", ""), 0);
                } else {
                    apiParams.put(StringDecoder.decode("", ""), 1);
                }
                apiParams.put(StringDecoder.decode("", ""), 0);
                apiParams.put(StringDecoder.decode("", ""), "");
                apiParams.put(StringDecoder.decode("", ""), advertisingId);
                apiParams.put(StringDecoder.decode("", ""), "");
                // Get SIM card country code
                String simCountryCode = DeviceUtils.getSimCountryCode(activity);
                apiParams.put(StringDecoder.decode("", ""), simCountryCode);
                apiParams.put(StringDecoder.decode("", ""), "");
                apiParams.put(StringDecoder.decode("", ""), Build.VERSION.SDK_INT);
                
                apiParams.put(StringDecoder.decode("", ""), 1);
                apiParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                apiParams.put(StringDecoder.decode("", ""), "");

                // Get system language
                String language = DeviceUtils.getLanguageTag();
                apiParams.put(StringDecoder.decode("", ""), language);
                // getScreenSize must return at least three elements, because indices 0, 1 and 2
                // are stored under three separate keys.
                int[] screenSize = DeviceUtils.getScreenSize(activity);
                apiParams.put(StringDecoder.decode("", ""), screenSize[0]);
                apiParams.put(StringDecoder.decode("", ""), screenSize[1]);
                apiParams.put(StringDecoder.decode("", ""), screenSize[2]);
                String placeholderId = DeviceIdHelper.getPlaceholderId(activity);
                apiParams.put(StringDecoder.decode("", ""), placeholderId);
                apiParams.put(StringDecoder.decode("", ""), DeviceUtils.getNetworkType(activity));
                apiParams.put(StringDecoder.decode("", ""), 0);
                apiParams.put(StringDecoder.decode("", ""), 0);

                // The same Android ID is read twice and stored under two different keys.
                String androidId = DeviceIdHelper.getAndroidId(activity);
                apiParams.put(StringDecoder.decode("", ""), androidId);
                androidId = DeviceIdHelper.getAndroidId(activity);
                apiParams.put(StringDecoder.decode("", ""), androidId);

                String userId = DeviceInfo.getInstance(activity).getUserId();
                apiParams.put(StringDecoder.decode("", ""), userId);
                
                String appsFlyerId = AppsFlyerTracker.getInstance().getAppsFlyerUid(activity);
                apiParams.put(StringDecoder.decode("", ""), appsFlyerId);
                BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + method + StringDecoder.decode("", "") + Thread.currentThread().getName());

                // Build signed parameters
                Map<String, String> params = buildParams(apiParams);
                
                // Synchronous request sending device information, with retry mechanism
                int maxRetry = 3;
                int retryCount = 0;
                JSONObject response = null;
                
                while (retryCount++ < maxRetry) {
                    if (retryCount > 1) {
                        try {
                            // An interrupt is swallowed, so the loop continues with the next
                            // attempt anyway.
                            Thread.sleep(2000); // Wait 2 seconds before retry
                        } catch (InterruptedException e) {
                            // Ignore interruption exception
                        }
                    }
                    
                    response = HttpRequester.getInstance().sendRequest(method, params);
                    
                    // Stops at the first response whose decoded boolean field is true; otherwise
                    // the last attempt's response, possibly null, is kept.
                    if (response != null && response.optBoolean(StringDecoder.decode("", ""))) {
                        break; // Success, exit retry loop
                    }
                }
                
                // Report final result
                final JSONObject finalResponse = response;
                // Three outcomes are possible: success, a recognised error carrying the parsed
                // code and message, or -999 for a missing or unrecognised response.
                if (finalResponse != null && finalResponse.has(StringDecoder.decode("", "")) && finalResponse.optBoolean(StringDecoder.decode("", ""))) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(finalResponse);
                        }
                    });
                } else if (finalResponse != null && finalResponse.has(StringDecoder.decode("", ""))) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(new ApiException2(parseErrorCode(finalResponse), getErrorMessage(finalResponse)));
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null response after all retries produces an empty message.
                            callback.onFailed(new ApiException2(-999, finalResponse != null ? finalResponse.toString() : ""));
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Parse error code
     */
    private static int parseErrorCode(JSONObject response) {
        try {
            // A missing nested object throws and yields -999. A present object without the int
            // field yields 0, because optInt defaults to 0.
            return response.getJSONObject(StringDecoder.decode("", "")).optInt(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return -999; // Default error code
        }
    }
    
    /**
     * Parse error message
     */
    private static String getErrorMessage(JSONObject response) {
        try {
            // Only a field whose string form is longer than two characters is read; for example
            // "{}" (length 2) is skipped and the whole response text is returned.
            if (response.has(StringDecoder.decode("", "")) && response.optString(StringDecoder.decode("", "")).length() > 2) {
                try {
                    // Try to read the message from the nested object
                    JSONObject errorObj = response.getJSONObject(StringDecoder.decode("", ""));
                    // Reads the message from the nested object first, falling back to a direct
                    // string field if that fails.
                    return errorObj.getString(StringDecoder.decode("", ""));
                } catch (Exception e) {
                    // If fails, try direct field access
                    return response.getString(StringDecoder.decode("", ""));
                }
            }
        } catch (Exception e) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
        
        // Fallback when no usable message field exists: the whole response JSON text becomes the
        // error message.
        return response.toString();
    }
    
    /**
     * Generate signature
     */
    public static String signParams(Map<String, Object> params) {
        // Null or empty input gives a null signature. buildSignedParams always adds fields first,
        // so it never reaches this case.
        if (params == null || params.size() == 0) {
            return null;
        }
        // The TreeMap sorts keys in natural String order, so the signed string does not depend on
        // the HashMap's iteration order.
        TreeMap<String, Object> treeMap = new TreeMap<>(params);
        StringBuilder params_sign = new StringBuilder();
        Iterator<String> treeMapIter = treeMap.keySet().iterator();
        // Splice each parameter value to a string
        while (treeMapIter.hasNext()) {
            String key = treeMapIter.next();
            // Each pair is appended as key, separator and value, followed by a terminator. A null
            // value contributes nothing, and any other value is converted to text by
            // StringBuilder.append.
            params_sign.append(key).append(StringDecoder.decode("", "")).append(treeMap.get(key) == null ? "" : treeMap.get(key)).append(StringDecoder.decode("", ""));
        }
        // A fixed decoded suffix is appended after all pairs, before hashing.
        params_sign.append(StringDecoder.decode("", ""));
        BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + params_sign.toString());
        // The signature is DeviceUtils.md5 of the assembled string, so a change in any key, value,
        // separator or suffix changes it.
        return DeviceUtils.md5(params_sign.toString());
    }
}
