/*
 * Builds permission presenters. The constructor captures an operator service, app config, service
 * wrapper, settings and event bus. Each create() call passes those same five references into a new
 * PermissionPresenterImpl, so every presenter made by one creator shares these collaborators.
 */
package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.login.OperatorService;
import app.main.presenters.AccessPresenter;
import app.main.presenters.PermissionPresenterImpl;

public class AccessPresenterCreator implements PresenterCreator<AccessPresenter> {
    private final OperatorService repository;
    private final AppConfig config;
    private final MpmServiceWrapper session;
    private final MpmSettings store;
    private final EventBus bus;

    public AccessPresenterCreator(OperatorService repository, AppConfig config, MpmServiceWrapper session, MpmSettings store, EventBus bus) {
        this.repository = repository;
        this.config = config;
        this.session = session;
        this.store = store;
        this.bus = bus;
    }

    @Override
    public AccessPresenter create() {
        return new PermissionPresenterImpl(repository, config, session, store, bus);
    }

}
