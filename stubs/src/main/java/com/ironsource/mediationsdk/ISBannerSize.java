// Stand-in for the IronSource LevelPlay SDK's banner size (the SDK is not served).
package com.ironsource.mediationsdk;

/**
 * No size constants in this stub; the SDK defines BANNER, LARGE and others.
 */
public class ISBannerSize {
}
