package app.presenters;

/**
 * The monthly statistics presenter as ScreenComponentFactory hands it out.
 */
public interface MonthlyStatsPresenter {
}
