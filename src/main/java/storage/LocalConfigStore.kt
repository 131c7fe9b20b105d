/*
 * Saves the merged configuration as plain JSON under a per-build name and reloads it only when the
 * remembered name matches the current build.
 */
package storage

import android.content.Context
import com.gartetra.asw.consumer2.utils.StorageManager

/**
 * The last merged configuration, kept in internal storage per build version; the file name in use is
 * remembered with [StorageManager.saveConfigFilename].
 */
class LocalConfigStore(private val context: Context) {

    private fun fileName(buildVersion: Int) = "config/$buildVersion.json"

    /** The copy saved by this build, or null when there is none (or it was saved by another build). */
    fun load(buildVersion: Int, cipher: ConfigCipher, prefix: String?): ConfigurationData? {
        val name = fileName(buildVersion)
        // Build 42 reads only "config/42.json"; a remembered "config/41.json" makes this return
        // null.
        if (StorageManager.getConfigFilename(context) != name) return null
        val text = StorageManager.getFileFromInternalStorage(context, name)?.readText() ?: return null
        // Saved text is plain JSON, so ConfigurationData skips decryption when reading it.
        return ConfigurationData(text, cipher, prefix)
    }

    fun save(config: ConfigurationData, buildVersion: Int) {
        val name = fileName(buildVersion)
        // The name is recorded only after a successful write, so a failed write leaves the old
        // name in place.
        if (StorageManager.saveToInternalStorage(context, name, config.toJson())) {
            StorageManager.saveConfigFilename(context, name)
        }
    }
}
