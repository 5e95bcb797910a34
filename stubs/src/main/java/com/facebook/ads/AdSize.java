// Stand-in for Facebook Audience Network's banner size (the SDK is not served).
package com.facebook.ads;

public class AdSize {
}
