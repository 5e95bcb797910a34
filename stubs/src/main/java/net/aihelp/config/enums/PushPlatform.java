// Stand-in for AIHelp's push platforms (the app uses FIREBASE).
package net.aihelp.config.enums;

/**
 * Only FIREBASE exists here; the AIHelp enum also lists other push services.
 */
public enum PushPlatform {
    FIREBASE
}
