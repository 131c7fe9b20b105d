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

class SensorMonitor extends Observable implements SensorEventListener {
    static String msgSensorInit;
    static String msgRegistration;
    static String msgStopped;
    static String msgSensorError;
    static String msgAccuracy;
    static String labelHeader;
    static String separator;
    static String threadName;
    static String logTag;
    static String serviceName;
    private SensorManager sensorManager;
    private final SampleListener callback;
    private Sensor gyroscope;
    private Sensor accelerometer;
    private long lastSampleTime = 0;
    private HandlerThread sensorThread;
    private boolean accelRegistered = false;
    private boolean gyroRegistered = false;
    private boolean gyroReady = false;
    private boolean accelReady = false;
    private boolean calibrated = false;
    private float gyroX = -1;
    private float gyroY = -1;
    private float gyroZ = -1;
    private float tiltX = -1;
    private float tiltY = -1;
    private float tiltZ = -1;
    private float magX = -1;
    private float magY = -1;
    private float magZ = -1;
    private float startNanos = 0;
    private final float[] lowPassState = {0f, 0f, 0f};
    private int sampleCount = 0;
    private boolean firstEvent = true;

    static {
        loadStrings(false);
    }

    public SensorMonitor(Application application, SampleListener listener) {
        this.callback = listener;

        try {
            this.sensorManager = (SensorManager) application.getSystemService(serviceName);
        } catch (Exception e) {
            LogHelper.error(logTag, msgSensorInit, e);
            ErrorLogger.appendToLog(e);
        }
    }

    public static void loadStrings(boolean reload) {
        if (reload) {
            loadStrings(false);
        }

        separator = SensorDataBuilder.a("");
        msgAccuracy = SensorDataBuilder.a("");
        msgSensorError = SensorDataBuilder.a("");
        msgStopped = SensorDataBuilder.a("");
        labelHeader = SensorDataBuilder.a("");
        threadName = SensorDataBuilder.a("");
        serviceName = SensorDataBuilder.a("");
        msgSensorInit = SensorDataBuilder.a("");
        logTag = SensorDataBuilder.a("");
        msgRegistration = SensorDataBuilder.a("");
    }

    // Subtracts a low-pass estimate from the readings; the smoothing adapts to the observed sample rate
    private float[] lowPassFilter(float[] values) {
        float lowPassCutoff = 0.18F;
        float currentTime = (float) System.nanoTime();
        ++this.sampleCount;
        float elapsedSeconds = (currentTime - this.startNanos) / 1.0E9F;
        float sampleRate = (float) this.sampleCount / elapsedSeconds;
        float sampleInterval = 1.0F / sampleRate;
        if (Float.isNaN(sampleInterval) || Float.isInfinite(sampleInterval)) {
            sampleInterval = 0.0F;
        }

        float filterRatio = lowPassCutoff / (lowPassCutoff + sampleInterval);
        float[] filteredValues = new float[]{0.0F, 0.0F, 0.0F};
        this.lowPassState[0] = this.lowPassState[0] * filterRatio + values[0] * (1.0F - filterRatio);
        this.lowPassState[1] = this.lowPassState[1] * filterRatio + values[1] * (1.0F - filterRatio);
        this.lowPassState[2] = this.lowPassState[2] * filterRatio + values[2] * (1.0F - filterRatio);
        filteredValues[0] = values[0] - this.lowPassState[0];
        filteredValues[1] = values[1] - this.lowPassState[1];
        filteredValues[2] = values[2] - this.lowPassState[2];
        if (Float.isNaN(filteredValues[0]) || Float.isInfinite(filteredValues[0])) {
            filteredValues[0] = 0.0F;
        }

        if (Float.isNaN(filteredValues[1]) || Float.isInfinite(filteredValues[1])) {
            filteredValues[1] = 0.0F;
        }

        if (Float.isNaN(filteredValues[2]) || Float.isInfinite(filteredValues[2])) {
            filteredValues[2] = 0.0F;
        }

        return filteredValues;
    }

    public boolean isCalibrated() {
        return this.calibrated;
    }

    boolean start4() {
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
        this.gyroscope = this.sensorManager.getDefaultSensor(4);
        this.sensorThread = new HandlerThread(threadName);
        this.sensorThread.start();
        Handler handler = new Handler(this.sensorThread.getLooper());

        this.accelRegistered = this.sensorManager.registerListener(this, this.accelerometer, 1, handler);
        this.gyroRegistered = this.sensorManager.registerListener(this, this.gyroscope, 1, handler);
        LogHelper.info(logTag, labelHeader + this.gyroRegistered + separator + this.accelRegistered);
        if (!this.accelRegistered && !this.gyroRegistered) {
            LogHelper.error(logTag, msgRegistration);
            if (this.callback != null) {
                this.callback.onError(msgStopped);
            }

            this.stop();
            return false;
        } else {
            // A sensor that could not be registered counts as always ready
            this.accelReady = !this.accelRegistered;
            this.gyroReady = !this.gyroRegistered;
            this.lastSampleTime = SystemClock.uptimeMillis();
            this.startNanos = (float) System.nanoTime();
            this.sampleCount = 0;
            this.firstEvent = true;

            return true;
        }
    }

    public void stop() {
        if (this.gyroRegistered) {
            this.sensorManager.unregisterListener(this, this.gyroscope);
            this.gyroRegistered = false;
        }

        if (this.accelRegistered) {
            this.sensorManager.unregisterListener(this, this.accelerometer);
            this.accelRegistered = false;
        }

        this.calibrated = false;
        if (this.sensorThread != null && this.sensorThread.isAlive()) {
            this.sensorThread.quitSafely();
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        try {
            long now = SystemClock.uptimeMillis();
            if (!this.calibrated && event.accuracy == 0) {
                LogHelper.warn(logTag, msgAccuracy);
                this.calibrated = true;
            }

            int type = event.sensor.getType();
            if (type == 4) {
                if (this.gyroRegistered) {
                    this.magX = event.values[0];
                    this.magY = event.values[1];
                    this.magZ = event.values[2];
                    this.gyroReady = true;
                }
            } else if (type == 1 && this.accelRegistered) {
                this.gyroX = event.values[0];
                this.gyroY = event.values[1];
                this.gyroZ = event.values[2];
                float[] filtered = this.lowPassFilter(event.values);
                this.tiltX = filtered[0];
                this.tiltY = filtered[1];
                this.tiltZ = filtered[2];
                this.gyroX *= -1.0F;
                this.gyroY *= -1.0F;
                this.gyroZ *= -1.0F;
                this.tiltX *= -1.0F;
                this.tiltY *= -1.0F;
                this.tiltZ *= -1.0F;
                this.accelReady = true;
            }

            // Emit a sample at most every 100 ms unless one is requested right away
            if (this.gyroReady && this.accelReady && (now - this.lastSampleTime >= 100L || SessionTimer.levelA == 1)) {
                long elapsed = now - this.lastSampleTime;
                this.lastSampleTime = now;
                boolean requested = SessionTimer.levelA != 0;
                SensorSample2 sample;
                if (requested) {
                    SessionTimer.levelA = 0;
                    this.setChanged();
                    sample = new SensorSample2(this.gyroX, this.gyroY, this.gyroZ, this.tiltX, this.tiltY, this.tiltZ, this.magX, this.magY, this.magZ, this.lastSampleTime, 2, this.firstEvent, elapsed);
                    this.notifyObservers(sample);
                } else {
                    this.setChanged();
                    sample = new SensorSample2(this.gyroX, this.gyroY, this.gyroZ, this.tiltX, this.tiltY, this.tiltZ, this.magX, this.magY, this.magZ, this.lastSampleTime, 1, this.firstEvent, elapsed);
                    this.notifyObservers(sample);
                }

                this.gyroReady = !this.gyroRegistered;
                this.accelReady = !this.accelRegistered;
                this.firstEvent = false;
            }
        } catch (Exception e) {
            LogHelper.warn(logTag, msgSensorError, e);
            ErrorLogger.appendToLog(e);
        }

    }
}
