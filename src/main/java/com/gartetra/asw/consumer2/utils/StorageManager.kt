/*
 * Stores app values in the shared preferences returned by context.sharedPreferences(): plain
 * strings and booleans, Gson-serialized tokens, a transaction-ID map, a config filename and
 * credentials encrypted with ConfigCipher. It also writes and reads files under the app's internal
 * files directory. Each method fetches the preferences itself, so the object holds no state
 * besides its key constants. Most writes use apply, which returns before the data reaches disk,
 * while the string saveData uses commit.
 */
package com.gartetra.asw.consumer2.utils

import storage.ConfigCipher
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import preferences.sharedPreferences
import java.io.File
import java.io.PrintWriter

object StorageManager {
    private const val LOGIN_TOKEN_KEY = "login_token"
    private const val GUEST_TOKEN_KEY = "guest_token"
    private const val CREDENTIALS_KEY = "credentials_key"
    private const val CONFIG_FILENAME_KEY: String = "config_filename_key"
    private const val TAG = "StorageManager"

    const val USER_KEY = "asw_consumer_key_user"

    /**
     * Returns the stored string unchanged when cryptoKey is null or the value is missing or empty.
     * Otherwise it decrypts the value with a ConfigCipher built from cryptoKey, so the key must
     * match the one given to saveData.
     */
    fun getData(context: Context, key: String, cryptoKey: String? = null): String? {
        val sharedPref: SharedPreferences = context.sharedPreferences()

        val value = sharedPref.getString(key, null)
        if(cryptoKey == null || value == null || value.isEmpty()) return value

        val cripter = ConfigCipher(cryptoKey)
        return cripter.decrypt(value)
    }
    /**
     * Encrypts only when cryptoKey is non-null. commit writes synchronously, unlike the other
     * setters, which use apply.
     */
    fun saveData(context: Context, key: String, value: String, cryptoKey: String? = null){
        val sharedPref: SharedPreferences = context.sharedPreferences()
        val valuestr: String = if(cryptoKey !=null) {
            val cripter = ConfigCipher(cryptoKey)
            cripter.encrypt(value)
        } else value
        sharedPref.edit().putString(key, valuestr).commit()
    }

    /**
     * value is the default returned when key is absent. SharedPreferences throws
     * ClassCastException if the key holds a non-boolean.
     */
    fun getBooleanData(context: Context, key: String, value: Boolean = false): Boolean {
        val sharedPref = context.sharedPreferences()
        return sharedPref.getBoolean(key, value)
    }

    fun saveData(context: Context, key: String, value: Boolean){
        val sharedPref = context.sharedPreferences()
        sharedPref.edit().putBoolean(key, value).apply()
    }

    fun removeData(context: Context, key: String) {
        val sharedPref = context.sharedPreferences()
        sharedPref.edit().remove(key).apply()
    }

    /**
     * Returns the JSON text written by saveToken, not an object, so callers must parse it
     * themselves.
     */
    fun getToken(context: Context): String? {
        val sharedPref = context.sharedPreferences()
        return sharedPref.getString(LOGIN_TOKEN_KEY, null)
    }
    /**
     * A null tokenDto removes the stored token instead of storing JSON "null".
     */
    fun saveToken(context: Context, tokenDto:Any?){
        val sharedPref = context.sharedPreferences()
        if(tokenDto != null){
            val tokenStr = Gson().toJson(tokenDto)
            sharedPref.edit().putString(LOGIN_TOKEN_KEY, tokenStr).apply()
        }else{ // Delete Token
            removeToken(context)
        }
    }

    fun saveConfigFilename(context: Context, configFilename:String?){
        val sharedPref = context.sharedPreferences()
        if(configFilename != null){
            sharedPref.edit().putString(CONFIG_FILENAME_KEY, configFilename).apply()
        }else{ // Delete config filename
            removeConfigFilename(context)
        }
    }

    fun getConfigFilename(context: Context): String? {
        val sharedPref = context.sharedPreferences()
        return sharedPref.getString(CONFIG_FILENAME_KEY, null)
    }

    fun removeConfigFilename(context: Context) {
        val sharedPref = context.sharedPreferences()
        sharedPref.edit().remove(CONFIG_FILENAME_KEY).apply()
    }

    fun removeToken(context: Context) {
        val sharedPref = context.sharedPreferences()
        sharedPref.edit().remove(LOGIN_TOKEN_KEY).apply()
    }

    fun removeUser(context: Context) {
        val sharedPref = context.sharedPreferences()
        sharedPref.edit().remove(USER_KEY).apply()
    }

    /**
     * A null map is ignored, so any previously stored list stays in place under
     * "transaction_list".
     */
    fun saveUsersTransactionIDs(context: Context, transactionIDs: HashMap<String, String>?){
        if(transactionIDs == null) return
        val sharedPref = context.sharedPreferences()
        val transactionIDsJson = Gson().toJson(transactionIDs) ?: return

        sharedPref.edit().putString("transaction_list", transactionIDsJson).apply()
    }

    /**
     * A missing or empty entry yields null. Otherwise Gson rebuilds the map through a TypeToken,
     * so keys and values come back as strings.
     */
    fun getUsersTransactionIDs(context: Context): HashMap<String, String>?{
        val sharedPref = context.sharedPreferences()
        val transactionIDsJson = sharedPref.getString("transaction_list", null)
        if(transactionIDsJson == null || transactionIDsJson.isEmpty()) return null
        return Gson().fromJson(transactionIDsJson, object : TypeToken<HashMap<String, String>>() {}.type)
    }

    fun saveGuestToken(context: Context, tokenDto:Any?){
        val sharedPref = context.sharedPreferences()
        if(tokenDto != null){
            val tokenStr = Gson().toJson(tokenDto)
            sharedPref.edit().putString(GUEST_TOKEN_KEY, tokenStr).apply()
        }else{ // Delete Token
            removeGuestToken(context)
        }
    }
    fun getGuestToken(context: Context): String? {
        val sharedPref = context.sharedPreferences()
        return sharedPref.getString(GUEST_TOKEN_KEY, null)
    }
    fun removeGuestToken(context: Context) {
        val sharedPref = context.sharedPreferences()
        sharedPref.edit().remove(GUEST_TOKEN_KEY).apply()
    }

    /**
     * Nothing is written when encryptionKey is null, which leaves any earlier credentials
     * untouched. A null dto serializes to "null" and is encrypted as that text.
     */
    fun saveCredentials(context: Context, dto: Credentials?, encryptionKey: String?){
        val sharedPref = context.sharedPreferences()
        val jsonDto = Gson().toJson(dto)
        if(encryptionKey != null){
            val cripter = ConfigCipher(encryptionKey)
            val jsoncripted = cripter.encrypt(jsonDto)
            sharedPref.edit().putString(CREDENTIALS_KEY, jsoncripted).apply()
        }
    }
    /**
     * Reads the encrypted credentials JSON and accepts two layouts: the full Credentials layout,
     * or a MinifiedCredentials layout that is then rewritten in the full layout.
     */
    fun getCredentials(context: Context, encryptionKey: String?): Credentials?{
        if(!hasCredentials(context)) return null

        val sharedPref = context.sharedPreferences()
        val jsonDto = sharedPref.getString(CREDENTIALS_KEY, null)
        val gson = Gson()
        var dto: Credentials? = null
        // With a null encryptionKey the stored value is never parsed and null is returned.
        if(encryptionKey != null){
            val cripter = ConfigCipher(encryptionKey)
            val jsonDecripted = cripter.decrypt(jsonDto ?: "")
            try {
                dto = gson.fromJson(jsonDecripted, Credentials::class.java)
            }catch (e: Exception){}

            // Runs when the full parse threw or left username or password null. The same text is
            // reparsed as MinifiedCredentials, whose a and b become the two Credentials
            // constructor arguments.
            if(dto?.username == null || dto?.password == null){ // minified
                val minDto: MinifiedCredentials?

                try {
                    minDto = gson.fromJson(jsonDecripted, MinifiedCredentials::class.java)
                }catch (e: Exception){
                    // If the minified parse also throws, the first result is returned as is,
                    // possibly null or incomplete.
                    return dto
                }

                dto = Credentials(minDto?.a, minDto?.b)

                try {
                    // Storing the rebuilt object means the next read parses it in the full layout.
                    // Failures are swallowed so the read still returns dto.
                    saveCredentials(context, dto, encryptionKey)
                }catch(e:Exception){}
            }
        }
        return dto
    }
    /**
     * Only checks that the key exists, not that its value decrypts or parses.
     */
    fun hasCredentials(context: Context): Boolean{
        val sharedPref = context.sharedPreferences()
        return sharedPref.contains(CREDENTIALS_KEY)
    }
    fun removeCredentials(context: Context){
        val sharedPref = context.sharedPreferences()
        sharedPref.edit().remove(CREDENTIALS_KEY).apply()
    }

    /**
     * filename is resolved under filesDir and may contain subfolders. Missing parent folders are
     * created first, and false is returned if mkdirs fails. An existing file is overwritten.
     */
    fun saveToInternalStorage(context: Context, filename: String, content: String): Boolean {
        val file = File(context.filesDir, filename)

        if (file.exists()) {
            return saveFile(file, content)
        } else {
            val parentFile = file.parentFile
            if (parentFile != null) {
                if(parentFile.exists())
                    return saveFile(file, content)
                else {
                    if (parentFile.mkdirs()) {
                        return saveFile(file, content)
                    }
                    return false
                }
            } else {
                return saveFile(file, content)
            }
        }
    }

    /**
     * Returns null when nothing exists at the path. exists is the only check, so a directory is
     * returned too.
     */
    fun getFileFromInternalStorage(context: Context, filename: String): File? {
        val file = File(context.filesDir, filename)

        if (!file.exists()) {
            return null
        }

        return file
    }

    /**
     * Returns null when the path is missing or is not a directory. listFiles itself can also
     * return null on an I/O error.
     */
    fun getDirFromInternalStorage(context: Context, directory:String): Array<File>? {
        val file = File(context.filesDir, directory)

        return if (!file.exists() || !file.isDirectory) {
            null
        } else file.listFiles()

    }


    /**
     * PrintWriter truncates the file, and println adds a line separator, so the stored content
     * gains one trailing newline. Any exception, such as FileNotFoundException, is turned into
     * false.
     */
    private fun saveFile(file: File, content: String): Boolean {
        return try {
            PrintWriter(file).use { out -> out.println(content) }
            true
        } catch (e: Exception) {
            false
        }
    }
}
