package ads.binder;

/**
 * Writes a text to the layer's log.
 */
final class AdLogger {

    final void log(String text) {
        AdLog.log(text);
    }
}
