package app.input.sensing;

/**
 * Container for a single set of sensor readings and timing information.
 * <p>
 * Each instance holds:
 * <ul>
 *   <li>Accelerometer values as a float array.</li>
 *   <li>Magnetometer values as a float array.</li>
 *   <li>A timestamp in milliseconds.</li>
 *   <li>A {@code sequence} number.</li>
 *   <li>A {@code gap} flag indicating if this sample follows a pause.</li>
 *   <li>The {@code gapDuration} in milliseconds.</li>
 * </ul>
 */
class SensorSample {
    private float[] accelerometer;
    private float[] magnetometer;
    private final long timestamp;
    private final int sequence;
    private final boolean gap;
    private final long gapDuration;

    /**
     * Constructs a new {@code SensorSample}.
     *
     * @param accel        Accelerometer readings.
     * @param magnet       Magnetometer readings.
     * @param time         Timestamp in milliseconds when this sample was captured.
     * @param sequenceNum  Sequence number of this sample.
     * @param rrGap        {@code true} if this sample follows a pause, {@code false} otherwise.
     * @param rrDuration   Duration in milliseconds of the pause.
     */
    SensorSample(float[] accel, float[] magnet, long time, int sequenceNum, boolean rrGap, long rrDuration) {
        accelerometer = accel;
        magnetometer = magnet;
        timestamp = time;
        sequence = sequenceNum;
        gap = rrGap;
        gapDuration = rrDuration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the pause duration associated with this sample, in milliseconds.
     *
     * @return Duration of the pause in milliseconds.
     */
    public long getGapDuration() {
        return gapDuration;
    }

    /**
     * Returns the accelerometer values for this sample.
     *
     * @return the accelerometer readings.
     */
    public float[] getAccelerometer() {
        return accelerometer;
    }

    /**
     * Returns the magnetometer values for this sample.
     *
     * @return the magnetometer readings.
     */
    public float[] getMagnetometer() {
        return magnetometer;
    }

    /**
     * Indicates whether this sample follows a pause.
     *
     * @return {@code true} if this sample follows a pause; {@code false} otherwise.
     */
    public boolean isGap() {
        return gap;
    }
}
