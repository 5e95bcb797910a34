/*
 * Clears and reads the primary clipboard, looking only at the first item of the current clip.
 */
package com.xxx.zzz.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.util.StringDecoder;

public class ClipboardHelper {

    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(StringDecoder.decode("",
                        ""));
        ClipData clip = clipboard.getPrimaryClip();
        // Only a clip with at least one item is replaced, by an unlabeled plain-text clip with
        // empty text; an already empty clipboard is left alone.
        if (clip != null && clip.getItemCount() > 0) {
            ClipData emptyClip = ClipData.newPlainText(null, "");
            clipboard.setPrimaryClip(emptyClip);

            if (clipboard.hasPrimaryClip()) {
                ClipData verifyClip = clipboard.getPrimaryClip();
                ClipData.Item item = verifyClip.getItemAt(0);
                item.getText();
            }
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(StringDecoder.decode("",
                        ""));

        // Returns null when the service is missing, no clip exists, or the first item has no text.
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            if (item != null && item.getText() != null) {
                return item.getText().toString();
            }
        }
        return null;
    }

}
