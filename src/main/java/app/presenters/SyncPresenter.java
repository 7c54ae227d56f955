package app.presenters;

/**
 * The profile (sync state) presenter as ScreenComponentFactory hands it out.
 */
public interface SyncPresenter {
}
