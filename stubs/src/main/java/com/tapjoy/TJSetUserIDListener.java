// Stand-in for the Tapjoy SDK's set-user-id listener (the SDK is not served).
package com.tapjoy;

public interface TJSetUserIDListener {

    void onSetUserIDSuccess();

    void onSetUserIDFailure(String error);
}
