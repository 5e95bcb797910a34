// Stand-in for the IronSource LevelPlay SDK's init listener (the SDK is not served).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {

    void onInitializationComplete();
}
