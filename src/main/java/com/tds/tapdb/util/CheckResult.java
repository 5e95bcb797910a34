/*
 * Both fields are final and set once by the constructor, so a result never changes.
 */
package com.tds.tapdb.util;

/** One emulator check: its verdict (EmulatorDetector.RESULT_*) and the value it looked at. */
class CheckResult {
    final int verdict;
    final String value;

    CheckResult(int verdict, String value) {
        this.verdict = verdict;
        this.value = value;
    }
}
