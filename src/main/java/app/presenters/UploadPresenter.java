package app.presenters;

/**
 * The upload presenter as ScreenComponentFactory hands it out.
 */
public interface UploadPresenter {
}
