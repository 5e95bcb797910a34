// Stand-in for the Helpshift SDK's events listener; the app only passes it on, and no event arrives here.
package com.helpshift;

/**
 * Empty in this stub; the SDK's listener declares event and authentication-failure callbacks.
 */
public interface HelpshiftEventsListener {
}
