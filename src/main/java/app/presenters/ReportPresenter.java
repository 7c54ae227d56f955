package app.presenters;

/**
 * The app report presenter as ScreenComponentFactory hands it out.
 */
public interface ReportPresenter {
}
