// Stand-in for the IronSource LevelPlay SDK's placement (the SDK is not served).
package com.ironsource.mediationsdk.model;

public class Placement {
}
