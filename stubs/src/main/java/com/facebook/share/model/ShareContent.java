// Stand-in for the Facebook SDK's base of shared content (the vendor SDK is not served).
package com.facebook.share.model;

public abstract class ShareContent {
}
