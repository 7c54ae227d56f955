package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;

/**
 * Presenter bound to a LicenseView, with calls to reload and to clear data.
 */
public interface ServicePresenter extends Presenter<LicenseView> {
    void reloadData();

    void clearData();
}
