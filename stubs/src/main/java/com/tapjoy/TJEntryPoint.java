// Stand-in for the Tapjoy SDK's placement entry point (the SDK is not served).
package com.tapjoy;

/**
 * This enum has no constants, unlike the Tapjoy SDK's enum.
 */
public enum TJEntryPoint {
}
