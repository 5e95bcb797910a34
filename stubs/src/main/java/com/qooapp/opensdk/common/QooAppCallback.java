// Stand-in for the QooApp open SDK's result callback (the vendor SDK is not served).
package com.qooapp.opensdk.common;

public interface QooAppCallback {

    void onSuccess(String data);

    void onError(String errorLog);
}
