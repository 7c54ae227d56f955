/*
 * Stand-in for the native audio-code engine (the library behind ServiceEvents' EVENT_JNI_* codes),
 * which can't be had. It derives a code from the samples it is given, so that the audio thread's
 * own path (record, detect, store) runs: silence gives no code; otherwise the code packs the
 * block's loudness and its zero-crossing rate, so equal sound gives an equal code.
 */
package audiocode;

public final class AudioCodeEngine {
    /** The detect result for a block without a code. */
    public static final long NO_CODE = -1L;

    private AudioCodeEngine() {}

    /**
     * The code of the first count 16-bit samples, or NO_CODE for silence.
     */
    public static long detect(short[] samples, int count) {
        if (samples == null || count <= 0) {
            return NO_CODE;
        }
        long energy = 0;
        int crossings = 0;
        for (int i = 0; i < count; i++) {
            energy += (long) samples[i] * samples[i];
            if (i > 0 && (samples[i - 1] < 0) != (samples[i] < 0)) {
                crossings++;
            }
        }
        long rms = (long) Math.sqrt((double) energy / count);
        if (rms == 0) {
            return NO_CODE;
        }
        long crossingsPerMille = crossings * 1000L / count;
        return (rms << 16) | (crossingsPerMille & 0xFFFF);
    }
}
