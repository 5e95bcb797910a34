// Stand-in for the Facebook SDK's logging behaviours (the vendor SDK is not served).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
