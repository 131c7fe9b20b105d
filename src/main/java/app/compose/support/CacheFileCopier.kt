/*
 * Copies a file into the app's cache directory under a given name, returning the copy, or null
 * after an I/O failure.
 */
package app.compose.support

import android.content.Context
import java.io.File
import java.io.IOException

object CacheFileCopier {
    fun copyToCache(context: Context, receivedFile: File, fileName: String): File? {
        // A cache file with the same name is overwritten, because its output stream starts from an
        // empty file.
        val file = File(context.cacheDir, fileName)
        return try {
            receivedFile
                .inputStream()
                .use { inputStream ->
                    file
                        .outputStream()
                        .use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                }
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
