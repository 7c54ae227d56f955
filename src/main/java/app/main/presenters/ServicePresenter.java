package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;

/**
 * Presenter bound to a LoginView, with calls to reload and to clear data.
 */
public interface ServicePresenter extends Presenter<LoginView> {
    void reloadData();

    void clearData();
}
