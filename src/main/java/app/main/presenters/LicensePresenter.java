package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;

/**
 * Presenter of the licence screen, bound to a LicenseView, with calls to reload and to clear data.
 */
public interface LicensePresenter extends Presenter<LicenseView> {
    void reloadData();

    void clearData();
}
