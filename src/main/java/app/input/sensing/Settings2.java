package app.input.sensing;

import com.cyberfend.cyfsecurity.SensorDataBuilder;

/**
 * In-memory holder for two identifier strings, with a reset that logs and
 * clears them.
 */
public class Settings2 {

    public static String appId = "";
    public static String sessionId = "";
    public static String label = SensorDataBuilder.a("");

    /**
     * Logs the reset and clears the in-memory identifiers.
     */
    public static void reset() {

        LogHelper.info(strSettingsTag, strSettingsReset);
        appId = "";
        sessionId = "";

    }

    private static String strSettingsTag = SensorDataBuilder.a("");
    private static String strSettingsReset = SensorDataBuilder.a("");



}
