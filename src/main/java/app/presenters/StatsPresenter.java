package app.presenters;

/**
 * The statistics presenter as ScreenComponentFactory hands it out.
 */
public interface StatsPresenter {
}
