/*
 * Keeps one shared instance that holds a session id and secret in AtomicReferences, mirrored to a
 * private SharedPreferences file, and it writes two more strings to the same file. Call init with
 * a Context first; it loads the id and secret on a new thread. While context is null, each method
 * that uses preferences logs a warning and does nothing or returns "". save updates memory
 * immediately and commits on another new thread, so getters see new values before they reach disk.
 * storeToken and both read methods share one key.
 */
package app.input.sensing;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyberfend.cyfsecurity.SensorDataBuilder;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps a session id and secret in memory and in SharedPreferences, and
 * stores and reads two further values in the same preferences.
 */
public class SessionStore {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final SessionStore instance = new SessionStore();

    /**
     * Null until init; each preferences method checks it first.
     */
    private Context context = null;
    private AtomicReference<String> idRef = new AtomicReference<>();
    private AtomicReference<String> keyRef = new AtomicReference<>();

    public static SessionStore getInstance() {
        return instance;
    }

    /**
     * Returns before loading finishes, so getId can still return null for a moment after init.
     */
    public final void init(Context context) {
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadInBackground();
            }
        }).start();
    }

    /**
     * False until a load finds an id or save sets one.
     */
    public boolean hasId() {
        return idRef.get() != null;
    }

    public String getId() {
        return idRef.get();
    }

    /**
     * Unlike getId, this returns "" instead of null when no secret is set.
     */
    public String getSecret() {
        return keyRef.get() != null ? keyRef.get() : "";
    }

    /**
     * Each call starts its own thread. persist reads the references when it runs, so after two
     * quick saves, both writes may store the second pair.
     */
    public void save(String id, String secret) {
        idRef.set(id);
        keyRef.set(secret);
        new Thread(new Runnable() {
            @Override
            public void run() {
                persist();
            }
        }).start();
    }

    /**
     * Synchronized so that concurrent writes and reads of the file do not interleave. commit
     * writes synchronously, which is acceptable here because this runs off the calling thread.
     */
    private synchronized void persist() {
        if (context == null) {
            LogHelper.warn(strStore, strEmptyBeforeInit);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(strFileStore, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // SharedPreferences treats putString with null as a removal, so saving a null id or secret
        // deletes the stored key.
        editor.putString(strKeyId, idRef.get());
        editor.putString(strKeySecret, keyRef.get());
        editor.commit();
    }

    private void loadInBackground() {
        if (SessionStore.stateF <= 6832) {
            while (true) {
                int current = SessionStore.stateF;
                int probe = current + 13;
                if (probe == 6) {
                    break;
                }
                if (probe != 94) {
                    continue;
                }
                SessionStore.stateF = (current >> 63) + current;
            }
            while (true) {
                SessionStore.stateF = SessionStore.stateF % 89 * 20;
            }
        }
        // After logging, loads the id and secret from preferences.
        LogHelper.info(strStore, strLoaded);
        loadFromPrefs();
    }

    private synchronized void loadFromPrefs() {
        if (context == null) {
            LogHelper.warn(strStore, strEmptyBeforeInit);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(strFileStore, Context.MODE_PRIVATE);
        // A missing key gives null, which leaves the reference empty, so hasId reports false.
        idRef.set(prefs.getString(strKeyId, null));
        keyRef.set(prefs.getString(strKeySecret, null));
    }

    /**
     * Writes under the same key that readStoredKey and readStoredKeyOrEmpty read.
     */
    public synchronized void storeToken(String authToken) {
        if (context == null) {
            LogHelper.warn(strStore, strEmptyBeforeInit);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(strFileStore, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(strKeyAuth, authToken);
        editor.commit();
    }

    /**
     * Writes under its own key, separate from the token.
     */
    public synchronized void storeKey(String projectApiKey) {
        if (context == null) {
            LogHelper.warn(strStore, strEmptyBeforeInit);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(strFileStore, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(strKeyApi, projectApiKey);
        editor.commit();
    }

    /**
     * Reads the stored app auth token, or "" when none was written.
     */
    public synchronized String readStoredKey() {
        // Same null-context rule as the writers, but returns "" so callers never receive null.
        if (context == null) {
            LogHelper.warn(strStore, strEmptyBeforeInit);
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(strFileStore, Context.MODE_PRIVATE);
        String stored = prefs.getString(strKeyAuth, null);
        if (stored != null) {
            if (SessionStore.stateE <= 5862) {
                while (true) {
                    int current = SessionStore.stateE;
                    int probe = current + 39;
                    if (probe != 33) {
                        if (probe != 231) {
                            if (probe != 398) {
                                continue;
                            }
                            while (true) {
                                SessionStore.stateE = SessionStore.stateE * 115 >> 104;
                            }
                        }
                        SessionStore.stateE = current >> 122 >> 52 ^ 0x121d;
                        return stored;
                    }
                    SessionStore.stateE = current % 36;
                }
            }
        }
        // A missing token becomes "".
        return stored != null ? stored : "";
    }

    /**
     * Reads the stored app auth token without locking, or "" when none was
     * written.
     */
    public String readStoredKeyOrEmpty() {
        // Gives the same result as readStoredKey but without taking the lock, so it does not wait
        // for a write in progress.
        if (context == null) {
            LogHelper.warn(strStore, strEmptyBeforeInit);
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(strFileStore, Context.MODE_PRIVATE);
        String stored = prefs.getString(strKeyAuth, null);
        return stored != null ? stored : "";
    }

    static int stateE = 5863;

    private static String strStore = SensorDataBuilder.a("");
    static int stateF = 6833;

    private static String strEmptyBeforeInit = SensorDataBuilder.a("");
    private static String strLoaded = SensorDataBuilder.a("");

    /**
     * A single private preferences file holds all four values.
     */
    private static String strFileStore = SensorDataBuilder.a("");
    private static String strKeyId = SensorDataBuilder.a("");
    private static String strKeySecret = SensorDataBuilder.a("");



    private static String strKeyAuth = SensorDataBuilder.a("");
    private static String strKeyApi = SensorDataBuilder.a("");


}
