// Stand-in for the Facebook SDK's login behaviour (the vendor SDK is not served).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
