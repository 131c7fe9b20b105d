/*
 * Logs each activity's create, destroy, pause and resume with its local class name, and counts how
 * many activities are resumed and started. The resumed count brackets a foreground span: the first
 * resume calls c_2.c and m(true), and the pause that brings the count back to zero calls c_2.d and
 * m(false). The started count triggers one c_2.b call with the application whenever it rises from
 * zero. Both counts rely on the platform delivering each resume/pause and start/stop in matched
 * pairs.
 */
package app.input.sensing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyberfend.cyfsecurity.SensorDataBuilder;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    // Number of activities currently resumed.
    private int resumedCount = 0;
    // Number of activities currently started.
    private int startedCount = 0;
    // Decoded log tag and message prefixes.
    static String eventTag;
    static String destroyedPrefix;
    static String createdPrefix;
    static String resumedPrefix;
    static String pausedPrefix;

    static {
        // Runs once at class load, so every prefix and the tag are assigned before any callback
        // builds a log line.
        initStrings(false);
    }

    /**
     * With reload true, it recurses once with false and then assigns all five fields again, so the
     * assignments run twice.
     */
    public static void initStrings(boolean reload) {
        if (reload) {
            initStrings(false);
        }
        destroyedPrefix = SensorDataBuilder.a("");
        createdPrefix = SensorDataBuilder.a("");
        resumedPrefix = SensorDataBuilder.a("");
        eventTag = SensorDataBuilder.a("");
        pausedPrefix = SensorDataBuilder.a("");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogHelper.log(eventTag, createdPrefix + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogHelper.log(eventTag, destroyedPrefix + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogHelper.log(eventTag, pausedPrefix + activity.getLocalClassName());
        // The last resumed activity was paused.
        if (--resumedCount == 0) {
            com.cyberfend.cyfsecurity.c_2.d();
            com.cyberfend.cyfsecurity.c_2.m(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogHelper.log(eventTag, resumedPrefix + activity.getLocalClassName());
        // First activity to be resumed.
        if (resumedCount == 0) {
            com.cyberfend.cyfsecurity.c_2.c(activity);
            com.cyberfend.cyfsecurity.c_2.m(true);
        }
        // Increments only after the zero test, so the test sees the count as it was before this
        // resume.
        resumedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // First activity to be started.
        if (startedCount == 0) {
            // If every activity stops and a new one starts, the count is back at zero and b runs
            // again.
            com.cyberfend.cyfsecurity.c_2.b(activity.getApplication());
        }
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only decrements; no call is made when the count reaches zero.
        startedCount--;
    }
}
