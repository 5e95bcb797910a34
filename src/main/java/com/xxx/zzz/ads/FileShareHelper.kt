/*
 * Starts share intents for files by turning file paths into FileProvider content URIs. The
 * authority is the package name plus a decoded suffix. Each method sets the action, MIME type and
 * read grant, attaches the URIs as extras and starts the activity. shareFile and shareFileUri
 * follow the same single-file steps, and shareFiles sends a list of URIs.
 */
package com.xxx.zzz.ads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.util.StringDecoder
import java.io.File

object FileShareHelper {
    /**
     * Share a file with specified activity
     */
    fun shareFile(activity: Activity, inputFile: String) {
        val file = File(inputFile)
        val sendIntent = Intent().apply {
            action = StringDecoder.decode("", "")
            // Assigning flags replaces any others; the grant lets the receiving app read the
            // content URI.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, and nothing here catches it.
            val uri: Uri = FileProvider.getUriForFile(activity, activity.packageName + StringDecoder.decode("", ""), file)
            putExtra(StringDecoder.decode("", ""), uri)
            type = StringDecoder.decode("", "")
        }
        // Throws ActivityNotFoundException if no app handles the intent; the caller must handle
        // it.
        activity.startActivity(sendIntent)
    }

    /**
     * Share multiple files with specified activity
     */
    fun shareFiles(activity: Activity, inputFiles: ArrayList<String>) {
        val sendIntent = Intent().apply {
            action = StringDecoder.decode("", "")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uris = ArrayList<Uri>()
            // One URI per path, in input order; an empty list yields an empty URI list.
            for (path in inputFiles) {
                uris += FileProvider.getUriForFile(activity, activity.packageName + StringDecoder.decode("", ""), File(path))
            }
            putParcelableArrayListExtra(StringDecoder.decode("", ""), uris)
            type = StringDecoder.decode("", "")
        }
        activity.startActivity(sendIntent)
    }

    /**
     * Share file with specified activity by file uri
     */
    fun shareFileUri(activity: Activity, inputFile: String) {
        val intent = Intent().apply {
            action = StringDecoder.decode("", "")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uri: Uri = FileProvider.getUriForFile(activity, activity.packageName + StringDecoder.decode("", ""), File(inputFile))
            putExtra(StringDecoder.decode("", ""), uri)
            type = StringDecoder.decode("", "")
        }
        activity.startActivity(intent)
    }
}
