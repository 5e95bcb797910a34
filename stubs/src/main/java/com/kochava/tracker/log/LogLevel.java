// Stand-in for the Kochava tracker's log levels (the app sets TRACE or INFO).
package com.kochava.tracker.log;

public enum LogLevel {
    TRACE,
    INFO
}
