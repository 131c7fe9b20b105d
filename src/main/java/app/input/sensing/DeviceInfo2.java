/*
 * Gathers display, battery, settings, build and package details and concatenates them into one
 * fingerprint string. The static string fields are assigned by initStrings when the class loads
 * and then serve as setting keys, service names, class names, log text and separators for every
 * method. buildFingerprint is the main path: it calls the private helpers for battery,
 * orientation, auto-rotate and keyboard, plus getDeviceId and getAdbEnabled, reads Build fields,
 * URL-encodes most text values and logs the result. The remaining methods each return one value on
 * their own and are not called by buildFingerprint.
 */
package app.input.sensing;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.cyberfend.cyfsecurity.SensorDataBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.UUID;

/**
 * Collects device and environment information used to fingerprint a device.
 *
 * Includes hardware properties, screen metrics, battery state, OS version,
 * class presence checks, app signatures, and various system settings.
 */
class DeviceInfo2 {

    /**
     * These 22 fields start as null and are assigned only in initStrings, so every reader depends
     * on class initialization having run first.
     */
    static String fieldSeparator;
    static String androidIdKey;
    static String telephonyService;
    static String rootClass1;
    static String rootClass2;
    static String batteryService;
    static String fingerprintStartMsg;
    static String buildPrefix;
    static String infoSeparator;
    static String cpuInfoFilter;
    static String rootClass3;
    static String cpuInfoSplitRegex;
    static String prefsName;
    static String fingerprintLogPrefix;
    static String adbEnabledKey;
    static String logTag;
    static String unknownValue;
    static String versionLogPrefix;
    static String cpuInfoCommand;
    static String autoRotateKey;
    static String uuidKey;
    static String emptyValue;

    /**
     * Starts at 4106, so each check of state <= 4105 in hasKeyboard is false unless something else
     * writes this field first.
     */
    static int scrambleState = 4106;

    static {
        // Runs once on class load, before any static method or constructor can read the string
        // fields.
        initStrings(false);
    }

    /**
     * Reassigns all 22 string fields; passing true makes one nested call with false first, so the
     * assignments run twice.
     */
    public static void initStrings(boolean dummy) {
        if (dummy) { initStrings(false); }

        // Each field is decoded through SensorDataBuilder.
        fieldSeparator = SensorDataBuilder.a("");
        androidIdKey = SensorDataBuilder.a("");
        telephonyService = SensorDataBuilder.a("");
        rootClass1 = SensorDataBuilder.a("");
        rootClass2 = SensorDataBuilder.a("");
        batteryService = SensorDataBuilder.a("");
        fingerprintStartMsg = SensorDataBuilder.a("");
        buildPrefix = SensorDataBuilder.a("");
        infoSeparator = SensorDataBuilder.a("");
        cpuInfoFilter = SensorDataBuilder.a("");
        rootClass3 = SensorDataBuilder.a("");
        cpuInfoSplitRegex = SensorDataBuilder.a("");
        prefsName = SensorDataBuilder.a("");
        fingerprintLogPrefix = SensorDataBuilder.a("");
        adbEnabledKey = SensorDataBuilder.a("");
        logTag = SensorDataBuilder.a("");
        unknownValue = SensorDataBuilder.a("");
        versionLogPrefix = SensorDataBuilder.a("");
        cpuInfoCommand = SensorDataBuilder.a("");
        autoRotateKey = SensorDataBuilder.a("");
        uuidKey = SensorDataBuilder.a("");
        emptyValue = SensorDataBuilder.a("");
    }

    static String getDeviceId(Application application) {
        String androidId;
        // From API 26 the value comes from secure settings; before that a random
        // UUID kept in shared preferences is used instead.
        if (Build.VERSION.SDK_INT >= 26) {
            androidId = Settings.Secure.getString(application.getContentResolver(), androidIdKey);
        } else {
            SharedPreferences preferences = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            androidId = preferences.getString(uuidKey, emptyValue);
            // This is a reference comparison. On first use no value is stored, getString hands
            // back the emptyValue object itself, the check matches and a new UUID is generated.
            // Later calls return the stored UUID string and skip generation.
            if (androidId == emptyValue) {
                androidId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(uuidKey, androidId);
                // commit writes synchronously, so the UUID is persisted before this method returns
                // and later calls read the same value back.
                editor.commit();
            }
        }
        return androidId;
    }

    /**
     * Returns the app version as name and code separated by a space.
     * Returns {@code emptyValue} if the package can't be found.
     */
    public static String getAppVersion(Application application) {
        String appVersion = emptyValue;
        PackageManager pm = application.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
            // Name and int versionCode are joined by one space; for example, name 1.2 with code 7
            // gives "1.2 7".
            appVersion = packageInfo.versionName + " " + packageInfo.versionCode;
        }
        catch(PackageManager.NameNotFoundException e){
            // The default value is kept.
        }
        // Logged whether or not the package lookup succeeded.
        LogHelper.info(logTag, versionLogPrefix + appVersion);
        return appVersion;
    }

    /**
     * Tries to load up to three classes in turn, stopping at the first one that loads.
     * Always returns an empty string.
     */
    public static String detectRootClasses(){
        try {
            // Class.forName also initializes the class when found. Any Exception, such as
            // ClassNotFoundException, moves on to the next name, while Errors raised during
            // loading are not caught here.
            Class.forName(rootClass1);
            return "";
        } catch (Exception e) {
            try {
                Class.forName(rootClass2);
                return "";
            } catch (Exception e2) {
                try {
                    Class.forName(rootClass3);
                    return "";
                } catch (Exception e3) {
                    return "";
                }
            }
        }
    }

    /**
     * Returns the joined signature hashes of the app.
     */
    public static String getAppSignatures(Application application) {
        new PackageSignatures();
        // The empty delimiter concatenates the hashes directly, so an empty list yields an empty
        // string.
        String rawSignatures = TextUtils.join("", PackageSignatures.getSignatureHashes(application, application.getPackageName()));
        return rawSignatures;
    }

    /**
     * Returns the SIM operator name reported by the telephony service.
     */
    public static String getSimOperator(Application application) {
        // The service object is cast and used directly, so a null service makes the next call
        // throw, and nothing here catches it.
        TelephonyManager tManager = (TelephonyManager) application.getSystemService(telephonyService);
        String simOperatorName = tManager.getSimOperatorName();
        return simOperatorName;
    }

    /**
     * Portrait and landscape map to their own configuration constants. Any other value, such as
     * undefined, gives -1.
     */
    private int getScreenOrientation(Application application) {
        if(application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else if(application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        return -1;
    }

    /**
     * The setting defaults to 0 when absent, and any value other than 1 is reported as 0, so the
     * result is always 0 or 1.
     */
    private int getAccelerometerRotation(Application application) {
        int rotation = Settings.System.getInt(application.getContentResolver(), autoRotateKey, 0);
        return (rotation == 1) ? 1 : 0;
    }

    /**
     * The language comes from the JVM default locale at call time, so changing the default locale
     * changes later results.
     */
    static String getOsInfo() {
        String osInfo;
        // OS release, manufacturer, model and language, joined by separators.
        osInfo = buildPrefix +
                Build.VERSION.RELEASE +
                infoSeparator +
                Build.MANUFACTURER +
                infoSeparator +
                Build.MODEL + infoSeparator +
                Locale.getDefault().getLanguage() + "";
        return osInfo;
    }

    private Pair<Boolean, Integer> getBatteryInfo(Application application) {
        final Pair<Boolean, Integer> batteryInfo;

        // BATTERY_PROPERTY_CAPACITY is the remaining charge as an integer percent. isCharging
        // requires API 23 or later.
        BatteryManager bManager = (BatteryManager) application.getSystemService(batteryService);
        // Get charging status and battery remaining.
        int batteryPercent = bManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        boolean isCharging = bManager.isCharging();
        batteryInfo= new Pair<>(isCharging, batteryPercent);
        return batteryInfo;
    }

    private boolean hasKeyboard(Context context) {
        int keyboard = context.getResources().getConfiguration().keyboard;
        // Read once into a local so both checks below test the same value even if the field
        // changes meanwhile.
        int state = scrambleState;
        // Obfuscation state checks; never taken while the state keeps its initial value.
        if (state <= 4105) {
            int current;
            do {
                current = scrambleState;
            } while (current + 13 != 91);
            while (true) {
                scrambleState = (scrambleState >> 25) + current;
            }
        }
        // With scrambleState at its initial 4106 both checks are false. The result is then false
        // for KEYBOARD_NOKEYS and true for every other keyboard value, including
        // KEYBOARD_UNDEFINED.
        boolean keyboardPresent = true;
        if (keyboard != Configuration.KEYBOARD_NOKEYS) {
            if (state <= 4105) {
                while (true) {
                    int current = scrambleState;
                    switch (current + 39) {
                        case 4:
                            while (true) {
                                scrambleState = (scrambleState >> 37 ^ 0x1346) >> 46;
                            }
                        case 156:
                            scrambleState = current % 14 * 105;
                            return keyboardPresent;
                        case 232:
                            scrambleState = current * 109 % 27 * 49;
                            break;
                        case 411:
                            while (true) {
                                scrambleState = (scrambleState ^ 0xb46) * 110;
                            }
                        default:
                            break;
                    }
                }
            }
        } else {
            keyboardPresent = false;
        }
        return keyboardPresent;
    }

    static int getAdbEnabled(Context context) {
        // Defaults to 0 when the global setting is absent. The raw int is returned without being
        // folded to 0 or 1, unlike getAccelerometerRotation.
        int adbEnabled = Settings.Global.getInt(context.getContentResolver(), adbEnabledKey ,0);

        return adbEnabled;
    }

    /**
     * Runs cpuInfoCommand and waits for it to exit. It then scans standard output for the first
     * line containing cpuInfoFilter and returns the second piece after splitting that line by
     * cpuInfoSplitRegex.
     */
    public String getCpuInfo() {
        String cpuInfo;

        try {
            Process process = Runtime.getRuntime().exec(cpuInfoCommand);
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = "";
            while ((line = reader.readLine()) != null) {
                if (line.contains(cpuInfoFilter)) {
                    // If the matching line has nothing after the separator, split drops the
                    // trailing empty piece, index 1 is out of range, and the catch returns
                    // unknownValue.
                    cpuInfo = line.split(cpuInfoSplitRegex)[1];
                    return cpuInfo;
                }
            }
            // Returns null, not unknownValue, when the output ends without any matching line.
            return null;
        } catch(Exception e) {
            ErrorLogger.appendToLog(e);
            return unknownValue;
        }
    }

    public String buildFingerprint(Application application) {
        LogHelper.info(logTag, fingerprintStartMsg);

        String fingerprint = emptyValue;

        // Checked after the start message is logged, so a null call still logs that message but
        // never the fingerprint.
        if (application == null) {
            return fingerprint;
        }
        application.getPackageManager();
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        Pair<Boolean, Integer> batteryInfo = getBatteryInfo(application);
        int screenOrientation = getScreenOrientation(application);
        String language = Locale.getDefault().getLanguage();
        String androidVersion = Build.VERSION.RELEASE;
        int accelerometerAutoRotateEnabled = getAccelerometerRotation(application);
        String deviceModel = Build.MODEL;
        String bootloaderVersion = Build.BOOTLOADER;
        int sdkVersion = Build.VERSION.SDK_INT;
        String hardware = Build.HARDWARE;
        String rawCpuArch = emptyValue;
        String packageName = application.getPackageName();
        String cpuInfo=emptyValue;
        String deviceId = getDeviceId(application);
        // Booleans become 1 or 0 so that every numeric field in the output is an integer.
        int keyboard = hasKeyboard(application) ? 1 : 0;
        int adbEnabled = getAdbEnabled(application);
        String codename = emptyValue;
        String incremental = emptyValue;
        // Starts at -1 and takes sdkVersion only if the try block reaches that assignment. Because
        // assignments run in order, a throwing read leaves it and every later field at its
        // default.
        int sdkInt = -1;
        String manufacturer = emptyValue;
        String product = emptyValue;
        String tags = emptyValue;
        String type = emptyValue;
        String user = emptyValue;
        String display = emptyValue;
        String board = emptyValue;
        String brand = emptyValue;
        String device = emptyValue;
        String fpprint = emptyValue;
        String host = emptyValue;
        String id = emptyValue;
        try {
            codename = Build.VERSION.CODENAME;
            incremental = Build.VERSION.INCREMENTAL;
            sdkInt = sdkVersion;
            manufacturer = Build.MANUFACTURER;
            product = Build.PRODUCT;
            tags = Build.TAGS;
            type = Build.TYPE;
            user = Build.USER;
            display = Build.DISPLAY;
            board = Build.BOARD;
            brand = Build.BRAND;
            device = Build.DEVICE;
            fpprint = Build.FINGERPRINT;
            host = Build.HOST;
            id = Build.ID;
        } catch (Exception e) {
            // Values not read keep their defaults.
        }
        // Fields are joined with empty strings, so their boundaries are not marked. Text values
        // pass through StringUtil.urlEncode, while numbers, packageName and deviceId are appended
        // raw. For example, height 2340, width 1080, charging (1), 85 percent and portrait (1)
        // give "2340108018511" right after fieldSeparator.
        fingerprint = fingerprint + fieldSeparator + "" + heightPixels + "" + widthPixels + "" + (batteryInfo.first ? 1 : 0) + "" + batteryInfo.second +
                "" + screenOrientation + "" + StringUtil.urlEncode(language) + "" + StringUtil.urlEncode(androidVersion) + "" + accelerometerAutoRotateEnabled + "" + StringUtil.urlEncode(deviceModel) +
                "" + StringUtil.urlEncode(bootloaderVersion) + "" + StringUtil.urlEncode(hardware) + "" + StringUtil.urlEncode(rawCpuArch) + "" + packageName + "" +
                        StringUtil.urlEncode(cpuInfo) + "" + deviceId + "" + keyboard + "" + adbEnabled + "" + StringUtil.urlEncode(codename) + "" +
                        StringUtil.urlEncode(incremental) + "" + sdkInt + "" + StringUtil.urlEncode(manufacturer) + "" + StringUtil.urlEncode(product) + "" +
                        StringUtil.urlEncode(tags) + "" + StringUtil.urlEncode(type) + "" + StringUtil.urlEncode(user) + "" +
                        StringUtil.urlEncode(display) + "" + StringUtil.urlEncode(board) + "" + StringUtil.urlEncode(brand) + "" +
                        StringUtil.urlEncode(device) + "" + StringUtil.urlEncode(fpprint) + "" + StringUtil.urlEncode(host) + "" +
                        StringUtil.urlEncode(id);

        // The full fingerprint, deviceId included, is written to the log on every call with a
        // non-null application.
        LogHelper.info(logTag, fingerprintLogPrefix + fingerprint);

        return fingerprint;
    }
}
