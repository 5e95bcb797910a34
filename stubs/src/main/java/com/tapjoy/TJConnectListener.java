// Stand-in for the Tapjoy SDK's connect listener (the SDK is not served).
package com.tapjoy;

/**
 * This stub declares no methods, unlike Tapjoy's listener, which has connect success and failure
 * callbacks.
 */
public interface TJConnectListener {
}
