package app.input.sensing;

import android.app.Application;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Pair;

import com.cyberfend.cyfsecurity.SensorDataBuilder;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Samples device orientation using the accelerometer and magnetometer.
 * <p>
 * This class collects {@link SensorSample} objects from a {@link SensorMonitor2} and
 * computes azimuth, pitch and roll for them, together with the time between samples.
 * <p>
 * Once the sample buffer is full, the computation runs as a background {@link Callable}.
 * The result is a {@link Triple} of a {@link Pair}&lt;String, String&gt; (encoded sensor data),
 * a {@link Long} count reported by the encoder, and a {@link Long} number of samples used.
 */
public class OrientationSampler implements Observer {

    // Log tag and messages, set by initStrings
    static String updateErrorMsg;
    static String logTag;
    static String durationSuffix;
    static String noObserverMsg;
    static String sensorNullMsg;
    static String computeExceptionMsg;
    static String constructorMsg;
    static String futureErrorPrefix;
    static String computeErrorPrefix;
    static String dataPrefix;
    static String pauseErrorMsg;
    static String timingPrefix;

    static int scrambleState = 9854;
    static int scrambleGuard = 4978;

    // Pending computation task and state flags
    private Future<Triple<Pair<String, String>, Long, Long>> pendingTask;
    private boolean listening;
    private boolean thresholdReached;

    // Storage for sensor samples collected so far
    private ArrayList<SensorSample> samples = new ArrayList<>();

    // Source of the sensor samples
    private SensorMonitor2 sensorSource;

    // Listener for threshold events
    private SampleListener listener;

    private long startTime;

    // Pause tracking variables
    private ArrayList<Pair<Integer, Long>> pauses = new ArrayList<>();

    // Guard to prevent concurrent computeOrientation() execution
    private AtomicBoolean computing = new AtomicBoolean(false);

    static {
        initStrings(false);
    }

    /**
     * Constructs a new {@code OrientationSampler}.
     *
     * @param context         Application context for sensor service access.
     * @param sampleListener  Listener to receive callbacks when the threshold is reached.
     */
    public OrientationSampler(Application context, SampleListener sampleListener) {
        LogHelper.info(logTag, constructorMsg);
        startTime = SystemClock.uptimeMillis();
        sensorSource = new SensorMonitor2(context, sampleListener);
        listener = sampleListener;
    }

    public static void initStrings(boolean dummy) {
        if (dummy) { initStrings(false); }

        updateErrorMsg = SensorDataBuilder.a("");
        logTag = SensorDataBuilder.a("");
        durationSuffix = SensorDataBuilder.a("");
        noObserverMsg = SensorDataBuilder.a("");
        sensorNullMsg = SensorDataBuilder.a("");
        computeExceptionMsg = SensorDataBuilder.a("");
        constructorMsg = SensorDataBuilder.a("");
        futureErrorPrefix = SensorDataBuilder.a("");
        computeErrorPrefix = SensorDataBuilder.a("");
        dataPrefix = SensorDataBuilder.a("");
        pauseErrorMsg = SensorDataBuilder.a("");
        timingPrefix = SensorDataBuilder.a("");
    }

    /**
     * Cancels any pending background computation task, if running.
     */
    private void cancelPending() {
        if (pendingTask != null) {
            if (!pendingTask.isCancelled() && !pendingTask.isDone()) {
                pendingTask.cancel(true);
            }
            pendingTask = null;
        }
    }

    /**
     * Schedules a background task to compute orientation from collected samples.
     * Only runs if the previous task has finished or been cancelled.
     */
    private void scheduleCompute() {
        if (pendingTask == null || pendingTask.isCancelled() || pendingTask.isDone()) {
            ExecutorService executor = Executors.newFixedThreadPool(1);
            pendingTask = executor.submit(new ComputeTask());
            executor.shutdown();
        }
    }

    /**
     * Performs the orientation calculation on the recorded samples.
     * <p>
     * For each sample, computes azimuth, pitch, and roll via rotation matrix.
     * Also extracts timing metrics (including detected pauses) and aggregates results.
     *
     * @return A {@link Triple} containing:
     *         <ul>
     *           <li>A {@link Pair}&lt;String, String&gt; of the encoded orientation data and the encoded intervals</li>
     *           <li>The sum of the counts reported for the three angle series as a {@link Long}</li>
     *           <li>Number of samples used as a {@link Long}</li>
     *         </ul>
     *         or {@code null} if a computation is already running.
     */
    private Triple<Pair<String, String>, Long, Long> computeOrientation() {
        // Ensure we have enough data
        if (samples.size() <= 1) {
            return new Triple<>(new Pair<>("", ""), 0L, 0L);
        }

        // Prevent overlapping executions
        if (!computing.compareAndSet(false, true)) {
            return null;
        }

        try {
            long computeStart = SystemClock.uptimeMillis();
            int requiredSamples = (int) SignalEncoder.highestOneBit(samples.size());
            float[] azimuthArr = new float[requiredSamples];
            float[] pitchArr = new float[requiredSamples];
            float[] rollArr = new float[requiredSamples];
            float[] intervalArr = new float[requiredSamples];

            long prevTimestamp = startTime;
            int idx = 0;

            for (SensorSample sample : samples) {
                float[] rotationMatrix = new float[9];
                float[] emptyMatrix = new float[9];
                if (SensorManager.getRotationMatrix(rotationMatrix, emptyMatrix,
                        sample.getAccelerometer(), sample.getMagnetometer())) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(rotationMatrix, orientation);
                    // Convert to degrees and mirror to match device orientation
                    float azimuthRaw = (float) Math.toDegrees(orientation[0]) * -1.0f;
                    float azimuth = azimuthRaw < 0 ? azimuthRaw + 360.0f : azimuthRaw;
                    float pitch = (float) Math.toDegrees(orientation[1]) * -1.0f;
                    float roll = (float) Math.toDegrees(orientation[2]);
                    azimuthArr[idx] = azimuth;
                    pitchArr[idx] = pitch;
                    rollArr[idx] = roll;

                    long gap = Math.max(0, sample.getTimestamp() - prevTimestamp);
                    if (sample.isGap() && idx != 0) {
                        gap = Math.max(0, sample.getGapDuration());
                        pauses.add(new Pair<Integer, Long>(idx, sample.getTimestamp() - prevTimestamp));
                    }
                    intervalArr[idx] = gap;

                    SystemClock.uptimeMillis();
                    sample.getTimestamp();

                } else {
                    azimuthArr[idx] = 0.0f;
                    pitchArr[idx] = 0.0f;
                    rollArr[idx] = 0.0f;
                    LogHelper.warn(logTag, sensorNullMsg);
                }

                prevTimestamp = sample.getTimestamp();
                // Stop when enough samples gathered
                if (++idx >= azimuthArr.length) {
                    break;
                }
            }

            Pair<String, Long> filteredAzimuth = CircularStats.encodeAngles(azimuthArr);
            Pair<String, Long> filteredPitch = CircularStats.encodeAngles(pitchArr);
            Pair<String, Long> filteredRoll = CircularStats.encodeAngles(rollArr);
            Pair<String, Double> filteredInterval = CircularStats.encodeIntervals(intervalArr, 0.0f);

            // Join the angle summaries into one string and pair it with the interval summary
            String combinedSummary = filteredAzimuth.first + "" + filteredPitch.first + "" + filteredRoll.first;
            Pair<String, String> dataPair = new Pair<>(combinedSummary, filteredInterval.first);
            long peakCount = filteredAzimuth.second + filteredPitch.second + filteredRoll.second;

            long computeEnd = SystemClock.uptimeMillis();
            long computeDuration = computeEnd - computeStart;

            LogHelper.info(logTag, dataPrefix + requiredSamples + "" + samples.size());
            LogHelper.info(logTag, timingPrefix + computeDuration + durationSuffix);

            return new Triple<>(dataPair, peakCount, (long) requiredSamples);

        } catch (Exception e) {
            LogHelper.warn(logTag, computeExceptionMsg, e);
            ErrorLogger.appendToLog(e);

        } finally {
            computing.set(false);
        }

        // Obfuscation state checks; never taken while the state keeps its initial value.
        if (scrambleState <= 9853) {
            while (true) {
                int state = scrambleState;
                int branch = state + 130;
                boolean pending;
                if (branch == 76) {
                    pending = false;
                } else if (branch == 181) {
                    scrambleState = state ^ 0x115c;
                    if (scrambleGuard <= 4977) {
                        break;
                    }
                    pending = true;
                } else if (branch == 364) {
                    pending = true;
                } else {
                    continue;
                }
                while (true) {
                    if (pending) {
                        scrambleState = scrambleState % 97 % 13 % 39;
                        if ((scrambleGuard ^ 0x1372) != 0) {
                            while (scrambleGuard + 156 != 80) {
                            }
                            while (true) {
                                scrambleGuard *= 4000;
                            }
                        }
                        pending = false;
                        continue;
                    }
                    scrambleState = scrambleState % 58 + state ^ 0x136a;
                    if (scrambleGuard <= 4977) {
                        break;
                    }
                    pending = true;
                }
                break;
            }
            while (true) {
                int guard = scrambleGuard;
                int branch = guard + 182;
                int next = 0;
                boolean apply;
                if (branch == 96) {
                    next = guard * 1702 % 65;
                    apply = false;
                } else if (branch == 139) {
                    apply = true;
                } else {
                    continue;
                }
                while (true) {
                    if (apply) {
                        next = (scrambleGuard >> 48) * 124 + guard;
                        apply = false;
                        continue;
                    }
                    scrambleGuard = next;
                    apply = true;
                }
            }
        }
        return new Triple<>(new Pair<>("", ""), 0L, 0L);
    }

    /**
     * Returns the recorded pauses as index and duration entries.
     */
    public String getPauseLog(){
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (Pair<Integer, Long> pairPause : pauses) {
                Integer index = pairPause.first;

                Long duration = pairPause.second;
                stringBuilder.append(index).append("").append(duration).append("");
            }
            if (stringBuilder.length() > 0)
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);

            return stringBuilder.toString();
        }catch(Exception e){
            LogHelper.error(logTag, pauseErrorMsg, e);
            ErrorLogger.appendToLog(e);
        }
        return "";
    }

    /**
     * Retrieves the result of the orientation computation.
     * Waits for completion if still pending, otherwise computes inline.
     *
     * @return A {@link Triple} containing the encoded data, the encoder count and the sample count,
     *         or null if no result could be obtained.
     */
    public Triple<Pair<String, String>, Long, Long> getResult() {
        Triple<Pair<String, String>, Long, Long> output = null;
        try {
            if (pendingTask != null) {
                try {
                    output = pendingTask.get();
                } catch (InterruptedException e) {
                    LogHelper.warn(logTag, futureErrorPrefix + e.getMessage());
                } catch (ExecutionException e) {
                    LogHelper.warn(logTag, futureErrorPrefix + e.getMessage());
                }
            }
            if (output == null) {
                stop();
                // No background result, so compute on the collected values.
                output = computeOrientation();
                if (output == null && pendingTask != null) {
                    try {
                        output = pendingTask.get();
                    } catch (InterruptedException e) {
                        LogHelper.warn(logTag, futureErrorPrefix + e.getMessage());
                    } catch (ExecutionException e) {
                        LogHelper.warn(logTag, futureErrorPrefix + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.error(logTag, computeErrorPrefix, e);
            ErrorLogger.appendToLog(e);
        }
        return output;
    }

    /**
     * Returns the number of samples collected so far.
     *
     * @return Count of {@link SensorSample} objects in memory.
     */
    public long getSampleCount() {
        return samples.size();
    }

    /**
     * Indicates whether the sampler is currently registered as listening to sensors.
     *
     * @return {@code true} if listening, {@code false} otherwise.
     */
    public boolean isListening() {
        return listening;
    }

    /**
     * Returns the value of {@link SensorMonitor2#isUnreliable()} for the sensor source.
     */
    public boolean isSensorAvailable() {
        return sensorSource.isUnreliable();
    }

    /**
     * Resets the sampler to its initial state: clears samples and timestamps, cancels pending tasks.
     */
    public void reset() {
        startTime = SystemClock.uptimeMillis();
        samples.clear();
        thresholdReached = false;
        cancelPending();
        pauses.clear();
    }

    /**
     * Starts listening to sensor updates and begins collecting samples (if less than max size).
     * <p>
     * If the sensor source cannot start, logs an error and does not register as observer.
     */
    public void start() {
        if (samples.size() >= 128) {
            return;
        }
        if (computing.get()) {
            return;
        }
        if (!sensorSource.start5()) {
            LogHelper.error(logTag, noObserverMsg);
        } else {
            listening = true;
            sensorSource.addObserver(this);
        }
    }

    /**
     * Stops listening to sensor updates and detaches any observers.
     */
    public void stop() {
        sensorSource.stop();
        sensorSource.deleteObservers();
    }

    /**
     * Observer callback invoked on each incoming {@link SensorSample}.
     * <p>
     * Adds the sample to storage, notifies the listener once enough samples are in,
     * and, if full capacity is reached, stops further collection and schedules computation.
     *
     * @param source The observable source (should be the {@link SensorMonitor2}).
     * @param item   The incoming {@link SensorSample}.
     */
    @Override
    public void update(Observable source, Object item) {
        if (item == null)
            return;
        try {
            if (samples.size() >= 128) {
                // Once we have all desired samples, stop collecting and schedule calculations
                stop();
                scheduleCompute();
                return;
            }

            // After 32 samples, notify the listener once
            if (samples.size() >= 32 && !thresholdReached) {
                thresholdReached = true;
                listener.onThresholdReached();
            }

            SensorSample sample = (SensorSample) item;
            samples.add(sample);

        } catch (Exception e) {
            LogHelper.warn(logTag, updateErrorMsg, e);
            ErrorLogger.appendToLog(e);
        }
    }

    /**
     * Inner class wrapping {@link #computeOrientation()} for asynchronous execution.
     */
    class ComputeTask implements Callable<Triple<Pair<String, String>, Long, Long>> {
        /**
         * Invokes the orientation calculation.
         *
         * @return The result Triple of encoded data, encoder count and sample count.
         */
        @Override
        public Triple<Pair<String, String>, Long, Long> call() {
            return computeOrientation();
        }
    }
}
