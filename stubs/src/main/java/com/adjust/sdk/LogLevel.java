// Stand-in for the Adjust SDK's log levels (the app sets VERBOSE).
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only VERBOSE exists here; the Adjust SDK also has DEBUG through SUPPRESS.
     */
    VERBOSE
}
