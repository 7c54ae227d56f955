package ads.binder;

/**
 * A version number of an adapter or of its SDK.
 */
public final class VersionInfo {

    private final int major;
    private final int minor;
    private final int micro;

    public VersionInfo(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    public final int getMajor() {
        return major;
    }

    public final int getMinor() {
        return minor;
    }

    public final int getMicro() {
        return micro;
    }
}
