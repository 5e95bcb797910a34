// Stand-in for the Adjust SDK's attribution data; the app only hands it on to its listener.
package com.adjust.sdk;

/**
 * Empty here, unlike the Adjust SDK's class, which carries tracker and network fields.
 */
public class AdjustAttribution {
}
