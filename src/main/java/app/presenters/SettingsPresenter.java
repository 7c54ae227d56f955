package app.presenters;

/**
 * The settings presenter as ScreenComponentFactory hands it out.
 */
public interface SettingsPresenter {
}
