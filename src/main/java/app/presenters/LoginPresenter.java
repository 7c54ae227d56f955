package app.presenters;

/**
 * The login presenter as ScreenComponentFactory hands it out.
 */
public interface LoginPresenter {
}
