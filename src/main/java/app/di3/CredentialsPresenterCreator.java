/*
 * Holds one AppConfig and hands it to a new CredentialsPresenter on each create() call, so
 * presenters from one creator share that config.
 */
package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;

import app.creator.PresenterCreator;
import app.main.presenters.CredentialsPresenter;

public class CredentialsPresenterCreator implements PresenterCreator<CredentialsPresenter> {

    private final AppConfig config;

    public CredentialsPresenterCreator(AppConfig config) {

        this.config = config;
    }

    @Override
    public CredentialsPresenter create() {
        return new CredentialsPresenter(config);
    }
}
