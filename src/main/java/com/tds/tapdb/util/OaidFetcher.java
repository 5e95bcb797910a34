/*
 * Obtains an OAID string through library classes found by reflection and caches it in a static
 * field. getOaid runs init once, then calls requestOaid, which invokes the library with a dynamic
 * proxy whose OaidCallbackHandler stores the value. The caller blocks on a shared CountDownLatch
 * until the handler, a five-second timer thread or the end of the retries releases it. init can
 * pass the library a string taken from setCustomOaid or from an assets file. If a required class
 * is absent, getOaid returns "".
 */
package com.tds.tapdb.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;

public class OaidFetcher {
    
    /**
     * Set by loadClasses; sdkClass, idProviderClass and idHelperClass must all be non-null for a
     * request, while idSecondaryClass is optional.
     */
    private static Class<?> sdkClass;
    private static Class<?> idProviderClass;
    private static Class<?> idHelperClass;
    private static Class<?> idSecondaryClass;
    private static Method initMethod;
    /**
     * Set once init gets past its null-context check, so getOaid triggers loadClasses at most
     * once.
     */
    private static volatile boolean initialized;
    /**
     * Written by the callback handler, possibly on another thread, and read by getOaid, hence
     * volatile.
     */
    private static volatile String oaid;
    private static volatile String customOaid;
    /**
     * Replaced at every getOaid call past the class check; the handler, the timer thread and
     * requestOaid count down whichever latch is current when they run.
     */
    private static CountDownLatch latch;
    
    /**
     * Synchronized so only one caller at a time replaces the latch and waits on it. The result can
     * be null when no callback stored a value before the latch was released.
     */
    public static synchronized String getOaid(Context context) {
        try {
            if (!initialized) {
                init(context);
            }
            
            if (sdkClass == null || idProviderClass == null || idHelperClass == null) {
                DebugLog.logDebug(StringCodec.Decoder.decode("", ""));
                return "";
            }
            
            // Count 1, so the first countDown from any path ends the wait.
            latch = new CountDownLatch(1);
            
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
            
            requestOaid(context, 2);
            
            try {
                // No timeout: the call returns only after some path counts the latch down.
                latch.await();
            } catch (InterruptedException e) {
                DebugLog.logThrowable(e);
            }
            
            DebugLog.logDebug(StringCodec.Decoder.decode("", ""));
            return oaid;
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return "";
        }
    }
    
    /**
     * Each attempt registers a new proxy callback, and the retry runs even when the call itself
     * returned normally. Trace with retryCount 2 and two ordinary result codes: the first attempt
     * recurses with 1, the second recurses with 0, which returns at once. The second then counts
     * down because its count is 0, while the first, left at 1, does not. A thrown exception takes
     * the same decrement-and-recurse path.
     */
    private static void requestOaid(Context context, int retryCount) {
        if (retryCount == 0) {
            return;
        }
        
        try {
            // When the optional class is loaded, its static Context method is invoked before every
            // attempt.
            if (idSecondaryClass != null) {
                String getInstanceMethod = StringCodec.Decoder.decode("", "");
                Method method = idSecondaryClass.getDeclaredMethod(getInstanceMethod, Context.class);
                method.invoke(null, context);
            }
            
            OaidCallbackHandler handler = new OaidCallbackHandler();
            
            Method getDevOaidMethod = sdkClass.getDeclaredMethod(StringCodec.Decoder.decode("", ""), Context.class, Boolean.TYPE, idProviderClass);
            // The proxy implements the provider interface and hands every call on it to the
            // handler; it is built with the app's class loader.
            Object proxy = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{ idProviderClass }, handler);
            Object result = getDevOaidMethod.invoke(null, context, true, proxy);
            // The return is unboxed as an Integer; a null or non-Integer return throws and counts
            // as a failed attempt.
            int resultCode = (Integer) result;
            
            DebugLog.logDebug(StringCodec.Decoder.decode("", "") + resultCode);
            
            // For these result codes the latch is released after at most 5 seconds
            if (resultCode == 1008614 || resultCode == 1008610) {
                // The timer reads the latch field when it wakes, so it counts down whatever latch
                // is current then; if a callback already released it, this has no effect on that
                // wait.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException ignored) {
                        
                        }
                        latch.countDown();
                    }
                }).start();
                // No retry follows these codes; release is left to the callback or the timer.
                return;
            }
            
            retryCount--;
            requestOaid(context, retryCount);
            if (retryCount == 0) {
                latch.countDown();
            }
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            retryCount--;
            requestOaid(context, retryCount);
            if (retryCount == 0) {
                latch.countDown();
            }
        }
    }
    
    /**
     * A null context returns without setting initialized, so the next getOaid tries init again.
     * When classes are missing, initialized is still set so loading is not retried.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        
        loadClasses();
        
        if (sdkClass == null || idProviderClass == null || idHelperClass == null) {
            DebugLog.logDebug(StringCodec.Decoder.decode("", ""));
            initialized = true;
            return;
        }
        
        if (initMethod != null) {
            try {
                // A value given to setCustomOaid takes precedence over the assets file; initMethod
                // is invoked even when both are empty.
                String assetsOaid = customOaid;
                if (TextUtils.isEmpty(assetsOaid)) {
                    DebugLog.logDebug(StringCodec.Decoder.decode("", ""));
                    assetsOaid = readOaidFromAssets(context);
                    if (TextUtils.isEmpty(assetsOaid)) {
                        DebugLog.logDebug(StringCodec.Decoder.decode("", ""));
                    }
                }
                
                initMethod.invoke(null, context, assetsOaid);
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
        }
        
        initialized = true;
    }
    
    /**
     * Affects only init runs after this call; getOaid does not rerun init once initialized is
     * true.
     */
    public static void setCustomOaid(String newOaid) {
        customOaid = newOaid;
    }
    
    /**
     * The asset name is the package name plus a fixed suffix. Each line is appended with '\n', so
     * non-empty content ends in a newline; a missing or unreadable file is logged and gives "".
     */
    public static String readOaidFromAssets(Context context) {
        try {
            String packageName = context.getPackageName();
            String fileName = packageName + StringCodec.Decoder.decode("", "");
            
            InputStream inputStream = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
            
            return content.toString();
        } catch (Exception e) {
            DebugLog.logError(StringCodec.Decoder.decode("", ""));
        }
        
        return "";
    }
    
    /**
     * sdkClass is required, and its absence stops loading; initMethod, a public method taking
     * Context and String, is optional. The provider and helper classes are tried as three
     * alternatives in order, and only the second and third also load idSecondaryClass.
     */
    private static void loadClasses() {
        try {
            sdkClass = Class.forName(StringCodec.Decoder.decode("", ""));
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return;
        }
        
        String initMethodName = StringCodec.Decoder.decode("", "");
        try {
            initMethod = sdkClass.getMethod(initMethodName, Context.class, String.class);
        } catch (NoSuchMethodException e) {
            DebugLog.logDebug(StringCodec.Decoder.decode("", ""));
        }
        
        try {
            idProviderClass = Class.forName(StringCodec.Decoder.decode("", ""));
            idHelperClass = Class.forName(StringCodec.Decoder.decode("", ""));
        } catch (Exception e1) {
            try {
                idProviderClass = Class.forName(StringCodec.Decoder.decode("", ""));
                idHelperClass = Class.forName(StringCodec.Decoder.decode("", ""));
                idSecondaryClass = Class.forName(StringCodec.Decoder.decode("", ""));
            } catch (Exception e2) {
                try {
                    idProviderClass = Class.forName(StringCodec.Decoder.decode("", ""));
                    idHelperClass = Class.forName(StringCodec.Decoder.decode("", ""));
                    idSecondaryClass = Class.forName(StringCodec.Decoder.decode("", ""));
                } catch (Exception e3) {
                    // none of the known class variants is present
                }
            }
        }
    }
    
    /**
     * Receives every call made on the proxy. For the method named by onSuccessMethodName, args[0]
     * is a support flag and args[1] the object read through the helper's getter; for the failure
     * method that object is args[0]. Calls to any other method return null without touching the
     * latch. Both matched methods count the latch down even when reading the value throws.
     */
    static class OaidCallbackHandler implements InvocationHandler {
        
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String onSuccessMethodName = StringCodec.Decoder.decode("", "");
            try {
                if (onSuccessMethodName.equals(method.getName())) {
                    boolean isSupported = (Boolean) args[0];
                    if (isSupported) {
                        Method getOaidMethod = idHelperClass.getDeclaredMethod(StringCodec.Decoder.decode("", ""));
                        oaid = (String) getOaidMethod.invoke(args[1]);
                        DebugLog.logDebug(StringCodec.Decoder.decode("", "") + oaid);
                    }
                } else {
                    String onFailureMethodName = StringCodec.Decoder.decode("", "");
                    if (!onFailureMethodName.equals(method.getName())) {
                        return null;
                    }
                    Method getOaidMethod = idHelperClass.getDeclaredMethod(StringCodec.Decoder.decode("", ""));
                    oaid = (String) getOaidMethod.invoke(args[0]);
                    DebugLog.logDebug(StringCodec.Decoder.decode("", "") + oaid);
                }
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
            
            latch.countDown();
            return null;
        }
    }
}
