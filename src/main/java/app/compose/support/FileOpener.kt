/*
 * Shares a file through ACTION_SEND in a chooser. The receiving app gets read access through a
 * content URI from the FileProvider whose authority is the package name plus ".fileprovider".
 */
package app.compose.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/** Hands a downloaded file to another app (chooser), through the app's FileProvider. */
object FileOpener {
    fun openFile(file: File, context: Context) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        // A file whose extension has no known MIME type is sent as application/pdf.
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/pdf"
        val intent = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the chooser.
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // When no activity can take the intent, the stack trace is printed and nothing else
            // happens.
            e.printStackTrace()
        }
    }
}
