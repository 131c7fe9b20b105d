/*
 * Caches values as JSON files in the app's private files directory, one file per key under the
 * ASWGandalf folder. Both load and save name the file by MD5-hashing the key's UTF-8 bytes and
 * writing the digest in hex, so the same key always maps to the same file. save serializes any
 * value with the shared Gson and overwrites the file, and load parses it back as a CacheEntry.
 */
package filecache

import android.content.Context
import cache.CacheEntry
import cache.CacheLocalDataSource
import cache.GandalfGson
import com.google.gson.JsonParseException
import java.io.File
import java.io.FileNotFoundException
import java.math.BigInteger
import java.security.MessageDigest

/**
 * File system implementation for gandalf cache.
 */
class GandalfLocalDataSource(
    private val gandalfGson: GandalfGson
) : CacheLocalDataSource<String> {

    private val filePrefix: String = "ASWGandalf/"

    override fun load(context: Context, key: String): CacheEntry? {
        try {
            val file = File(context.filesDir, filePrefix + md5Key(key))

            if (file.exists()) {
                val bufferedReader = file.bufferedReader()
                val jsonContent = bufferedReader.use { it.readText() }

                return gandalfGson.gson.fromJson(jsonContent, CacheEntry::class.java)
            } else {
                return null
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
        // Reached only after a caught missing-file or malformed-JSON error, so those failures read
        // as a cache miss; other exceptions propagate.
        return null
    }

    override fun save(context: Context, key: String, value: Any) {
        val stringifyJson: String = gandalfGson.gson.toJson(value)
        val file = File(context.filesDir, filePrefix + md5Key(key))
        file.parentFile?.mkdirs()
        file.createNewFile()
        file.writeText(stringifyJson)
    }

    private fun md5Key(key: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(key.toByteArray(Charsets.UTF_8))
        val digest: ByteArray = md5.digest()
        // Signum 1 keeps the number positive, and leading zeros are dropped: a digest whose first
        // byte is 0x0A gives a name starting with 'a', 31 characters long.
        return BigInteger(1, digest).toString(16)
    }
}
