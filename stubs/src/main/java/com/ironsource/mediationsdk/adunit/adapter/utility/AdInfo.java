// Stand-in for the IronSource LevelPlay SDK's ad info (the SDK is not served; no ad is ever loaded).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
