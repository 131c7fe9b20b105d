package app.input.sensing;

import android.os.SystemClock;

/**
 * Mixes a 64-bit value through 16 Feistel-style rounds and logs how long the
 * computation took.
 */
public class HashMixer {

    static {
        loadStrings(false);
    }

    public static void loadStrings(boolean reload) {
        if (reload) {
            loadStrings(false);
        }
        strPrefix = StringDecoder.decode("");
        strSuffix = StringDecoder.decode("");
        strTag = StringDecoder.decode("");
    }

    /**
     * Runs 16 rounds over the two 32-bit halves of {@code seed}. Each round
     * XORs the high word with the low word mixed with {@code rounds} rotated
     * left by the round index, then swaps the words. The elapsed time is logged.
     *
     * @param seed    the value split into the initial high/low words
     * @param rounds  the key mixed into every round
     * @return the final words packed as {@code (high << 32) | low}
     */
    public static long hash(long seed, int rounds) {

        long start = SystemClock.uptimeMillis();
        int low = (int) seed;
        int high = (int) (seed >> 32);

        // the round output becomes the new low word, the old low word the new high word
        for (int roundIndex = 0; roundIndex < 16; roundIndex++) {
            int previousLow = low;
            low = high ^ rotateMix(previousLow, rounds, roundIndex);
            high = previousLow;
        }

        // Log elapsed time.
        long end = SystemClock.uptimeMillis();
        long elapsed = end - start;

        LogHelper.info(strTag, strPrefix + elapsed + strSuffix);

        return ((long) high << 32) | (low & 0xFFFFFFFFL);

    }

    /**
     * Returns {@code value} XORed with {@code key} rotated left by
     * {@code shift} bits.
     */
    private static int rotateMix(int value, int key, int shift) {

        return value ^ ((key >>> (32 - shift)) | (key << shift));

    }

    static String strPrefix;
    static String strSuffix;
    static String strTag;



}
