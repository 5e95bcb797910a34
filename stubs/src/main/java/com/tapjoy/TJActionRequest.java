// Stand-in for the Tapjoy SDK's action request (the SDK is not served).
package com.tapjoy;

public interface TJActionRequest {
}
