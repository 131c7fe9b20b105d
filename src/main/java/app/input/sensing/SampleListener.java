package app.input.sensing;

/**
 * Listener interface for sampling events from {@link OrientationSampler} and its sensor source.
 */
public interface SampleListener {

    /**
     * Called once when the sampler has collected 32 samples.
     */
    void onThresholdReached();

    /**
     * Called with an error message.
     *
     * @param errorMessage the message
     */
    void onError(String errorMessage);
}
