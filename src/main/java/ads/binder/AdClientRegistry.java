package ads.binder;

/**
 * Holds the layer's shared client utilities; it has no state of its own.
 */
final class AdClientRegistry {

    private static final AdClientRegistry utilities = new AdClientRegistry();

    private AdClientRegistry() {
    }

    static AdClientRegistry getUtilities() {
        return utilities;
    }
}
