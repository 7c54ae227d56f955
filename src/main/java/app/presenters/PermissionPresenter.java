package app.presenters;

/**
 * The permissions presenter as ScreenComponentFactory hands it out.
 */
public interface PermissionPresenter {
}
