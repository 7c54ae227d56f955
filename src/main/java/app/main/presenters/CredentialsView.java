package app.main.presenters;

/**
 * View contract of the about screen: the device id and the device name.
 */
public interface CredentialsView {
    void displayCredentials(long id, String deviceName);
}
