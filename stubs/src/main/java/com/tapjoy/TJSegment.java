// Stand-in for the Tapjoy SDK's user segment (the SDK is not served).
package com.tapjoy;

/**
 * This enum has no constants, unlike the Tapjoy SDK's enum.
 */
public enum TJSegment {
}
