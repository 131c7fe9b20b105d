/*
 * Loads JSON form definitions into an in-memory map keyed by file name, first from the assets
 * folder and then from internal storage under the same folder name. Lookups read only the map.
 * Updates parse the JSON, replace the map entry and write the raw text to internal storage at
 * formFolder/formId.
 */
package com.gartetra.asw.consumer2

import android.content.Context
import com.google.gson.Gson
import com.gartetra.asw.consumer2.forms.models.Form
import com.gartetra.asw.consumer2.utils.StorageManager
import java.io.File
import java.io.FileInputStream

class FormManager internal constructor(
    private val context: Context,
    private val formFolder: String
) {
    private val gson = Gson()
    private val formList: MutableMap<String, Form> = mutableMapOf()

    /**
     * Order matters: storage is read second, so a stored form replaces an asset form with the same
     * file name.
     */
    init {
        fillFormListFromAssets()
        fillFormListFromStorage()
    }

    private fun fillFormListFromAssets() {
        val formDir = context.assets.list(formFolder)
        // A file that fails to open or parse is skipped silently, leaving the map without that
        // entry.
        formDir?.forEach { formFile ->
            try {
                val fileInputStream =
                    context.assets.open(formFolder + File.separator + formFile)
                formList.put(
                    formFile,
                    gson.fromJson(
                        fileInputStream.bufferedReader(Charsets.UTF_8).use { it.readText() },
                        Form::class.java
                    )
                )
            } catch (_: Exception) {
            }
        }
    }

    private fun fillFormListFromStorage() {
        StorageManager.getDirFromInternalStorage(context, formFolder)?.forEach { formFile ->
            try {
                val fileInputStream = FileInputStream(formFile)
                formList.put(
                    formFile.name,
                    gson.fromJson(
                        fileInputStream.bufferedReader(Charsets.UTF_8).use { it.readText() },
                        Form::class.java
                    )
                )
            } catch (_: Exception) {

            }
        }
    }

    fun getFormById(formId: String): Form? {
        return formList[formId]
    }

    fun updateOrSetFormById(formId: String, form: String) {
        // Parsing comes first, so malformed JSON makes fromJson throw before the map or storage
        // changes.
        val formObj = gson.fromJson(form, Form::class.java)
        formList[formId] = formObj
        StorageManager.saveToInternalStorage(context, "$formFolder/$formId", form)
    }

}
