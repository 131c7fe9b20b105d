/*
 * Turns motion and magnetic-field readings into SensorSample objects for Observable observers.
 * start5 registers this listener for the accelerometer, the magnetometer and the gravity sensor on
 * a dedicated HandlerThread. When gravity registers, it replaces the accelerometer; if no motion
 * sensor or no magnetometer registers, start5 stops everything. onSensorChanged keeps the latest
 * values of each kind. Once both kinds have arrived, it emits a sample if 100 ms have passed or
 * SessionTimer.levelB equals 1. The class also writes the shared static fields
 * SessionTimer.lastCode and SessionTimer.levelB.
 */
package app.input.sensing;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.cyberfend.cyfsecurity.SensorDataBuilder;

import java.util.Observable;

/**
 * Listens to the accelerometer (or the gravity sensor, when it can be registered)
 * and the magnetometer on a background thread, and notifies observers with a
 * SensorSample at most every 100 ms unless SessionTimer asks for an immediate one.
 */
class SensorMonitor2 extends Observable implements SensorEventListener {

    static String strAccuracyWarning;
    static String strGravityMissing;
    static String strSensorService;
    static String strFailureTitle;
    static String strAccelerometerMissing;
    static String strThreadName;
    static String strExceptionMessage;
    static String strLogTag;
    static String strMagnetometerMissing;
    static String strStopReason;
    static String strErrorDetail;

    /**
     * Told about a failed start; it may be null and is checked before use.
     */
    private final SampleListener listener;

    /**
     * Stays null if the constructor caught a NullPointerException during the lookup.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private Sensor gravity;
    private HandlerThread sensorThread;

    private boolean accelerometerRegistered = false;
    private boolean magnetometerRegistered = false;
    private boolean gravityRegistered = false;
    /**
     * Set when a reading of that kind arrives and cleared after each sample, so every sample pairs
     * values received since the previous one.
     */
    private boolean accelerometerReady = false;
    private boolean magnetometerReady = false;
    /**
     * Set on the first unreliable event after a start and cleared by stop, so the warning is
     * logged at most once per run.
     */
    private boolean lowAccuracyWarned = false;

    /**
     * Uptime in milliseconds of the last sample, or of the start5 call before the first sample.
     */
    private long lastTimestamp = 0L;
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];
    /**
     * True only for the first sample after each start5 call.
     */
    private boolean firstEvent = true;

    static {
        loadStrings(false);
    }

    /**
     * Only looks up the SensorManager; nothing is registered until start5 is called.
     */
    SensorMonitor2(Application app, SampleListener listener) {

        this.listener = listener;

        try {
            sensorManager = (SensorManager) app.getSystemService(strSensorService);
        } catch (NullPointerException e) {
            LogHelper.error(strLogTag, strErrorDetail, e);
            ErrorLogger.appendToLog(e);
        }
    }

    public static void loadStrings(boolean reload) {
        if (reload) {
            loadStrings(false);
        }
        strSensorService = SensorDataBuilder.a("");
        strFailureTitle = SensorDataBuilder.a("");
        strAccelerometerMissing = SensorDataBuilder.a("");
        strThreadName = SensorDataBuilder.a("");
        strExceptionMessage = SensorDataBuilder.a("");
        strLogTag = SensorDataBuilder.a("");
        strMagnetometerMissing = SensorDataBuilder.a("");
        strStopReason = SensorDataBuilder.a("");
        strErrorDetail = SensorDataBuilder.a("");
        strAccuracyWarning = SensorDataBuilder.a("");
        strGravityMissing = SensorDataBuilder.a("");
    }

    public boolean isUnreliable() {
        return lowAccuracyWarned;
    }

    /**
     * Returns true only when a motion sensor and the magnetometer are both registered. Each call
     * creates and starts a new HandlerThread.
     */
    public boolean start5() {
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorThread = new HandlerThread(strThreadName);
        sensorThread.start();
        Handler handler = new Handler(sensorThread.getLooper());
        // registerListener returns false for a null sensor, which is what getDefaultSensor returns
        // on a device without one. Events are delivered on the sensor thread's handler.
        accelerometerRegistered = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME, handler);
        magnetometerRegistered = sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME, handler);
        gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        gravityRegistered = sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_GAME, handler);
        // when the gravity sensor is registered it replaces the accelerometer
        if (gravityRegistered) {
            sensorManager.unregisterListener(this, accelerometer);
            accelerometerRegistered = false;
            // lastCode records the motion source: 1 for gravity, 0 for the accelerometer.
            SessionTimer.lastCode = 1;
        } else {
            SessionTimer.lastCode = 0;
        }
        firstEvent = true;
        // Starts the interval from now. With a start at 1000 ms, the first sample comes no earlier
        // than 1100 ms unless levelB is 1.
        lastTimestamp = SystemClock.uptimeMillis();

        boolean motionRegistered = accelerometerRegistered || gravityRegistered;
        if (!motionRegistered || !magnetometerRegistered) {

            LogHelper.error(strLogTag, strFailureTitle);
            if (!accelerometerRegistered) LogHelper.error(strLogTag, strAccelerometerMissing);
            else if (!gravityRegistered) LogHelper.error(strLogTag, strGravityMissing);
            if (!magnetometerRegistered) LogHelper.error(strLogTag, strMagnetometerMissing);
            if (listener != null) listener.onError(strStopReason);
            // Unregisters whatever did register and quits the thread, so nothing keeps running
            // after a false return.
            stop();

            return false;

        }

        return true;
    }

    /**
     * Each unregister is guarded by its flag, so repeated calls are harmless. quitSafely lets
     * messages that are already due finish before the thread ends.
     */
    public void stop() {
        if (magnetometerRegistered) {
            sensorManager.unregisterListener(this, magnetometer);
            magnetometerRegistered = false;
        }
        if (gravityRegistered) {
            sensorManager.unregisterListener(this, gravity);
            gravityRegistered = false;
        }
        if (accelerometerRegistered) {
            sensorManager.unregisterListener(this, accelerometer);
            accelerometerRegistered = false;
        }
        lowAccuracyWarned = false;
        if (sensorThread != null && sensorThread.isAlive()) {
            sensorThread.quitSafely();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            long now = SystemClock.uptimeMillis();

            if (!lowAccuracyWarned && event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                LogHelper.warn(strLogTag, strAccuracyWarning);
                lowAccuracyWarned = true;
            }

            // Gravity and accelerometer readings share accelerometerValues; after start5 succeeds,
            // only one of the two is registered. Values are cloned because the framework may reuse
            // event objects.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_GRAVITY:
                    accelerometerValues = event.values.clone();
                    accelerometerReady = true;
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = event.values.clone();
                    accelerometerReady = true;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magnetometerValues = event.values.clone();
                    magnetometerReady = true;
                    break;
            }

            // Example: the last sample was at 1000 ms and both values are ready at 1060 ms, so
            // nothing is emitted unless levelB is 1. At 1100 ms, a sample is emitted with a delta
            // of 100.
            if (accelerometerReady && magnetometerReady && (now - lastTimestamp >= 100L || SessionTimer.levelB == 1)) {
                final long sampleDelta = now - lastTimestamp;
                lastTimestamp = now;
                // The sample type is 2 whenever levelB was nonzero, otherwise 1. Clearing levelB
                // means one request produces one immediate sample.
                final boolean isDeliberate = SessionTimer.levelB != 0;
                SessionTimer.levelB = 0;
                // Without setChanged, Observable.notifyObservers does nothing.
                setChanged();
                // The arrays are passed by reference. Later readings replace them with fresh
                // clones rather than writing into them, so a delivered sample keeps its values.
                notifyObservers(new SensorSample(
                        accelerometerValues,
                        magnetometerValues,
                        lastTimestamp,
                        isDeliberate ? 2 : 1,
                        firstEvent,
                        sampleDelta));

                accelerometerReady = false;
                magnetometerReady = false;
                firstEvent = false;
            }

        } catch (Exception e) {

            // Exceptions are logged and not rethrown, so one bad event does not stop further
            // events from being processed.
            LogHelper.warn(strLogTag, strExceptionMessage, e);
            ErrorLogger.appendToLog(e);

        }
    }
}
